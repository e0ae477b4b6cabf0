/*
 * Runs a launch that first fails to reach the server and retries from the reload dialog. It then
 * checks the privacy dialog's buttons and its two links. Accepting consent is stored, and a
 * half-finished update download on disk is resumed. The mobile-data warning is accepted, and the
 * test waits for the install intent. The finished file must equal the whole APK.
 */
package fly.fish.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.awaitDialog;
import static testsupport.SdkTestHelper.click;
import static testsupport.SdkTestHelper.find;
import static testsupport.SdkTestHelper.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.sdk.constant.SdkConstants;
import app.util2.SpUtil;

import fly.fish.activity.WebDetailsActivity;
import fly.fish.open.OpenASDK;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LaunchUpdateTest {

    @Test
    public void unreachableServerRetriesThenConsentThenUpdateDownloadsAndInstalls() throws Exception {
        // The server is stopped before onCreate so the first request fails; it is started again
        // just before the retry.
        server().stop();
        server().latestVersionCode = 999;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        OpenASDK.onCreate(game);

        Dialog reload = awaitDialog("btn_comfirm");
        assertEquals("网络异常，请重试", ((TextView) find(reload, "tv_title")).getText().toString());
        server().start();
        click(reload, "btn_comfirm");

        Dialog privacy = awaitDialog("tv_permission");
        // Both answers can be pressed: each has a width after layout.
        assertTrue(find(privacy, "btn_cancel").getWidth() > 0);
        assertTrue(find(privacy, "btn_comfirm").getWidth() > 0);
        TextView content = find(privacy, "tv_content");
        // The content holds exactly two links, in order agreement then privacy; each opens
        // WebDetailsActivity with its page in the "url" extra.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent page = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(WebDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server().base + "agreement.html", page.getStringExtra("url"));
        links[1].onClick(content);
        assertEquals(server().base + "privacy.html", Shadows.shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        // A download that an earlier run left half done is resumed.
        File partial = new File(game.getExternalFilesDir("/asdk/down"), "asdk-update[" + server().apk().length + "].apk");
        // The file name carries the full length in brackets, and only the first 1000 bytes are
        // written, so the download must continue from there.
        Files.write(partial.toPath(), java.util.Arrays.copyOf(server().apk(), 1000));
        click(privacy, "btn_comfirm");
        assertTrue(SpUtil.getInstance(game).getBoolean(SdkConstants.PrefKeys.AGREE_PROTOCOL));

        Dialog update = awaitDialog("tv_update_content");
        await("apk size", () -> ((TextView) find(update, "tv_download_size")).length() > 0);
        // The size is shown in KB with two decimals; for example 262144 bytes gives 256.00KB.
        assertEquals("256.00KB", ((TextView) find(update, "tv_download_size")).getText().toString());
        click(update, "btn_comfirm");
        Dialog mobileData = awaitDialog("tv_content");
        assertEquals("当前为移动网络，下载将消耗流量，是否继续？", ((TextView) find(mobileData, "tv_content")).getText().toString());
        click(mobileData, "btn_comfirm");
        // The download runs in the background; peek leaves the intent in place, so the next line
        // still gets it.
        await("install", () -> {
            Intent next = Shadows.shadowOf(game).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install points at the same file that was left partial, so the download was completed
        // in place.
        assertEquals(partial.getPath(), install.getData().getPath());
        assertArrayEquals(server().apk(), Files.readAllBytes(partial.toPath()));
        // The progress reads 100% once the whole APK is on disk.
        assertEquals("100%", ((TextView) find(update, "tv_progress")).getText().toString());
    }
}
