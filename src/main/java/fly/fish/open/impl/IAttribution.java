/*
 * Hooks for application creation and activity init, plus reports of raw data, login, and payment
 * with its PayInfo and a boolean result.
 */
package fly.fish.open.impl;

import android.app.Activity;
import android.app.Application;

import fly.fish.open.bean.PayInfo;

public interface IAttribution {
    void applicationOnCreate(Application application);

    void init(Activity activity);

    void reportData(String data);

    void reportLogin(Activity activity, String data);

    void reportPay(Activity activity, PayInfo payInfo, boolean result);
}
