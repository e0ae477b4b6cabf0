/*
 * Rewarded-video ad backend built on the AnyThink SDK, behind the IVideo interface. initAD reads
 * channel_config.json from assets, keeps its text and starts the SDK with the app id and key found
 * there. loadAD must come after initAD, because it reads the placement, scenario and debug
 * settings from that kept text, builds the ad object and maps each SDK event to an ADVideoListener
 * call. show and isReady use the ad object, activity and ids set by the latest loadAD, so calling
 * them before loadAD throws NullPointerException.
 */
package fly.fish.open.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import fly.fish.open.ad.ADVideoListener;
import fly.fish.open.ad.IVideo;
import fly.fish.open.util.FileUtils;
import fly.fish.open.util.JsonUtils;

public class ADMergePlatform implements IVideo {

    private String TAG = "ADMergePlatform";

    private ATRewardVideoAd mRewardVideoAd;
    /**
     * Raw text of channel_config.json, set in initAD and read again on every loadAD.
     */
    private String jsonFile;
    private boolean isLoadedShow;

    /**
     * Only show reads this field; each SDK callback uses the listener captured from its own loadAD
     * call.
     */
    private ADVideoListener adVideoListener;
    private String toponPlacementId;
    private String toponScenarioId;
    private Activity activity;

    @Override
    public void initAD(Context context) {
        jsonFile = FileUtils.readAssetsFile(context, "channel_config.json");
        String toponAppId = JsonUtils.getString(jsonFile, "topon_appId");
        String toponAppKey = JsonUtils.getString(jsonFile, "topon_appKey");
        ATSDK.init(context, toponAppId, toponAppKey);
        ATSDK.start();
    }

    @Override
    public void loadAD(Activity activity, String codeId, boolean isLoadedShow, ADVideoListener adVideoListener) {
        this.activity = activity;
        this.adVideoListener = adVideoListener;
        this.isLoadedShow = isLoadedShow;
        toponPlacementId = JsonUtils.getString(jsonFile, "topon_placementId");
        toponScenarioId = JsonUtils.getString(jsonFile, "topon_scenarioId");
        boolean toponNetworkLogDebug = JsonUtils.getBoolean(jsonFile, "topon_networkLogDebug", false);
        ATSDK.setNetworkLogDebug(toponNetworkLogDebug);
        // Each call builds a new ad object for the placement and replaces the previous one in the
        // field.
        mRewardVideoAd = new ATRewardVideoAd(activity, toponPlacementId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                adVideoListener.onReadyAd();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                //广告加载失败
                Log.e(TAG, "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
                // The SDK's string code is parsed into the int the listener takes; a code that
                // isn't a number throws NumberFormatException here.
                adVideoListener.onErrorAd(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                adVideoListener.onShowedAd();
            }

            // Left empty: the end of playback is reported through onReward as onCompletedAd.
            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                //视频播放失败
                Log.e(TAG, "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
                adVideoListener.onErrorAd(Integer.parseInt(adError.getCode()), adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                adVideoListener.onCloseAd();
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                adVideoListener.onCompletedAd();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                adVideoListener.onClickAd();
            }
        });
        // An ad that is already ready is reported at once and not reloaded; otherwise load runs,
        // and readiness arrives later through onRewardedVideoAdLoaded.
        if (mRewardVideoAd.isAdReady()) {
            adVideoListener.onReadyAd();
        } else {
            mRewardVideoAd.load();
        }
    }

    @Override
    public void show() {
        // The scenario entry is recorded before the readiness check, so it happens even when show
        // ends in an error.
        ATRewardVideoAd.entryAdScenario(toponPlacementId, toponScenarioId);
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(activity);
        } else {
            adVideoListener.onErrorAd(8001, "广告未准备好");
        }
    }

    @Override
    public boolean isReady() {
        return mRewardVideoAd.isAdReady();
    }
}
