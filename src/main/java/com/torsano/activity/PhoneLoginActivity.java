/*
 * Drives a phone-number login screen with three modes: typing a phone number, typing a four-digit
 * SMS code, and signing in again with a saved account. onCreate inflates the layout, looks up the
 * views, binds the listeners, and then restoreLoginState picks the starting mode from a partner
 * setting and the saved history list. setLoginType only changes which views are visible, while the
 * confirm button's action depends on the current loginType: it sends a code, resends it, or logs
 * in with the phone, credential and flag that fillUserInfo copied from the chosen history entry.
 * Code entry starts registration once four characters are present. Login results and closing the
 * screen are reported to LoginManager before the activity finishes.
 */
package com.torsano.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.LoginManager;
import account.api.AccountApi;
import app.callback.ResultCallback;
import app.sdk.dialog.LoadingDialog;
import app.account.model.AccountSession;
import app.util.ResourceUtil;
import app.util.ScreenAdapter;
import app.util.UserDataManager;
import app.sdk.widget.AccountSelector;

import com.torsano.bean.HistoryLoginInfo;
import com.torsano.bean.UserlistData;

import fly.fish.activity.WebDetailsActivity;
import fly.fish.open.data.PartnerUse;
import fly.fish.open.util.JsonUtils;
import fly.fish.open.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class PhoneLoginActivity extends Activity {

    public static final String TAG = "PhoneLoginActivity";

    /**
     * Screen modes. INPUT_CODE shows the code boxes, and the other two share the phone input
     * layout. HISTORY_LOGIN additionally shows the account picker and the switch-mode text.
     */
    public enum LoginType {
        INPUT_PHONE, INPUT_CODE, HISTORY_LOGIN
    }

    private Activity activity;

    /**
     * Loaded in restoreLoginState. onSelectUser reads historyList from it, so that method expects
     * this field to be set first.
     */
    private HistoryLoginInfo historyLoginInfo;

    private boolean historyEnabled = true;


    private ImageView backButton;
    private ImageView closeButton;

    private View testButton;


    private View phoneCodeLayout;
    private TextView phoneEncryptText;
    private TextView codeText1,codeText2,codeText3,codeText4;
    private EditText phoneCodeInput;

    private View inputLayout;
    private EditText phoneInput;
    private ImageView selectUserButton;
    private Button confirmButton;
    private TextView otherLoginText;
    private View agreementLayout;
    private ImageView agreementSelect;
    private TextView agreementText;

    /**
     * Filled in initViews in box order, so index i shows the i-th typed character of the SMS code.
     */
    private TextView[] codeTexts = new TextView[4];
    private String phoneNumber;
    /**
     * Read by onConfirmClick and toggleLoginMode to pick their action. It is changed only through
     * setLoginType, which keeps it matched with the visible views.
     */
    private LoginType loginType = LoginType.INPUT_PHONE;
    private AccountSelector userPopup;

    /**
     * These exact strings are located in the agreement sentence by setLinkText. The click handler
     * also compares against them to choose which URL to open, so the titles must stay identical to
     * the text in the sentence.
     */
    private String userAgreementTitle = "《用户协议》";
    private String privacyPolicyTitle = "《隐私政策》";
    /**
     * Checked before a code is sent. It is forced to true when the agreement row is hidden, so
     * hidden-agreement setups never block on it.
     */
    private boolean agreementChecked = false;

    /**
     * Assigned the same list object as historyLoginInfo.historyList, so edits made here change the
     * history that saveCache stores.
     */
    private List<UserlistData> userList;

    /**
     * credential, savedFlag and phone are set together by fillUserInfo and used only by the
     * HISTORY_LOGIN branch of onConfirmClick.
     */
    private String credential;
    private boolean savedFlag;
    private String phone;
    /**
     * Holds the resend countdown, so it can be cancelled before a new one starts and again in
     * onDestroy.
     */
    private CountDownTimer timer;



    /**
     * Only toggles visibility and records the mode. Button and link texts and input focusability
     * are set by the callers, such as toggleLoginMode and restoreLoginState.
     */
    private void setLoginType(LoginType pageType) {
        loginType = pageType;
        switch (pageType) {
            case INPUT_PHONE:
                backButton.setVisibility(View.GONE);
                phoneCodeLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                selectUserButton.setVisibility(View.GONE);
                otherLoginText.setVisibility(View.GONE);
                break;
            case INPUT_CODE:
                backButton.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                phoneCodeLayout.setVisibility(View.VISIBLE);
                agreementLayout.setVisibility(View.GONE);
                otherLoginText.setVisibility(View.GONE);
                break;
            case HISTORY_LOGIN:
                backButton.setVisibility(View.GONE);
                phoneCodeLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                selectUserButton.setVisibility(View.VISIBLE);
                otherLoginText.setVisibility(View.VISIBLE);
                break;
        }
    }






    /**
     * Chooses the starting screen. When the partner value is anything but "4", the agreement row
     * is hidden and treated as accepted. If saved users also exist, the first one is loaded and
     * the screen opens in HISTORY_LOGIN with a read-only phone field. Otherwise the default
     * phone-input screen stays.
     */
    private void restoreLoginState() {
        boolean isAgreement = !PartnerUse.getOthersdkextdata5(this).equals("4");
        historyLoginInfo = UserDataManager.getInstance().getHistoryInfo(this);
        if (isAgreement) {
            agreementLayout.setVisibility(View.GONE);
            agreementChecked = true;
            if (UserDataManager.getInstance().hasUserList(this)) {
                userList = historyLoginInfo.historyList;
                // fillUserInfo only applies an entry that has both a username and a password. The
                // username is still written to the field on the next line either way.
                fillUserInfo(userList.get(0));
                phoneInput.setText(historyLoginInfo.historyList.get(0).username);
                setPhoneInputEnabled(false);
                setLoginType(LoginType.HISTORY_LOGIN);
                confirmButton.setText("登录");
            }
            // else保持默认的登录页
        } else
            agreementLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Needs the views found by initViews, so onCreate calls this method after it.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this::onBackClick);

        closeButton.setOnClickListener(this::onCloseClick);

        otherLoginText.setOnClickListener(this::toggleLoginMode);

        selectUserButton.setOnClickListener(this::onSelectUser);

        agreementLayout.setOnClickListener(this::toggleAgreement);

        confirmButton.setOnClickListener(this::onConfirmClick);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length=s.toString().length();
                // An 11-digit number is complete, so the soft keyboard is hidden once the length
                // reaches 11.
                if (length>=11){
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                }
            }
        });


        phoneCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged: ");
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString().trim();
                // Spread the entered code over the four digit boxes
                String[] codes = pwd.split("");
                if (TextUtils.isEmpty(codes[0])) {
                    codes = Arrays.copyOfRange(codes, 1, codes.length);
                }
                int i=0;
                // Boxes are filled left to right. When fewer than four characters exist, the
                // out-of-range index ends the first loop, and the catch clears that box and the
                // rest. Example: "12" fills boxes 0 and 1, and boxes 2 and 3 are cleared.
                try {
                    for (;i<4;i++){
                        codeTexts[i].setText(codes[i]);
                    }
                }catch (IndexOutOfBoundsException e){
                    for (;i<4;i++){
                        codeTexts[i].setText("");
                    }
                }
                // Four or more characters count as a full code. The trimmed text goes with
                // phoneNumber, saved in onConfirmClick, to registerByPhone. Failure is reported to
                // LoginManager, and success goes to saveAndFinish.
                if (codes.length>=4){
                    AccountApi.registerByPhone(activity, phoneNumber, pwd, new ResultCallback<AccountSession>() {
                        @Override
                        public void showError(String error) {
                            LoginManager.getInstance().notifyLoginFail(error);
                        }

                        @Override
                        public void onResult( AccountSession accountSession) {
                            saveAndFinish(accountSession);
                        }
                    });
                }

            }
        });
    }


    /**
     * View ids are looked up by name through ResourceUtil, not through generated R fields. The
     * four code boxes are copied into codeTexts so the code watcher can index them.
     */
    private void initViews(View view) {
        backButton=view.findViewById(ResourceUtil.getViewId(this, "iv_back"));
        closeButton=view.findViewById(ResourceUtil.getViewId(this, "iv_close"));
        testButton=view.findViewById(ResourceUtil.getViewId(this, "but_test_impl"));
        phoneCodeLayout=view.findViewById(ResourceUtil.getViewId(this,"ll_phone_code"));
        phoneEncryptText=view.findViewById(ResourceUtil.getViewId(this,"tv_phone_encrypt"));
        codeText1=view.findViewById(ResourceUtil.getViewId(this,"tv_code1"));
        codeText2=view.findViewById(ResourceUtil.getViewId(this,"tv_code2"));
        codeText3=view.findViewById(ResourceUtil.getViewId(this,"tv_code3"));
        codeText4=view.findViewById(ResourceUtil.getViewId(this,"tv_code4"));
        phoneCodeInput =view.findViewById(ResourceUtil.getViewId(this,"et_phone_code"));
        inputLayout=view.findViewById(ResourceUtil.getViewId(this, "rl_input"));
        phoneInput=view.findViewById(ResourceUtil.getViewId(this, "et_phone"));
        selectUserButton=view.findViewById(ResourceUtil.getViewId(this, "iv_select_user"));
        confirmButton=view.findViewById(ResourceUtil.getViewId(this, "btn_comfirm"));
        otherLoginText=view.findViewById(ResourceUtil.getViewId(this, "tv_other_login"));
        agreementLayout=view.findViewById(ResourceUtil.getViewId(this, "ll_agreement"));
        agreementSelect=view.findViewById(ResourceUtil.getViewId(this, "iv_agreement_select"));
        agreementText=view.findViewById(ResourceUtil.getViewId(this, "tv_agreement"));
        codeTexts[0]=codeText1;
        codeTexts[1]=codeText2;
        codeTexts[2]=codeText3;
        codeTexts[3]=codeText4;

        SpannableString agreementSpannable=new SpannableString("我已阅读并同意《用户协议》和《隐私政策》");

        // Both calls work on the same SpannableString, so the second call adds the privacy link on
        // top of the user-agreement link, and the text it sets ends up with both.
        setLinkText(agreementSpannable,agreementText,"我已阅读并同意《用户协议》和《隐私政策》",userAgreementTitle);
        setLinkText(agreementSpannable,agreementText,"我已阅读并同意《用户协议》和《隐私政策》",privacyPolicyTitle);


    }

    private void onBackClick(View v) {
        setLoginType(LoginType.INPUT_PHONE);
    }

    private void onCloseClick(View v) {
        // The failure is reported before finishing, so the LoginManager listener always hears an
        // outcome on close.
        LoginManager.getInstance().notifyLoginFail("取消登录");
        finish();
    }

    /**
     * Switches between typing a new number and a saved account. In INPUT_CODE it does nothing.
     */
    private void toggleLoginMode(View v) {
        switch (loginType) {
            case INPUT_PHONE:
                setLoginType(LoginType.HISTORY_LOGIN);
                confirmButton.setText("登录");
                otherLoginText.setText("其他账号登录");
                setPhoneInputEnabled(false);
                break;
            case HISTORY_LOGIN:
                setLoginType(LoginType.INPUT_PHONE);
                confirmButton.setText("获取验证码");
                otherLoginText.setText("历史账号登录");
                setPhoneInputEnabled(true);
                // setLoginType(INPUT_PHONE) hides this text, so it is shown again here to let the
                // user switch back to history login.
                otherLoginText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the account picker only when saved entries exist, otherwise it shows a toast.
     */
    private void onSelectUser(View v) {
        if ((historyLoginInfo.historyList != null && historyLoginInfo.historyList.size() > 0))
            showUserPopup();
        else ToastUtil.show(this, "无账号记录");
    }

    /**
     * The icon is set for the new state before the flag flips. If the flag was checked, the "off"
     * image is shown and the flag becomes false.
     */
    private void toggleAgreement(View v) {
        if (agreementChecked)
            agreementSelect.setImageDrawable(ResourceUtil.getDrawable(activity,"agame_protocol_off"));
        else
            agreementSelect.setImageDrawable(ResourceUtil.getDrawable(activity,"agame_protocol_on"));
        agreementChecked = !agreementChecked;
    }

    /**
     * What the one confirm button does depends on the current mode.
     */
    private void onConfirmClick(View v) {
        switch (loginType) {
            case INPUT_PHONE:
                phoneNumber = phoneInput.getText().toString().trim();
                // Only the length is checked. Fewer than 11 characters or an unaccepted agreement
                // stops here with a toast and no request. The screen changes to code entry only
                // after the SMS request succeeds, in showCodeSent.
                if (phoneNumber.length() < 11) {
                    ToastUtil.show(activity, "请输入完整的11位手机号");
                    break;
                }
                if (!agreementChecked) {
                    ToastUtil.show(activity, "请同意用户协议和隐私政策");
                    break;
                }
                // 切换到验证码输入界面
                sendVerifyCode(phoneNumber);
                break;
            // Resends to the number saved on the first send. showCodeSent keeps the button
            // disabled during the countdown.
            case INPUT_CODE:

                sendVerifyCode(phoneNumber);
                break;
            case HISTORY_LOGIN:

                // Uses the phone, credential and savedFlag copied by fillUserInfo. The loading
                // dialog is dismissed on both outcomes.
                AccountApi.loginWithPassword(activity, phone, credential, savedFlag, new ResultCallback<AccountSession>() {
                    @Override
                    public void showError(String error) {
                        LoginManager.getInstance().notifyLoginFail(error);
                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onResult( AccountSession accountSession) {
                        LoadingDialog.getInstance().dismiss();
                        saveAndFinish(accountSession);
                    }
                });

                break;
        }
    }

    /**
     * Reports the session to LoginManager before closing, so the listener receives it while this
     * activity still exists.
     */
    private void saveAndFinish(AccountSession accountSession) {
        LoginManager.getInstance().notifyLoginSuccess(accountSession);
        finish();
    }


    /**
     * isDown true turns the arrow from 0 to 180 degrees, and false turns it back, over 300 ms. The
     * popup's onPrepare and onDismiss drive it.
     */
    private void rotateArrow(boolean isDown) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(selectUserButton, "rotation", isDown ? 0f : 180f, isDown ? 180f : 0f);
        rotation.setDuration(300);
        rotation.start();
    }

    /**
     * Entries that lack a username or password are ignored, so the cached login fields keep their
     * previous values.
     */
    private void fillUserInfo(UserlistData userInfo) {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.username)
                && !TextUtils.isEmpty(userInfo.password)) {
            savedFlag = userInfo.isPhone;
            phone = userInfo.username;
            credential = userInfo.password;
            phoneInput.setText(phone);
            // Moves the chosen entry to the front. LinkedHashSet keeps the first of equal elements
            // in insertion order. Example: [A,B,C] with B chosen becomes [B,A,B,C], and then
            // [B,A,C]. The reordered list is then cached.
            userList.add(0, userInfo);
            LinkedHashSet set = new LinkedHashSet(userList);
            userList.clear();
            userList.addAll(new ArrayList(set));
            UserDataManager.getInstance().saveCache(this);
        }
    }

    /**
     * Marks the first occurrence of linkText inside tips as a blue, clickable span without an
     * underline. It then sets the whole spannable on the TextView and returns it.
     */
    private SpannableString setLinkText(SpannableString spannableString, TextView tvTips, String tips, String linkText) {
        UnderlineSpan span = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(Color.parseColor("#409EFF")); // 设置链接颜色
                paint.setUnderlineText(false); // 关键：关闭下划线
            }
        };


        // Both URLs are read from the partner init info when the span is built. "yhurl" opens for
        // the user agreement title and "ysurl" for the privacy title.
        String ysurl = JsonUtils.getString(PartnerUse.getSuperInitInfo(this), "ysurl");
        String yhurl = JsonUtils.getString(PartnerUse.getSuperInitInfo(this), "yhurl");
        ClickableSpan clickLinkText = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (linkText.equals(userAgreementTitle)) {
                    startWebPage(PhoneLoginActivity.this,yhurl);
                } else if (linkText.equals(privacyPolicyTitle)) {
                    startWebPage(PhoneLoginActivity.this,ysurl);
                }
            }
        };

        // indexOf finds the first match. Each title appears once in the sentence, so start and end
        // cover exactly that title.
        int linkStart = tips.indexOf(linkText);
        int linkEnd = tips.indexOf(linkText) + linkText.length();
        spannableString.setSpan(clickLinkText, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(span, linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置TextView可点击
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(spannableString);
        //防止点击后出现背景色
        tvTips.setHighlightColor(getResources().getColor(android.R.color.transparent));


        return spannableString;
    }

    /**
     * The keyboard is closed before the popup is anchored to the phone field.
     */
    private void showUserPopup() {
        hideKeyboard();
        // The listener keeps userPopup in a field so the callbacks can dismiss it and set it to
        // null once it is closed.
        userPopup = new AccountSelector(this, phoneInput, userList, new AccountSelector.AccountSelectListener() {
            @Override
            public void onSelect(UserlistData info) {
                fillUserInfo(info);
                userPopup.dismiss();
                userPopup = null;
            }

            @Override
            public void onDelete(UserlistData info) {
                // Every entry with that username is removed. A remaining first entry is applied
                // and cached again through fillUserInfo. An empty list closes the popup and clears
                // the deleted account's credentials.
                if (info == null) return;
                List newList = new ArrayList();
                for (UserlistData userInfo : userList) {
                    if (!userInfo.username.equals(info.username))
                        newList.add(userInfo);
                }
                userList.clear();
                userList.addAll(newList);
                UserDataManager.getInstance().saveCache(activity);
                // The popup shows the trimmed list before fillUserInfo reorders and caches it
                // again.
                userPopup.refresh(userList);
                if (userList.size() > 0)
                    fillUserInfo(userList.get(0));
                else {
                    userPopup.dismiss();
                    userPopup = null;
                    phone = "";
                    credential = "";
                    phoneInput.setText("");
                }
            }

            @Override
            public void onDismiss() {
                rotateArrow(false);
            }

            @Override
            public void onPrepare() {
                rotateArrow(true);
            }
        });
        userPopup.show();
    }

    /**
     * The target page gets the address under the "url" extra.
     */
    private void startWebPage(Context context, String url) {
        Intent intent = new Intent(context, WebDetailsActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    /**
     * The mode change and the masked number display happen only on the first send, from
     * INPUT_PHONE. A resend from INPUT_CODE only restarts the countdown.
     */
    private void showCodeSent(String phoneNumber) {
        if (loginType == LoginType.INPUT_PHONE) {
            setLoginType(LoginType.INPUT_CODE);
            // 显示加密后的手机号
            String encryptedPhone = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
            String str = "发送至 " + encryptedPhone;
            ForegroundColorSpan numberSpan = new ForegroundColorSpan(Color.parseColor("#F41616"));
            ForegroundColorSpan prefixSpan = new ForegroundColorSpan(Color.parseColor("#3D3D3D"));
            SpannableString spannableString = new SpannableString(str);
            // "发送至 " is 4 characters, so the masked number from index 4 on is red and the prefix
            // is grey.
            spannableString.setSpan(prefixSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(numberSpan, 4, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneEncryptText.setText(spannableString);

        }


        // The button stays disabled until the countdown finishes, which blocks repeated sends for
        // 60 seconds.
        confirmButton.setEnabled(false);
        // Any earlier countdown is cancelled so two timers never write the button text at once.
        if (timer != null) {
            timer.cancel();
        }
        // Ticks once per second for 60 seconds and shows the remaining whole seconds. onFinish
        // restores the send-code label and enables the button again.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                confirmButton.setText((millisUntilFinished / 1000) + "秒后重试");
            }

            @Override
            public void onFinish() {
                confirmButton.setText("获取验证码");
                confirmButton.setEnabled(true);
            }
        };
        timer.start();
    }


    /**
     * Setting all three flags keeps the field from being tapped or focused, which makes it
     * read-only in history mode.
     */
    private void setPhoneInputEnabled(boolean enable) {
        phoneInput.setClickable(enable);
        phoneInput.setFocusable(enable);
        phoneInput.setFocusableInTouchMode(enable);
    }

    /**
     * On success, it shows a toast and then switches to or stays on code entry through
     * showCodeSent. Errors are left to ResultCallback's own showError, so the screen does not
     * change.
     */
    private void sendVerifyCode(String phoneNumber) {
        AccountApi.sendRegisterSmsCode(this, phoneNumber, new ResultCallback<Void>() {
            @Override
            public void showError(String error) {
                super.showError(error);
            }

            @Override
            public void onResult( Void accountSession) {
                ToastUtil.show(activity,"发送验证码成功");
                showCodeSent(phoneNumber);
            }
        });
    }




    /**
     * Order matters: views must be found before listeners are bound, and restoreLoginState comes
     * last because it writes to views and may switch the mode.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so anonymous callbacks and spans can reach this activity as a Context.
        activity = this;
        ScreenAdapter.adaptWidth(getResources());
        View view = ResourceUtil.inflateView(this, "agame_activity_phone_login", null);
        setContentView(view);
        initViews(view);
        bindListeners();
        restoreLoginState();



    }





    /**
     * Runs only when a view has focus, because the window token comes from that view.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS
            );
        }
    }

    /**
     * Cancels the countdown so its ticks no longer update the button after the screen is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Reports every key as unhandled without calling super.onKeyDown, so Activity's default key
     * handling in this method does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
