/*
 * Keeps the saved login history in memory. It is loaded lazily from storage under the key
 * "user_data" through PartnerUse and written back by saveCache. A single shared instance is used.
 * LOCK guards each load, save and clear, and several public methods are also synchronized on the
 * instance. LoginManager uses hasUserList to decide whether to open the auto-login screen.
 */
package app.util;

import android.content.Context;

import com.torsano.bean.HistoryLoginInfo;
import com.torsano.bean.UserlistData;

import fly.fish.open.data.PartnerUse;
import fly.fish.open.util.Logger;

import java.util.List;

/** 管理用户历史数据 */
public class UserDataManager {

        private static final String TAG = Logger.makeLogTag("DataManager");
        private static UserDataManager instance;

        /**
         * A zero-length array used only as a monitor.
         */
        private static final byte[] LOCK = new byte[0];

        private HistoryLoginInfo cachedInfo;

        private UserDataManager() {}


        /**
         * Never returns null, because loadCache puts an empty HistoryLoginInfo in place when
         * storage holds nothing.
         */
        private HistoryLoginInfo getCachedInfo(Context context) {
            loadCache(context);
            return cachedInfo;
        }


        public synchronized HistoryLoginInfo getHistoryInfo(Context context) {
            return getCachedInfo(context);
        }

        public static UserDataManager getInstance() {
            if (instance == null) {
                synchronized (UserDataManager.class) {
                    if (instance == null) {
                        instance = new UserDataManager();
                    }
                }
            }
            return instance;
        }



    /**
     * The flag does not change anything; the cache is cleared either way.
     */
    public void clearForPluginMode(Context context, boolean isPluginMode) {
        clear(context);
    }

    /**
     * 清空缓存
     */
    public synchronized void clear(Context context) {
        Logger.d(TAG, "clear() called");
        synchronized (LOCK) {
            PartnerUse.saveString(context,"user_data","");
            // After the stored value is overwritten and the field is nulled, the next access
            // reloads from storage.
            cachedInfo = null;
        }
    }

    /**
     * 加载用户信息
     */
    public void loadCache(final Context context) {
        // Fast path without the lock; the null check is repeated inside the lock before loading.
        if (cachedInfo != null) return;
        synchronized (LOCK) {
            Logger.w(TAG, "checkCache restore");
            if(cachedInfo == null) {
                // The read uses PartnerUse's context, not the context passed in.
                cachedInfo = (HistoryLoginInfo) PartnerUse.readObject(
                        PartnerUse.getContext(),"user_data");
            }
            if (cachedInfo == null) {
                Logger.w(TAG, "checkCache no data");
                cachedInfo = new HistoryLoginInfo();
            }
        }
    }

    /**
     * 保存用户信息
     */
    public synchronized void saveCache(final Context context) {
        synchronized (LOCK) {
            PartnerUse.saveObject(context,"user_data",cachedInfo);
        }
    }

    public synchronized void resetCache(final Context context) {
        // The null field is what gets saved under "user_data". The next access then reloads
        // whatever storage returns.
        cachedInfo = null;
        saveCache(context);
    }

    public synchronized boolean hasUserList(final Context context) {
        List<UserlistData> socialInfoList = getCachedInfo(context).historyList;
        // True only for a non-null list with at least one entry.
        return socialInfoList != null && socialInfoList.size() > 0;
    }

}
