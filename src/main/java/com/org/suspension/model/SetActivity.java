/*
 * Runs a floating settings dialog that shows the current account and lets the user edit the
 * nickname, bind or unbind a phone, submit real-name details and change the password. On create,
 * account data is read from the "user_info" preferences, the main list panel is filled, and a
 * user-info request starts. Each row click hides the list and shows one sub-panel, which is
 * remembered in clickView. Submit buttons check the input and post JSON to the URL held under
 * "accountserver". Replies reach mhandle, which updates the preferences, shows the list again and
 * hides the remembered sub-panel.
 */
package com.org.suspension.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fly.fish.asdk.MyApplication;
import fly.fish.tools.MLog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 * 
 */
public class SetActivity extends BaseActivity implements View.OnClickListener{

	private EditText 				et_set_shouji,et_set_yan,et_set_ming,et_set_zheng,
	et_set_old_mima,et_set_new_mima,et_confirm_new_mima,tv_set_nickname;
	private TextView 				back,tv_set,tv_logo,tv_nickname,
	tv_viplevel,tv_set_commit,tv_nick_warn,tv_get_yan,tv_set_shouji_commit,
	tv_set_shiming_commit,tv_set_mima_commit,tv_set_shouji_,tv_set_shiming_,tv_set_shouji_logo,tv_set_nick_name;
	private RelativeLayout 			rl_set_nick,rl_set_shouji,rl_set_shiming,rl_set_mima,lay_set_nick,
	lay_set_shouji,lay_set_shiming,lay_set_mima,lay_set_shouji_num;
	private LinearLayout 			lay_set,lay_ball_set;
	private SharedPreferences 		sf = null;
	/**
	 * acc is the account id sent in every request. pas is sent as the sessionid when binding a
	 * phone and stays empty for phone-login accounts. phone caches the bound number that the
	 * unbind path reuses.
	 */
	private String 					acc = "",pas="" ,phone="";
	private InputMethodManager 		imm = null;
	/**
	 * The sub-panel now on screen. Back, close and the reply handler hide it when they return to
	 * the list.
	 */
	private View 					clickView = null;
	/**
	 * Resource ids of the clickable views. onClick switches on the position of an id in this list,
	 * so the order of the adds in addIds must match the case numbers there.
	 */
	private final ArrayList<Integer> list_id = new ArrayList<Integer>();

	/**
	 * initView must run before initData, which writes into the views it finds. addIds can run last
	 * because ids are only needed once clicks arrive.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(JXResUtils.getLayoutId("hnsdk_ball_set_view"));
		sf=MyApplication.context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        lay_ball_set = (LinearLayout) findViewById(JXResUtils.getId("lay_ball_set"));
        // When JXResUtils.island returns true, the root is resized to 315x320 dp, converted to
        // pixels for this screen.
        if(JXResUtils.island(SetActivity.this)){
        	ViewGroup.LayoutParams params = lay_ball_set.getLayoutParams();
        	params.width = JXResUtils.dip2px(SetActivity.this, 315);
        	params.height = JXResUtils.dip2px(SetActivity.this, 320);
        	lay_ball_set.setLayoutParams(params);
        }
		setFinishOnTouchOutside(true);
		initView();
		initData();
		addIds();
	}

	private void initData() {
		// The preference key prefix joins cpid and gameno as strings. For example, cpid 12 and
		// gameno "34" give "1234", so the name key is "1234name".
		String key = String.valueOf(MyApplication.getAppContext().getGameArgs().getCpid())
		+ MyApplication.getAppContext().getGameArgs().getGameno();
		String key_acc = key + "name";
		String key_pas = key + "password";
		String key_phone = key + "phone_name";
		String key_isphoneoracc = key + "isphoneoracc";

		// The value "0" marks a phone-login account. The name comes from the phone key, the phone
		// row no longer responds to clicks, and the password row is hidden, so pas stays empty.
		if ("0".equals(sf.getString(key_isphoneoracc, ""))) {
			acc = sf.getString(key_phone, "");
			rl_set_shouji.setClickable(false);
			rl_set_mima.setVisibility(View.GONE);
		} else {
			acc = sf.getString(key_acc, "");
			pas = sf.getString(key_pas, "");
		}
		phone = sf.getString("bind_phone", "");
		String isshiming = sf.getString("isshiming", "0");
		if(!"".equals(phone)){
			tv_set_shouji_.setBackground(null);
			String num = "";
			try {
				// The middle four digits are taken to mask the number. If the number has fewer
				// than 7 characters, substring throws, num stays empty, and the whole number is
				// shown as is.
				num=phone.substring(3, 7);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// For example, "12345678901" gives num "4567" and displays as "123****8901".
			String tostr=num.isEmpty() ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
			tv_set_shouji_.setText(tostr);
		}
		if("1".equals(isshiming)){
			tv_set_shiming_.setBackground(null);
			tv_set_shiming_.setText("已实名");
		}
		tv_nickname.setText(acc);
		tv_logo.setBackgroundResource(JXResUtils.getDrawableId("hn_logo"));
		// The request's reply arrives as message 4 in mhandle and fills the VIP level and the
		// nickname.
		getuserinfo();
	}

	/**
	 * The request is handed mhandle, so its result is handled on the main looper.
	 */
	private void getuserinfo() {
		HttpUtils.getuserinfo(mhandle);
	}

	private void initView() {
		et_set_shouji=(EditText) findViewById(JXResUtils.getId("et_set_shouji"));
		et_set_yan=(EditText) findViewById(JXResUtils.getId("et_set_yan"));
		et_set_ming=(EditText) findViewById(JXResUtils.getId("et_set_ming"));
		et_set_zheng=(EditText) findViewById(JXResUtils.getId("et_set_zheng"));
		et_set_old_mima=(EditText) findViewById(JXResUtils.getId("et_set_old_mima"));
		et_set_new_mima=(EditText) findViewById(JXResUtils.getId("et_set_new_mima"));
		et_confirm_new_mima=(EditText) findViewById(JXResUtils.getId("et_confirm_new_mima"));
		
		
		back=(TextView) findViewById(JXResUtils.getId("back"));
		TextView close=(TextView) findViewById(JXResUtils.getId("close"));
		tv_set=(TextView) findViewById(JXResUtils.getId("tv_set"));
		tv_logo=(TextView) findViewById(JXResUtils.getId("tv_logo"));
		tv_nickname=(TextView) findViewById(JXResUtils.getId("tv_nickname"));
		tv_viplevel=(TextView) findViewById(JXResUtils.getId("tv_viplevel"));
		tv_set_commit=(TextView) findViewById(JXResUtils.getId("tv_set_commit"));
		tv_nick_warn=(TextView) findViewById(JXResUtils.getId("tv_nick_warn"));
		tv_set_nick_name=(TextView) findViewById(JXResUtils.getId("tv_set_nick_name"));
		tv_get_yan=(TextView) findViewById(JXResUtils.getId("tv_get_yan"));
		tv_set_shouji_commit=(TextView) findViewById(JXResUtils.getId("tv_set_shouji_commit"));
		tv_set_shiming_commit=(TextView) findViewById(JXResUtils.getId("tv_set_shiming_commit"));
		tv_set_mima_commit=(TextView) findViewById(JXResUtils.getId("tv_set_mima_commit"));
		tv_set_shouji_=(TextView) findViewById(JXResUtils.getId("tv_set_shouji_"));
		tv_set_shiming_=(TextView) findViewById(JXResUtils.getId("tv_set_shiming_"));
		
		back.setOnClickListener(this);
		close.setOnClickListener(this);
		tv_set_commit.setOnClickListener(this);
		tv_nick_warn.setOnClickListener(this);
		tv_get_yan.setOnClickListener(this);
		tv_set_shouji_commit.setOnClickListener(this);
		tv_set_shiming_commit.setOnClickListener(this);
		tv_set_mima_commit.setOnClickListener(this);
		
		tv_set_nickname=(EditText) findViewById(JXResUtils.getId("tv_set_nickname"));
		// The nickname input is capped at 8 characters. The commit check in onClick then enforces
		// at least 2.
		tv_set_nickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		tv_set_nickname.requestFocus();
		
		rl_set_nick=(RelativeLayout) findViewById(JXResUtils.getId("rl_set_nick"));
		rl_set_shouji=(RelativeLayout) findViewById(JXResUtils.getId("rl_set_shouji"));
		rl_set_shiming=(RelativeLayout) findViewById(JXResUtils.getId("rl_set_shiming"));
		rl_set_mima=(RelativeLayout) findViewById(JXResUtils.getId("rl_set_mima"));
		lay_set_nick=(RelativeLayout) findViewById(JXResUtils.getId("lay_set_nick"));
		lay_set_shouji=(RelativeLayout) findViewById(JXResUtils.getId("lay_set_shouji"));
		lay_set_shiming=(RelativeLayout) findViewById(JXResUtils.getId("lay_set_shiming"));
		lay_set_mima=(RelativeLayout) findViewById(JXResUtils.getId("lay_set_mima"));
		lay_set=(LinearLayout) findViewById(JXResUtils.getId("lay_set"));
		lay_set_shouji_num=(RelativeLayout) findViewById(JXResUtils.getId("lay_set_shouji_num"));
		
		rl_set_nick.setOnClickListener(this);
		rl_set_shouji.setOnClickListener(this);
		rl_set_shiming.setOnClickListener(this);
		rl_set_mima.setOnClickListener(this);
		
		tv_set_shouji_logo=(TextView) findViewById(JXResUtils.getId("tv_set_shouji_logo"));
	
	}

	/**
	 * The size check keeps a repeat call from adding the ids twice, which would break nothing but
	 * would waste entries.
	 */
	private void addIds() {
		if (list_id.size() == 0) {
			list_id.add(JXResUtils.getId("back"));
			list_id.add(JXResUtils.getId("close"));
			list_id.add(JXResUtils.getId("rl_set_nick"));
			list_id.add(JXResUtils.getId("tv_set_commit"));
			list_id.add(JXResUtils.getId("rl_set_shouji"));
			list_id.add(JXResUtils.getId("rl_set_shiming"));
			list_id.add(JXResUtils.getId("rl_set_mima"));
			list_id.add(JXResUtils.getId("tv_get_yan"));
			list_id.add(JXResUtils.getId("tv_set_shouji_commit"));
			list_id.add(JXResUtils.getId("tv_set_shiming_commit"));
			list_id.add(JXResUtils.getId("tv_set_mima_commit"));
		}
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// indexOf returns -1 for a view whose id is not in list_id, and that falls to the default
		// case.
		int index = list_id.indexOf(vid);
		switch (index) {
		// Back and close share one path. If the list is showing, the dialog closes. Otherwise the
		// list is restored and the open sub-panel is hidden.
		case 0:
		case 1:
			hideSoftInputFromWindow();
			if (lay_set.getVisibility()==View.VISIBLE) {
				finish();
			} else {
				setVisibility(true);
				lay_set.setVisibility(View.VISIBLE);
				clickView.setVisibility(View.GONE);
			}
			break;
		case 2:
			clickView=lay_set_nick;
			tv_set.setText("昵称设置");
			setVisibility(false);
			lay_set.setVisibility(View.GONE);
			lay_set_nick.setVisibility(View.VISIBLE);
			// The nickname shown on the list (tv_set_nick_name) fills the editor, and the cursor
			// moves to its end.
			String nick_str=tv_set_nick_name.getText().toString();
			if(!nick_str.equals("")){
				tv_set_nickname.setText(nick_str);
				tv_set_nickname.setSelection(tv_set_nickname.length());
				tv_nick_warn.setText("");
			}
			break;
		case 3:
			String str=tv_set_nickname.getText().toString().trim();
			// The character class covers ASCII and full-width punctuation plus the space. Removing
			// every match and comparing the result with the original shows whether any such
			// character was present.
			String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			String warn="";
			// The checks run in order: empty first, then special characters, then length. For
			// example, "a b" fails on the space, while "a" fails only on length.
			if (str.equals("")) {
				warn = "/"+"昵称不能为空";
			} else if(!str.equals(m.replaceAll(""))){
				warn = "/"+"昵称不能含有特殊字符或空格";
			} else if(str.length()<2){
				warn = "/"+"昵称不能小于两个字符";
			}
			tv_nick_warn.setText(warn);
			if(warn.equals("")){
				hideSoftInputFromWindow();
				HttpUtils.setname(mhandle,str);//设置昵称
			}
			break;
		// The title is set to "解除绑定" or "手机绑定" according to whether a bound phone is stored. Cases
		// 7 and 8 read that title to choose between unbind and bind.
		case 4:
			clickView=lay_set_shouji;
			phone=sf.getString("bind_phone", "");
			if(!"".equals(phone)){
				tv_set.setText("解除绑定");
				et_set_shouji.setVisibility(View.GONE);
				tv_set_shouji_logo.setBackground(null);
				lay_set_shouji_num.setBackground(null);
			}else{
				tv_set.setText("手机绑定");
				et_set_shouji.setVisibility(View.VISIBLE);
				tv_set_shouji_logo.setBackgroundResource(JXResUtils.getDrawableId("hn_ball_shouji_logo"));
				lay_set_shouji_num.setBackgroundResource(JXResUtils.getDrawableId("hn_ball_edit_bg"));
			}
			// The code button is passed the stored time from JXResUtils.getTime_cd each time this
			// panel opens.
			JXResUtils.verifycode_cd(SetActivity.this, tv_get_yan, JXResUtils.getTime_cd());
			setVisibility(false);
			lay_set.setVisibility(View.GONE);
			lay_set_shouji.setVisibility(View.VISIBLE);
			break;
		case 5:
			// A row whose label already reads "已实名" does nothing, so the panel never opens once
			// verification is done.
			if("已实名".equals(tv_set_shiming_.getText().toString())){
				return;
			}
			clickView=lay_set_shiming;
			tv_set.setText("实名认证");
			setVisibility(false);
			lay_set.setVisibility(View.GONE);
			lay_set_shiming.setVisibility(View.VISIBLE);
			break;
		case 6:
			clickView=lay_set_mima;
			tv_set.setText("修改密码");
			setVisibility(false);
			lay_set.setVisibility(View.GONE);
			lay_set_mima.setVisibility(View.VISIBLE);
			break;
		// When unbinding, the cached phone is sent. When binding, the typed number must be exactly
		// 11 characters. If the title is neither, both values stay empty and the request is still
		// posted.
		case 7:
			String str3 = "";
			String action3 = "";
			if ("解除绑定".equals(tv_set.getText().toString())) {
				str3 = phone;
				action3 = "unbundphone";
			} else if ("手机绑定".equals(tv_set.getText().toString())) {
				str3 = et_set_shouji.getText().toString().trim();
				action3 = "setphone";
				if(str3.length()!=11){
					JXResUtils.showLog(SetActivity.this, "请输入正确的手机号");
					return;
				}
			}
			// The button that was clicked is passed with 60 before the request is sent. The same
			// helper is called with the stored time when the panel opens.
			JXResUtils.verifycode_cd(SetActivity.this, v, 60);
			String gameningurl3 = sf.getString("accountserver",
					"");
			// The verify-code endpoint is shared by both actions. The "action" field in the body
			// tells bind and unbind apart.
			String urlone3 = gameningurl3 + "gameparam=getverifycode";
			JSONObject jb3 = null;
			try {
				jb3 = new JSONObject();
				jb3.put("accountid", acc);
				jb3.put("phone", str3);
				jb3.put("action", action3);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String param_json3 = jb3.toString();
			MLog.a("ASDK", "param_json:"+param_json3);
			HttpUtils.UrlPost(mhandle, urlone3, param_json3);//换取验证码
			JXResUtils.onCreateDialog(SetActivity.this);
			break;
		// The phone and action rules match case 7. The code must also have at least 4 characters,
		// and the action name forms the endpoint, either "gameparam=setphone" or
		// "gameparam=unbundphone".
		case 8:
			String str2 = "";
			String action2 = "";
			if ("解除绑定".equals(tv_set.getText().toString())) {
				str2 = phone;
				action2 = "unbundphone";
			} else if ("手机绑定".equals(tv_set.getText().toString())) {
				str2 = et_set_shouji.getText().toString().trim();
				action2 = "setphone";
				if(str2.length()!=11){
					JXResUtils.showLog(SetActivity.this, "请输入正确的手机号");
					return;
				}
			}
			String str22=et_set_yan.getText().toString().trim();
			if(str22.length()<4){
				JXResUtils.showLog(SetActivity.this, "验证码错误");
				return;
			}
			String gameningurl2 = sf.getString("accountserver",
					"")
					+ "gameparam="+action2;
			JSONObject jb2 = null;
			try {
				jb2 = new JSONObject();
				jb2.put("accountid", acc);
				// pas is sent as the sessionid and is empty for phone-login accounts (see
				// initData).
				jb2.put("sessionid", pas);
				jb2.put("phone", str2);
				jb2.put("verifycode", str22);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String param_json2 = jb2.toString();
			HttpUtils.UrlPost(mhandle, gameningurl2, param_json2);//手机绑定
			JXResUtils.onCreateDialog(SetActivity.this);
			break;
		// The name must not be empty and the ID number must be exactly 18 characters. Here the
		// account goes out under "username" rather than "accountid".
		case 9:
			String name=et_set_ming.getText().toString().trim();
			String id_card =et_set_zheng.getText().toString().trim();
			if(name.length()<1){
				JXResUtils.showLog(SetActivity.this, "请输入姓名");
				return;
			}
			if(id_card.length()!=18){
				JXResUtils.showLog(SetActivity.this, "请输入正确的身份证号码");
				return;
			}
			String gameningurl4 = sf.getString("accountserver",
					"")
					+ "gameparam=setidcard";
			JSONObject jb4 = null;
			try {
				jb4 = new JSONObject();
				jb4.put("username", acc);
				jb4.put("cardname", name);
				jb4.put("cardid", id_card);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String param_json4 = jb4.toString();
			MLog.a("ASDK", "setidcard username:"+acc);
			HttpUtils.UrlPost(mhandle, gameningurl4, param_json4);//实名认证
			JXResUtils.onCreateDialog(SetActivity.this);
			break;
		// The old password must be present. The new and confirm passwords need at least 6
		// characters each and must match. All three are sent.
		case 10:
			String old_ming=et_set_old_mima.getText().toString().trim();
			String new_ming =et_set_new_mima.getText().toString().trim();
			String confirm_ming =et_confirm_new_mima.getText().toString().trim();
			
			if(old_ming.length()<1){
				JXResUtils.showLog(SetActivity.this, "请输入原密码");
				return;
			}
			if(new_ming.length()<6){
				JXResUtils.showLog(SetActivity.this, "新密码不合要求");
				return;
			}
			if(confirm_ming.length()<6){
				JXResUtils.showLog(SetActivity.this, "确认密码不合要求");
				return;
			}
			if(!confirm_ming.equals(new_ming)){
				JXResUtils.showLog(SetActivity.this, "确认密码错误");
				return;
			}
			String gameningurl5 = sf.getString("accountserver",
					"")
					+ "gameparam=setpassword";
			JSONObject jb5 = null;
			try {
				jb5 = new JSONObject();
				jb5.put("username", acc);
				jb5.put("userpassword", old_ming);
				jb5.put("newuserpassword", new_ming);
				jb5.put("confirmuserpassword", confirm_ming);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String param_json5 = jb5.toString();
			HttpUtils.UrlPost(mhandle, gameningurl5, param_json5);//更改密码
			JXResUtils.onCreateDialog(SetActivity.this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * true shows the account header (logo, nickname, VIP level) and hides the title and back
	 * button. false does the reverse, for sub-panels.
	 */
	@SuppressLint("NewApi")
	private void setVisibility(boolean is){
		int a= is?View.VISIBLE:View.GONE;
		int b= is?View.GONE:View.VISIBLE;
		tv_logo.setVisibility(a);
		tv_nickname.setVisibility(a);
		tv_viplevel.setVisibility(a);
		tv_set.setVisibility(b);
		back.setVisibility(b);
	}
	
	/**
	 * The back key follows the same rules as the back and close buttons: it leaves the list
	 * closed, or else returns to it. It is always consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (lay_set.getVisibility()==View.VISIBLE) {
				finish();
			} else {
				setVisibility(true);
				lay_set.setVisibility(View.VISIBLE);
				clickView.setVisibility(View.GONE);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A press outside the inputs hides the keyboard. The event is still passed on to the
	 * superclass.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			hideSoftInputFromWindow();
        }
		return super.onTouchEvent(event);
	}
	
	/**
	 * Both the focus and its window token are checked first, so the call is made only when a
	 * focused view is attached.
	 */
	private void hideSoftInputFromWindow() {
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(SetActivity.this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	//设置昵称、手机绑定、解绑、实名认证、修改密码
	private Handler mhandle = new Handler(Looper.getMainLooper()) {
		// Each what value matches one reply. Cases 0 to 3 and 5 restore the list and hide
		// clickView. Case 4 only fills header fields.
		@SuppressLint("SetTextI18n")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setVisibility(true);
				lay_set.setVisibility(View.VISIBLE);
				clickView.setVisibility(View.GONE);
				tv_set_shouji_.setBackground(null);
				// objs[0] is the newly bound number. It is saved as "bind_phone", so a later
				// phone-row click sees the bound state, and it is masked the same way as in
				// initData.
				Object[] objs = (Object[]) msg.obj;
				sf.edit().putString("bind_phone", (String) objs[0]).commit();
				String num = "";
				try {
					num=((String) objs[0]).substring(3, 7);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String tostr=num.isEmpty() ? (String) objs[0] : ((String) objs[0]).substring(0, 3) + "****" + ((String) objs[0]).substring(7);
				tv_set_shouji_.setText(tostr);
				et_set_yan.setText("");//清空输入框
				break;
			// For an unbind, the stored phone is cleared and the arrow is shown again, so the next
			// phone-row click opens in bind mode.
			case 1:
				setVisibility(true);
				lay_set.setVisibility(View.VISIBLE);
				clickView.setVisibility(View.GONE);
				tv_set_shouji_.setText("");//清空UI
				tv_set_shouji_.setBackgroundResource(JXResUtils.getDrawableId("hn_ball_jiantou"));//设置到右箭头
				sf.edit().putString("bind_phone", "").commit();
				et_set_yan.setText("");//清空输入框
				break;
			// "isshiming" is set to "1" so initData shows the verified label on later opens, and
			// it is shown at once here.
			case 2:
				sf.edit().putString("isshiming", "1").commit();
				setVisibility(true);
				lay_set.setVisibility(View.VISIBLE);
				clickView.setVisibility(View.GONE);
				tv_set_shiming_.setBackground(null);
				tv_set_shiming_.setText("已实名");
				break;
			// After a password change, only the three inputs are cleared. No stored value changes.
			case 3:
				setVisibility(true);
				lay_set.setVisibility(View.VISIBLE);
				clickView.setVisibility(View.GONE);
				et_set_old_mima.setText("");//清空输入框
				et_set_new_mima.setText("");//清空输入框
				et_confirm_new_mima.setText("");//清空输入框
				break;
			case 4:
				//获取用户信息返回
				Object[] viplevel = (Object[]) msg.obj;
				// viplevel[0] is appended to the VIP label and viplevel[1] becomes the shown
				// nickname, which case 2 of onClick later copies into the editor.
				tv_viplevel.setText("会员等级："+(String)viplevel[0]);
				tv_set_nick_name.setText((String)viplevel[1]);
				break;
			case 5:
				//昵称设置成功返回
				setVisibility(true);
				lay_set.setVisibility(View.VISIBLE);
				clickView.setVisibility(View.GONE);
				// The message carries no data, so the shown nickname is taken from the editor text
				// that was submitted.
				String nick_str=tv_set_nickname.getText().toString().trim();
				tv_set_nick_name.setText(nick_str);
				break;
			default:
				break;
			}
		}
	};
}
