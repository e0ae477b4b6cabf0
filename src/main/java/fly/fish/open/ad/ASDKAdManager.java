/*
 * Gives a game rewarded videos on one platform that every manager shares, built lazily from the
 * channel config. Before loading, each manager checks for the platform and then for consent.
 * Before showing, it checks its own load. A failed check reaches the listener's onErrorAd with one
 * of the ERROR_ codes.
 */
package fly.fish.open.ad;

import android.app.Activity;

import app.sdk.constant.SdkConstants;
import app.util2.SdkUtils;
import app.util2.SpUtil;

import fly.fish.open.platform.ADMergePlatform;
import fly.fish.open.util.FileUtils;
import fly.fish.open.util.JsonUtils;

/**
 * Loads and shows rewarded videos through the ad platform that assets/channel_config.json
 * configures; errors go to the listener's onErrorAd.
 */
public class ASDKAdManager {
    public static final int ERROR_NOT_READY = 8001;
    public static final int ERROR_NO_PLATFORM = 8002;
    public static final int ERROR_NO_CONSENT = 8003;

    /**
     * Shared by every manager. It stays null while the config lacks either key, so the asset is
     * read again on each call.
     */
    private static IVideo platform;
    private final Activity activity;
    private final ADVideoListener listener;
    private boolean loading;

    public ASDKAdManager(Activity activity, ADVideoListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The TopOn platform when the channel config holds its keys, else null.
     */
    public static synchronized IVideo getADPlatform() {
        if (platform == null) {
            String config = FileUtils.readAssetsFile(SdkUtils.getAppContext(), "channel_config.json");
            // A missing asset or bad JSON makes getString return null, which also leaves the
            // platform null.
            if (JsonUtils.getString(config, "topon_appId") != null && JsonUtils.getString(config, "topon_placementId") != null) {
                platform = new ADMergePlatform();
            }
        }
        return platform;
    }

    public void loadAD(String codeId) {
        loadAD(codeId, false);
    }

    public void loadAD(String codeId, boolean isLoadedShow) {
        IVideo video = getADPlatform();
        if (video == null) {
            listener.onErrorAd(ERROR_NO_PLATFORM, "没有配置广告平台");
        } else if (!SpUtil.getInstance(activity).getBoolean(SdkConstants.PrefKeys.AGREE_PROTOCOL)) {
            listener.onErrorAd(ERROR_NO_CONSENT, "未同意隐私政策");
        } else {
            // Set only when a platform exists, so the getADPlatform call after the && in isReady
            // always gets a non-null platform.
            loading = true;
            video.loadAD(activity, codeId, isLoadedShow, listener);
        }
    }

    public void show() {
        if (!isReady()) {
            listener.onErrorAd(ERROR_NOT_READY, "广告未准备好");
            return;
        }
        getADPlatform().show();
    }

    public boolean isReady() {
        return loading && getADPlatform().isReady();
    }
}
