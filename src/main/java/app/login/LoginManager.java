/*
 * Chooses which login screen to open, or hands off to the one-key login class loaded by
 * reflection, and forwards results to the LoginListener stored by the latest login call. Payment
 * works the same way with the PayCallback stored by startPay. A successful session is cached, so
 * later login calls report it at once until clearCache drops it. The notify methods call the
 * stored listener directly, so each must follow the matching login or startPay call. initOnekey
 * must run before login for the one-key branch to be tried, because onekeyClass stays null until
 * then.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.account.model.AccountSession;
import app.callback.LoginListener;
import app.callback.PayCallback;
import app.callback.ResultListener;
import app.util.UserDataManager;

import com.torsano.activity.AccountLoginActivity;
import com.torsano.activity.AutoLoginActivity;
import com.torsano.activity.PayActivity;
import com.torsano.activity.PhoneLoginActivity;

import fly.fish.open.bean.PayInfo;
import fly.fish.open.data.PartnerUse;
import fly.fish.open.util.Logger;
import fly.fish.open.util.ManifestInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 用于处理app登录工作的类。现在我们有3种登录方式：手机号登录、账号登录、一键登录。
 */
public class LoginManager {
    private static final String TAG = Logger.makeLogTag("AGameSDK");

    /**
     * 单例模式 START
     */
    private static volatile LoginManager instance;

    /**
     * Double-checked locking. The volatile field makes the finished instance visible to other
     * threads, and the lock is taken only while the instance is still null.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 单例模式 END
     */

    private AccountSession cachedLoginData;

    /**
     * Set by initOnekey. It stays null if the class cannot be loaded, and login then skips the
     * one-key branch.
     */
    private Class<?> onekeyClass;
    /**
     * Holds one listener at a time. Each login call replaces it, and the notify methods call
     * whichever listener was stored last.
     */
    private LoginListener loginListener;
    private PayCallback payListener;

    /**
     * Loads the one-key class in this program by its fixed name. Any failure prints the stack
     * trace and returns null.
     */
    private Class<?> loadOnekeyClass() {
        try {
            return Class.forName("c.a.k.b.a");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reports success at once; the activity and the orientation flag are not used.
     */
    public void initSdk(Activity context, boolean isLandsape, ResultListener callback) {
        callback.onSuccess();
    }

    /**
     * Checks run in a fixed order. A cached session reports success with no screen. If
     * othersdkextdata5 is "4", the phone screen opens directly. Otherwise the checks go in turn: a
     * saved user list opens auto-login, one-key login is used if its flag is set, account login
     * opens if the manifest enables it, and phone login is the fallback.
     */
    public void login(Activity context, LoginListener listener) {
        // The listener is stored before the cache check, so a cached session is delivered to this
        // caller and not to an earlier one.
        loginListener = listener;
        AccountSession cachedData = this.cachedLoginData;
        if (cachedData != null) {
            notifyLoginSuccess(cachedData);
            return;
        }
        // Every value except "4" takes the branch that tries auto, one-key and account login.
        boolean enabledCloudReg = !PartnerUse.getOthersdkextdata5(context).equals("4");
        // Reads manifest meta-data and defaults to false when the key is absent.
        boolean accLogin = ManifestInfo.getMetaBoolean(context, "ENABLE_ACCOUNT_LOGIN", false);
        if (enabledCloudReg) {
            boolean canAutoLogin = UserDataManager.getInstance().hasUserList(context);
            if (canAutoLogin) {
                Intent intent = new Intent(context, AutoLoginActivity.class);
                context.startActivity(intent);
                return;
            }

            // isAbleOnekeyLogin is false until the asynchronous pre-login succeeds. A login that
            // comes earlier therefore falls through to the account or phone screen.
            if (onekeyClass != null) {
                Field ableLoginField = null;
                try {
                    ableLoginField = onekeyClass.getDeclaredField("isAbleOnekeyLogin");
                    // For a static field, Field.get ignores its object argument.
                    boolean isAbleOnekeyLogin = (boolean) ableLoginField.get(onekeyClass);
                    if (isAbleOnekeyLogin) {
                        Method method = onekeyClass.getMethod("loginAuth", Activity.class);
                        // The null receiver works because loginAuth is static. On this path, the
                        // login result later comes back through the notify methods.
                        method.invoke(null, context);
                        return;
                    }
                } catch (IllegalAccessException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException e) {
                    // A reflection failure is only printed, and the flow continues to the account
                    // or phone screen.
                    e.printStackTrace();
                }
            }


            if (accLogin) {
                Intent intent = new Intent(context, AccountLoginActivity.class);
                context.startActivity(intent);
                return;
            }

        }

        Intent intent = new Intent(context, PhoneLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts the login screens again for the login that is still pending.
     */
    public void loginAgain(Activity context) {
        // When a session is cached, this reports success again to the stored listener instead of
        // opening a screen.
        login(context, loginListener);
    }

    public void notifyLoginFail(String err) {
        // Requires an earlier login call to have set loginListener.
        loginListener.onFail(err);
    }

    public void notifyLoginSuccess(AccountSession data) {
        // The session is cached before the callback runs, so a login call made from inside the
        // callback already sees it.
        this.cachedLoginData = data;
        loginListener.onLoginSuccess(data);
    }

    public void clearCache(Activity context) {
        // Drops only the in-memory session; the activity is not used. The next login goes through
        // the screens again.
        this.cachedLoginData = null;
    }

    /**
     * Loads the one-key class and calls its static initJVerification with this activity.
     * onekeyClass stays set even when that call fails; each failure is only printed.
     */
    public void initOnekey(Activity activity) {
        this.onekeyClass = loadOnekeyClass();
        if (onekeyClass != null) {
            try {
                Class<?> tmpClass = onekeyClass;
                Method init = tmpClass.getMethod("initJVerification",Context.class);
                init.invoke(null,activity);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始支付
     */
    public void startPay(Activity context, PayInfo payInfo, PayCallback listener) {
        PayActivity.start(context, payInfo);
        // The notify methods below use whichever listener this call stored last.
        this.payListener = listener;
    }


    /**
     * Requires startPay to have run first.
     */
    public void notifyPayFail(){
        this.payListener.onFail();
    }


    public void notifyPaySuccess(){
        this.payListener.onSuccess();
    }

}
