/*
 * Checks that choosing later at the mobile-data warning of an update download leaves no dialog
 * showing. The launch stops after consent, without init. The server's latest version code is set
 * high so that an update is offered.
 */
package fly.fish.core;

import static org.junit.Assert.assertFalse;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.awaitDialog;
import static testsupport.SdkTestHelper.click;
import static testsupport.SdkTestHelper.find;
import static testsupport.SdkTestHelper.server;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import fly.fish.open.OpenASDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchUpdateLaterTest {

    @Test
    public void laterOnMobileDataLeavesNoDialogShowing() {
        server().latestVersionCode = 999;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        OpenASDK.onCreate(game);
        click(awaitDialog("tv_permission"), "btn_comfirm");

        Dialog update = awaitDialog("tv_update_content");
        // The download size is filled in later; the test waits for it before pressing update.
        await("apk size", () -> ((TextView) find(update, "tv_download_size")).length() > 0);
        click(update, "btn_comfirm");
        click(awaitDialog("tv_content"), "btn_cancel");
        // Every dialog shown during the test must be closed by now, not just the latest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
