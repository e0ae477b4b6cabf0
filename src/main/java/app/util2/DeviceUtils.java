/*
 * Device facts for the SDK: model, brand, OS release, Android ID and a lasting device id.
 * getDeviceId2 prefers an OAID saved in SpUtil and otherwise uses a random id it generates and
 * saves. The first call also starts a one-time OAID request, whose callback saves the OAID under
 * its own key for later calls.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.config.Constants;

import com.fendenix.oaid.DeviceIdHelper;
import com.fendenix.oaid.utils.DeviceId;

import fly.fish.open.impl.SimpleCallback;

import java.util.UUID;

public class DeviceUtils {
    /**
     * Set on the first request and never reset, so the OAID is asked for at most once per process.
     */
    private static boolean oaidRequested;

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The stored OAID when there is one, else an id generated once and kept. The first call asks
     * the device for its OAID, which is stored when it comes.
     */
    public static String getDeviceId2(Context context) {
        // The answer comes through a callback, so calls made before it is saved return the random
        // id; after that the returned id changes to the OAID.
        requestOaid(context.getApplicationContext());
        SpUtil sp = SpUtil.getInstance(context);
        String oaid = sp.getString(Constants.StorageKeys.oaidDeviceIdKey, "");
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        String id = sp.getString(Constants.StorageKeys.diyDeviceIdKey, "");
        if (TextUtils.isEmpty(id)) {
            // A random UUID without dashes, 32 hex characters, saved so that later calls and
            // restarts get the same value.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.putString(Constants.StorageKeys.diyDeviceIdKey, id);
        }
        return id;
    }

    /**
     * synchronized with the flag so that concurrent first calls start only one request; the
     * callback keeps the application context, not an activity.
     */
    private static synchronized void requestOaid(final Context context) {
        if (oaidRequested) {
            return;
        }
        oaidRequested = true;
        new DeviceIdHelper().getDeviceId(context, new SimpleCallback<DeviceId>() {
            @Override
            public void callback(DeviceId data) {
                // An empty or missing OAID is not saved, so the random id stays in use.
                if (data != null && !TextUtils.isEmpty(data.getOaid())) {
                    SpUtil.getInstance(context).putString(Constants.StorageKeys.oaidDeviceIdKey, data.getOaid());
                }
            }
        });
    }
}
