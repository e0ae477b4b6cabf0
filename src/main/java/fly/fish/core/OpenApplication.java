/*
 * Application subclass that sets up shared services at process start. It registers itself with
 * SdkUtils, sets up logging and the crash handler, and caches three server URLs from
 * ManifestInfo.serverUrl in Constants.ApiUrls. It starts Intermediary last, so those steps are
 * done before any agent call.
 */
package fly.fish.core;

import android.app.Application;

import app.config.Constants;
import app.util2.CrashHandler;
import app.util2.LogUtil;
import app.util2.SdkUtils;

import fly.fish.open.util.ManifestInfo;

public class OpenApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SdkUtils.setApplication(this);
        LogUtil.init(this);
        CrashHandler.getInstance().init(this);
        Constants.ApiUrls.cachedGameParam = ManifestInfo.serverUrl(this, Constants.ApiUrls.supInitUrl);
        Constants.ApiUrls.cachedHostParam = ManifestInfo.serverUrl(this, Constants.ApiUrls.initUrl);
        Constants.ApiUrls.cachedCoreParam = ManifestInfo.serverUrl(this, Constants.ApiUrls.stateUrl);
        Intermediary.getInstance().applicationOnCreate(this);
    }
}
