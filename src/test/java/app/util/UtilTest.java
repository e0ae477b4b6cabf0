/*
 * Robolectric unit tests for helpers in app.util and for the app.download downloader. They cover
 * string masking and width conversion, resource lookup by name, density scaling, dp/px conversion,
 * a rotation animation, resuming a partial download, and clamping of download progress. The tests
 * share only the application context. The download test serves its payload from a JDK HttpServer
 * on a free loopback port.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.SdkTestHelper.await;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import app.download.DownloadConfig;
import app.download.DownloadInfo;
import app.download.DownloadListener;
import app.download.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stringUtilsMaskAndWidth() {
        assertEquals("1**4", StringUtils2.mask("1234", 2, 2));
        // Arguments that do not fit a four-character string are expected to give an empty string,
        // not the input unchanged.
        assertEquals("", StringUtils2.mask("1234", 4, 2));
        assertEquals("Ａ", StringUtils2.toFullWidth("A"));
        assertEquals("olleh", StringUtils2.reverse("hello"));
        // A trailing slash is expected not to make two URLs count as different.
        assertTrue(StringUtils2.isSameUrl("http://a/b/", "http://a/b"));
    }

    @Test
    public void resourceUtilFindsByName() {
        assertEquals("OpenASDK", ResourceUtil.getString(context, "app_name"));
        assertEquals(0, ResourceUtil.getIdentifier(context, "nothing", "string"));
    }

    @Test
    public void screenAdapterScalesToTheDesignWidth() {
        Resources res = context.getResources();
        int widthPx = res.getDisplayMetrics().widthPixels;
        ScreenAdapter.adaptWidth(res);
        // The expected density is the screen width in pixels divided by 360, so the full width
        // spans 360 dp; for example, 1080 px gives a density of 3.
        assertEquals(widthPx / 360f, res.getDisplayMetrics().density, 0.01f);
        ScreenAdapter.resetMetrics(res);
        // resetMetrics is expected to put the density back to the system value.
        assertEquals(Resources.getSystem().getDisplayMetrics().density, res.getDisplayMetrics().density, 0.01f);
    }

    @Test
    public void sizeUtilsConvertsUnits() {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2, 20 dp gives 40 px; the rounding expected is Math.round's.
        assertEquals(Math.round(20 * density), SizeUtils.dp2px(context, 20));
        assertEquals(20, SizeUtils.px2dp(context, 20 * density));
    }

    @Test
    public void rotateAnimatorTurnsTheView() {
        View view = new View(context);
        RotateAnimator.startRotation(view);
        // The animation has not advanced before the looper runs, so the rotation is still 0.
        assertEquals(0f, view.getRotation(), 0f);
        // Two seconds of main-looper time are expected to carry the view through a full 360-degree
        // turn.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(360f, view.getRotation(), 0f);
    }

    @Test
    public void aResumeThatTheServerSendsWholeIsWrittenFromTheStart() throws Exception {
        byte[] apk = new byte[20000];
        // The seeded Random makes the 20000 payload bytes the same on every run.
        new Random(7).nextBytes(apk);
        // This server ignores the Range header.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/game.apk", exchange -> {
            // The server always answers 200 with the whole body and never 206. A downloader that
            // appended to its partial file would therefore end with 21000 bytes.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        http.start();
        File dir = context.getExternalFilesDir("down");
        // The partial file's name carries the full length in brackets. The final assertion reads
        // this same path, so the download is expected to write here.
        File partial = new File(dir, "game[" + apk.length + "].apk");
        // Puts the first 1000 bytes in place, as an interrupted earlier download would leave them.
        Files.write(partial.toPath(), Arrays.copyOf(apk, 1000));
        // CopyOnWriteArrayList is used because listener callbacks can come from a download thread
        // while the test thread reads the list.
        List<String> ends = new CopyOnWriteArrayList<>();
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/game.apk";
        DownloadManager.getInstance().startTask(new DownloadConfig(url, dir, new DownloadListener() {
            public void onInterrupt(DownloadInfo info, String message) {
                ends.add("interrupt");
            }

            public void onCancel(DownloadInfo info, String message) {
                ends.add("cancel");
            }

            public void onComplete(DownloadInfo info) {
                ends.add("complete");
            }

            public void onDownloading(DownloadInfo info) {
            }
        }));
        // Waits for any ending, of whichever kind, so that a wrong ending fails on the assertion
        // below rather than on a timeout.
        await("download", () -> !ends.isEmpty());
        http.stop(0);
        assertEquals(List.of("complete"), ends);
        // Equal bytes show that the file was rewritten from byte 0 and not appended to.
        assertArrayEquals(apk, Files.readAllBytes(partial.toPath()));
    }

    @Test
    public void downloadInfoProgressIsClamped() {
        DownloadInfo info = new DownloadInfo("http://host/app.apk");
        // With no total size set, progress is expected to be 0 rather than the result of dividing
        // by zero.
        assertEquals(0f, info.getProgress(), 0f);
        info.setTotalSize(3);
        info.setCurrentSize(1);
        // 1 of 3 gives 33.33 percent.
        assertEquals(33.33f, info.getProgress(), 0.001f);
        info.setCurrentSize(5);
        // A current size past the total is expected to be held at 100.
        assertEquals(100f, info.getProgress(), 0f);
    }
}
