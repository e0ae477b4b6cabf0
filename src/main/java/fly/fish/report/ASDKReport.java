/*
 * Reports an event code, with game, publisher and device ids, as a form post on a new thread; the
 * reply is ignored.
 */
package fly.fish.report;

import android.content.Context;

import app.config.Constants;
import app.config.GlobalDataManager;
import app.network.RequestConfig;
import app.network.RequestUtils;
import app.util2.DeviceUtils;
import app.util2.SdkUtils;

import fly.fish.data.GlobalData;
import fly.fish.open.util.ManifestInfo;

/**
 * Posts the SDK's event codes (such as A000, A014) to the report address in the background.
 */
public class ASDKReport {
    private static final ASDKReport instance = new ASDKReport();

    public static ASDKReport getInstance() {
        return instance;
    }

    public void startSDKReport(Context context, String code) {
        // Every lookup uses the application context, so any context works as the argument.
        Context app = context.getApplicationContext();
        GlobalData data = GlobalDataManager.getInstance().getGlobalData(app);
        // ManifestInfo.serverUrl swaps in the manifest's ASDK_SERVER when it is set.
        String url = ManifestInfo.serverUrl(app, Constants.ApiUrls.errorReportUrl);
        // gameid is cpid and gameid joined without a separator: cpid 12 with gameid 34 sends 1234.
        String body = "code=" + code + "&gameid=" + data.getCpid() + data.getGameid() + "&pub=" + SdkUtils.getPublisher(app)
                + "&deviceid=" + DeviceUtils.getDeviceId2(app);
        new Thread(() -> RequestUtils.post(new RequestConfig(url, body))).start();
    }
}
