/*
 * Contract for a rewarded video ad: set up with a context, load an ad unit with a listener, check
 * readiness, show.
 */
package fly.fish.open.ad;

import android.app.Activity;
import android.content.Context;

/**
 * 激励视频广告接口
 */

public interface IVideo {
    /**
     * As an interface field this is implicitly public static final.
     */
    String TAG = "IVideo";

    void initAD(Context context);

    void loadAD(Activity activity, String codeId, boolean isHorizontal, ADVideoListener listener);

    void show();

    boolean isReady();
}
