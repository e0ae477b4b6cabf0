/*
 * Checks the rewarded video manager before and after launch. Before consent, load and show each
 * report an error. After init, a loaded ad becomes ready and shows in a dialog. Clicking the ad
 * and then Close gives the callbacks in a fixed order, after which the ad is no longer ready.
 */
package fly.fish.open.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.launchAndInit;
import static testsupport.SdkTestHelper.withText;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback adds one word to events, so the whole sequence can be compared in order.
     */
    private final ADVideoListener listener = new ADVideoListener() {
        @Override
        public void onReadyAd() {
            events.add("ready");
        }

        @Override
        public void onShowedAd() {
            events.add("showed");
        }

        @Override
        public void onClickAd() {
            events.add("click");
        }

        @Override
        public void onCloseAd() {
            events.add("close");
        }

        @Override
        public void onCompletedAd() {
            events.add("reward");
        }

        @Override
        public void onErrorAd(int code, String error) {
            events.add("error " + code);
        }
    };

    @Test
    public void errorsBeforeConsentAndLoadThenAVideoPlaysItsCallbacks() {
        Activity early = Robolectric.buildActivity(Activity.class).setup().get();
        ASDKAdManager before = new ASDKAdManager(early, listener);
        before.loadAD("code-1");
        before.show();
        // Before launch, load reports 8003 and show reports 8001, in that order.
        assertEquals(List.of("error 8003", "error 8001"), events);

        Activity game = launchAndInit(new ArrayList<>());
        // Init's own events go to a separate list, and this clear drops the errors above, so only
        // the new ad callbacks count.
        events.clear();
        ASDKAdManager ads = new ASDKAdManager(game, listener);
        ads.loadAD("code-1", true);
        await("ready", () -> events.contains("ready"));
        assertTrue(ads.isReady());
        ads.show();
        // The ad is shown in the latest dialog; its views are found by their text.
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        withText(window, "AD").performClick();
        // The main looper is idled one second between the ad click and Close; the expected order
        // puts reward before close.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        withText(window, "Close").performClick();
        assertEquals(List.of("ready", "showed", "click", "reward", "close"), events);
        // A shown ad is used up, so the manager is no longer ready.
        assertFalse(ads.isReady());
    }
}
