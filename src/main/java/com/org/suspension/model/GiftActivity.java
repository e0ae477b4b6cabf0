/*
 * Shows a small untitled window with a QQ line, an email line and a tappable layout, and fills the
 * two lines from the getlianxi request. onCreate inflates the layout by resource name and resizes
 * the root when JXResUtils.island reports true. It then routes all three views to this activity's
 * onClick and starts HttpUtils.getlianxi with mhandle. The reply arrives on the main looper as
 * message 0 carrying [qq, email]. Tapping a text line copies its part after the full-width colon,
 * and tapping the layout opens WxpubaddressActivity.
 */
package com.org.suspension.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GiftActivity extends Activity implements OnClickListener {

	private TextView qq_tv = null;
	private TextView email_tv = null;
	private LinearLayout lay_erweima = null;
	private LinearLayout lay_ball_gift = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(JXResUtils.getLayoutId("hnsdk_ball_gift_view"));
		lay_ball_gift = (LinearLayout) findViewById(JXResUtils.getId("lay_ball_gift"));
		// Only in this case is the root given a fixed 315 by 320 dp size, converted to pixels for
		// the screen density.
		if (JXResUtils.island(this)) {
			// 配置rootView布局参数
			ViewGroup.LayoutParams mLayoutParams = lay_ball_gift.getLayoutParams();
			mLayoutParams.width = JXResUtils.dip2px(GiftActivity.this, 315.0F);
			mLayoutParams.height = JXResUtils.dip2px(GiftActivity.this, 320.0F);
			lay_ball_gift.setLayoutParams(mLayoutParams);
		}

		// A tap outside the window finishes the activity.
		setFinishOnTouchOutside(true);

		lay_erweima = (LinearLayout) findViewById(JXResUtils.getId("lay_erweima"));
		qq_tv = (TextView) findViewById(JXResUtils.getId("qq_tv"));
		email_tv = (TextView) findViewById(JXResUtils.getId("email_tv"));

		qq_tv.setOnClickListener(this);
		email_tv.setOnClickListener(this);
		lay_erweima.setOnClickListener(this);

		HttpUtils.getlianxi(mhandle);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (vid == JXResUtils.getId("qq_tv")) {
			String itemname;
			try {
				// For "QQ：123" the split on the full-width colon gives ["QQ", "123"], so "123" is
				// copied; text without that colon yields one element, str[1] throws, and the catch
				// copies the whole text instead.
				String[] str = qq_tv.getText().toString().split("：");
				itemname = str[1];
			} catch (Exception e) {
				e.printStackTrace();
				String[] str = qq_tv.getText().toString().split("：");
				itemname = str[0];
			}
			JXResUtils.copy(this, itemname);

		} else if (vid == JXResUtils.getId("email_tv")) {
			String itemname;
			try {
				// Same rule as the QQ line: the part after the colon, or the whole text when there
				// is none.
				String[] str = email_tv.getText().toString().split("：");
				itemname = str[1];
			} catch (Exception e) {
				e.printStackTrace();
				String[] str = email_tv.getText().toString().split("：");
				itemname = str[0];
			}

			JXResUtils.copy(this, itemname);

		} else if (vid == JXResUtils.getId("lay_erweima")) {
			Intent intent = new Intent(this, WxpubaddressActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 外部接口请求页面数据返回的handler
	 */
	private Handler mhandle = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only message 0 is handled; obj[0] is the QQ text and obj[1] the email, and an empty
			// string leaves the layout's existing text in place.
			if (msg.what == 0) {
				// [qq,email]
				Object[] obj = (Object[]) msg.obj;
				if (!"".equals((String) obj[0])) {
					qq_tv.setText((String) obj[0]);
				}
				if (!"".equals((String) obj[1])) {
					email_tv.setText((String) obj[1]);
				}
			}
		};
	};

}
