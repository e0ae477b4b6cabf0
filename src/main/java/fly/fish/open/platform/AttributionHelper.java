/*
 * Sends attribution events as form posts on a new thread. Login and role data go as they are; a
 * pay goes as orderId|price under the event pay or payfail. Each report reads the super-init data
 * again and does nothing when that data is missing, reporting is off or the address is empty.
 * applicationOnCreate and init do nothing.
 */
package fly.fish.open.platform;

import android.app.Activity;
import android.app.Application;

import app.config.GlobalDataManager;
import app.network.RequestConfig;
import app.network.RequestUtils;
import app.util2.SdkUtils;

import fly.fish.bean.SuperInitBean;
import fly.fish.open.bean.PayInfo;
import fly.fish.open.impl.IAttribution;

import java.net.URLEncoder;

/**
 * Reports login, pay and role data to the attribution address of the super-init data, when that
 * data enables it; otherwise it does nothing.
 */
public class AttributionHelper implements IAttribution {

    @Override
    public void applicationOnCreate(Application application) {
    }

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void reportData(String data) {
        report("role", data);
    }

    @Override
    public void reportLogin(Activity activity, String data) {
        report("login", data);
    }

    @Override
    public void reportPay(Activity activity, PayInfo payInfo, boolean result) {
        // Example: a failed order A1 at price 6 sends event payfail with data A1|6.
        report(result ? "pay" : "payfail", payInfo.getOrderId() + "|" + payInfo.getPrice());
    }

    private void report(String event, String data) {
        SuperInitBean init = GlobalDataManager.getInstance().getGlobalData(SdkUtils.getAppContext()).getSuperInitInfo();
        if (init == null || !init.enableToutiaoReport || init.toutiaoReportUrl == null || init.toutiaoReportUrl.isEmpty()) {
            return;
        }
        new Thread(() -> {
            try {
                // String.valueOf turns a null into the text null. UTF-8 is supported on every Java
                // platform, so the catch only satisfies the checked exception. The reply is
                // ignored.
                RequestUtils.post(new RequestConfig(init.toutiaoReportUrl,
                        "event=" + event + "&data=" + URLEncoder.encode(String.valueOf(data), "UTF-8")));
            } catch (java.io.UnsupportedEncodingException ignored) {
            }
        }).start();
    }
}
