/*
 * Keeps one process-wide GlobalData object, loading it lazily from SpUtil storage under
 * coreDataKey, creating an empty one when nothing is stored, writing it back on saveCache and
 * wiping it on clearData. Reads go through getGlobalData, which runs restoreCache before
 * returning, so callers get a non-null object without restoring first.
 */
package app.config;

import android.content.Context;

import app.util2.LogUtil;
import app.util2.SpUtil;

import fly.fish.data.GlobalData;

public class GlobalDataManager {
    private static final String tag = LogUtil.buildTag("DataManager");
    /**
     * Guards restore, clear and save; the synchronized methods take it inside the instance
     * monitor, always in the order instance first, then lock.
     */
    private static final byte[] lock = new byte[0];

    private static volatile GlobalDataManager instance = null;

    private GlobalData globalData;

    private GlobalDataManager() {
    }

    private GlobalData getOrRestoreData(Context context) {
        restoreCache(context);
        return globalData;
    }

    public static GlobalDataManager getInstance() {
        if (instance == null) {
            synchronized (GlobalDataManager.class) {
                if (instance == null) {
                    instance = new GlobalDataManager();
                }
            }
        }
        return instance;
    }

    public void restoreCache(Context context) {
        if (globalData == null) {
            synchronized (lock) {
                LogUtil.info(tag, "checkCache restore");
                if (globalData == null) {
                    Object dataFromUserRoot = SpUtil.getInstance(context).getObject(Constants.StorageKeys.coreDataKey);
                    globalData = (GlobalData) dataFromUserRoot;
                    if (globalData == null) {
                        LogUtil.info(tag, "checkCache no data");
                        globalData = new GlobalData();
                    }
                }
            }
        }
    }

    public synchronized void clearData(Context context) {
        LogUtil.debug(tag, "clear() called");
        synchronized (lock) {
            // Both stored entries are overwritten with empty strings and the field is nulled, so
            // the next getGlobalData runs restoreCache again against the emptied storage.
            SpUtil.getInstance(context).putString(Constants.StorageKeys.coreDataKey, "");
            SpUtil.getInstance(context).putString(Constants.StorageKeys.hostDataKey, "");
            globalData = null;
        }
    }

    public synchronized GlobalData getGlobalData(Context context) {
        return getOrRestoreData(context);
    }

    public void resetData(Context ctx, boolean isPluginMode) {
        clearData(ctx);
    }

    public synchronized void saveCache(Context context) {
        synchronized (lock) {
            SpUtil.getInstance(context).putObject(Constants.StorageKeys.coreDataKey, globalData);
        }
    }
}
