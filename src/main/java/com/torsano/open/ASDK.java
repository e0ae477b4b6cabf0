/*
 * Adapts the LoginManager singleton to the SdkOfThirdPartner contract. Init, login and pay are
 * forwarded with anonymous callbacks that relay each outcome to the caller's listener. Logout
 * clears LoginManager's cache, and exit asks the user to confirm before ending the app. Among the
 * lifecycle hooks, only onCreate does any work; the others are empty.
 */
package com.torsano.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import app.callback.ResultListener;
import app.callback.LoginListener;
import app.callback.PayCallback;
import app.login.LoginManager;
import app.account.model.AccountSession;

import fly.fish.open.bean.PayInfo;
import fly.fish.open.bean.UserInfo;
import fly.fish.open.impl.AInitListener;
import fly.fish.open.impl.ALoginListener;
import fly.fish.open.impl.APayListener;
import fly.fish.open.impl.SdkOfThirdPartner;

public class ASDK extends SdkOfThirdPartner {
    @Override
    public boolean isExternalSDK() {
        return false;
    }

    @Override
    public boolean isHasExitDialog() {
        return false;
    }

    @Override
    public void applicationOnCreate(Application application) {

    }

    @Override
    public void init(Activity act, boolean isLAND, final AInitListener listener) {
        // The outcome of LoginManager's SDK setup is passed unchanged to the caller's init
        // listener.
        LoginManager.getInstance().initSdk(act, isLAND, new ResultListener() {
            @Override
            public void onFail(String message) {
                listener.onFail(message);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        });
    }

    @Override
    public void login(Activity act, final ALoginListener listener) {
        // Login cancel and logout events are received here but are not relayed to the caller's
        // listener.
        LoginManager.getInstance().login(act, new LoginListener() {
            @Override
            public void onLoginSuccess(AccountSession session) {
                // Only the account id and session id from the session are copied into the UserInfo
                // handed back on success.
                UserInfo userInfo = new UserInfo();
                userInfo.setAccountid(session.accountId);
                userInfo.setSessionid(session.sessionId);
                listener.onSuccess(userInfo);
            }

            @Override
            public void onFail(String message) {
                listener.onFail(message);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onLogout() {

            }
        });
    }

    @Override
    public void logout(Activity act) {
        // Logging out only clears LoginManager's cached data for this activity.
        LoginManager.getInstance().clearCache(act);
    }

    @Override
    public void pay(Activity act, PayInfo payinfo, final APayListener listener) {
        // Each payment outcome (success, fail, cancel) maps one to one onto the caller's pay
        // listener.
        LoginManager.getInstance().startPay(act, payinfo, new PayCallback() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFail() {
                listener.onFail();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    @Override
    public void exit(final Activity act) {
        // The dialog is built and shown on the given activity, so exit must be called where a
        // dialog can be shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle("提示");
        builder.setMessage("您确定退出游戏吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming finishes the activity and then ends the whole process with
                // System.exit(0). Cancelling only dismisses the dialog.
                act.finish();
                System.exit(0);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void uploadData(String cpData) {

    }

    @Override
    public void onCreate(Activity act) {
        // The activity's onCreate is used to set up LoginManager's one-key login for that
        // activity.
        LoginManager.getInstance().initOnekey(act);
    }

    @Override
    public void onStart(Activity act) {

    }

    @Override
    public void onStop(Activity act) {

    }

    @Override
    public void onPause(Activity act) {

    }

    @Override
    public void onResume(Activity act) {

    }

    @Override
    public void onDestroy(Activity act) {

    }

    @Override
    public void onRestart(Activity act) {

    }

    @Override
    public void onNewIntent(Activity act, Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
