package fly.fish.open.ad;

/**
 * What a game hears of a rewarded video.
 */
public interface ADVideoListener {
    void onReadyAd();

    void onShowedAd();

    void onClickAd();

    void onCloseAd();

    void onCompletedAd();

    void onErrorAd(int code, String error);
}
