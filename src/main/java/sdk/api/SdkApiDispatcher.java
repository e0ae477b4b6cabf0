/*
 * Serves the six commonApi methods by reflection. call reads a method name from data[0], finds a
 * public method of the channel with that name and with the remaining argument count, and invokes
 * it. The dispatch methods differ only in how they report. Methods 1 to 4 log failures and give
 * null. Method 5 passes the result, or null, to a SimpleCallback. Method 6 splits the outcome into
 * onSuccess and onFail.
 */
package sdk.api;

import android.content.Context;

import app.config.GlobalDataManager;
import app.util2.LogUtil;
import app.util2.SdkUtils;

import fly.fish.open.bean.UserInfo;
import fly.fish.open.impl.CommonCallback;
import fly.fish.open.impl.SimpleCallback;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Runs a channel's common API calls: the first element of data names a public method of the
 * channel, which is called with the rest.
 */
public class SdkApiDispatcher {
    private static final String TAG = LogUtil.buildTag("SdkApiDispatcher");

    private static Object call(SdkApi api, Object... data) throws Exception {
        // Example: data {"setLevel", 5} looks for a public setLevel with one parameter and passes
        // it 5, unboxed if the parameter is an int. An empty data throws on data[0], which callers
        // treat like any other failure.
        String name = String.valueOf(data[0]);
        Object[] args = Arrays.copyOfRange(data, 1, data.length);
        for (Method method : api.getClass().getMethods()) {
            // Matching is by name and count only. The first hit in getMethods order wins, and Java
            // leaves that order unspecified.
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                return method.invoke(api, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Object callLogged(SdkApi api, Object... data) {
        try {
            return call(api, data);
        } catch (Exception e) {
            LogUtil.error(TAG, "dispatch failed", e);
            return null;
        }
    }

    public static void dispatchApi1(SdkApi api, Object... data) {
        callLogged(api, data);
    }

    public static void dispatchApi2(SdkApi api, Object... data) {
        callLogged(api, data);
    }

    public static Object dispatchApi3(SdkApi api, Context context, Object... data) {
        return callLogged(api, data);
    }

    public static Object dispatchApi4(SdkApi api, Context context, Object... data) {
        return callLogged(api, data);
    }

    public static void dispatchApi5(SdkApi api, Context context, SimpleCallback callback, Object... data) {
        callback.callback(callLogged(api, data));
    }

    public static void dispatchApi6(SdkApi api, Context context, CommonCallback callback, Object... data) {
        Object result;
        try {
            result = call(api, data);
        } catch (Exception e) {
            // Reflection wraps an exception thrown by the channel method in
            // InvocationTargetException, so its cause is reported instead; a void method succeeds
            // with null.
            callback.onFail(-1, String.valueOf(e.getCause() != null ? e.getCause() : e));
            return;
        }
        callback.onSuccess(result);
    }

    /**
     * The logged-in user's extdata1, sent with an order as its extend field; "" before a login.
     */
    public static String getOrderExtdata(SdkApi api) {
        UserInfo user = GlobalDataManager.getInstance().getGlobalData(SdkUtils.getAppContext()).getUserInfo();
        return user == null || user.getExtdata1() == null ? "" : user.getExtdata1();
    }
}
