/*
 * Abstract base for partner SDKs: each generic SdkApi entry point passes this instance and its
 * arguments to SdkApiDispatcher, which does the work. Subclasses therefore only supply init and
 * whatever the dispatcher calls on them. isExternalSDK returns true for every subclass that does
 * not override it.
 */
package fly.fish.open.impl;

import android.app.Activity;
import android.content.Context;

import sdk.api.SdkApiDispatcher;
import sdk.api.SdkApi;

public abstract class SdkOfThirdPartner implements SdkApi {
    @Override
    public void commonApi1(Object... data) {
        SdkApiDispatcher.dispatchApi1(this, data);
    }

    @Override
    public void commonApi2(Object... data) {
        SdkApiDispatcher.dispatchApi2(this, data);
    }

    @Override
    public Object commonApi3(Context context, Object... data) {
        return SdkApiDispatcher.dispatchApi3(this, context, data);
    }

    @Override
    public Object commonApi4(Context context, Object... data) {
        return SdkApiDispatcher.dispatchApi4(this, context, data);
    }

    @Override
    public void commonApi5(Context context,SimpleCallback callback,Object... data) {
        SdkApiDispatcher.dispatchApi5(this, context, callback, data);
    }

    @Override
    public void commonApi6(Context context,CommonCallback callback, Object... data) {
        SdkApiDispatcher.dispatchApi6(this, context, callback, data);
    }

    @Override
    public String getOrderExtdata() {
        return SdkApiDispatcher.getOrderExtdata(this);
    }

    public boolean isExternalSDK() {
        return true;
    }

    /**
     * Subclasses must implement init; the main-process flag and the listener are handed to them as
     * given.
     */
    public abstract void init(Activity activity, boolean isMainProcess, AInitListener aInitListener);
}
