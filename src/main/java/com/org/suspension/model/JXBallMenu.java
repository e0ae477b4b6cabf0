/*
 * Floating-ball menu view that inflates its layout into itself and forwards taps to a
 * CallMenuBlock. The account layout triggers onMenberAction and the gift layout triggers
 * onGiftAction. A block must be set through setAnimationEnd before either layout is tapped.
 * showMenuOration swaps the menu background between right and left shapes, so the menu can face
 * either side.
 */
package com.org.suspension.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class JXBallMenu extends LinearLayout {

	private Context mContext;
	private LinearLayout flowMenuline;
	private LinearLayout uAccountLayout;// 用户中心
	private LinearLayout uGiftLayout;// 赠送礼包
	private LinearLayout uServerLayout;// 探索游戏

	public interface CallMenuBlock {
		public void onMenberAction();

		public void onGiftAction();
		
		// 点击客服时的接口
		public void onServiceAction();
		
		public void onPayAction();
	}

	private CallMenuBlock mClickBlcok;

	public void setAnimationEnd(CallMenuBlock block) {
		mClickBlcok = block;
	}

	@SuppressWarnings("static-access")
	public JXBallMenu(Context context) {
		super(context);
		mContext = context;

		// Passing this as the root attaches the inflated views, so the findViewById calls below
		// search inside this view.
		LayoutInflater.from(context).inflate(JXResUtils.getLayoutId("hnsdk_ball_menu_view"), this);

		flowMenuline = (LinearLayout) findViewById(JXResUtils.getId("jxsdk_ball_menu_layout"));
		uAccountLayout = (LinearLayout) findViewById(JXResUtils.getId("menu_account_layout"));
		uGiftLayout = (LinearLayout) findViewById(JXResUtils.getId("menu_gift_layout"));

		uAccountLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mClickBlcok.onMenberAction();
			}
		});
		uGiftLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mClickBlcok.onGiftAction();
			}
		});
	}

	public void showMenuOration(boolean isOritation) {

		// 适配左右
		int id = isOritation ? JXResUtils.getjxsdkanim("flow_menubg_right_shape") : JXResUtils.getjxsdkanim("flow_menubg_left_shape");
		// true selects the right-side background and false the left-side one, both looked up by
		// name through JXResUtils.
		flowMenuline.setBackgroundResource(id);
	}
}
