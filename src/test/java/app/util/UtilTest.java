package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.download.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stringUtilsMaskAndWidth() {
        assertEquals("1**4", StringUtils2.mask("1234", 2, 2));
        assertEquals("", StringUtils2.mask("1234", 4, 2));
        assertEquals("Ａ", StringUtils2.toFullWidth("A"));
        assertEquals("olleh", StringUtils2.reverse("hello"));
        assertTrue(StringUtils2.isSameUrl("http://a/b/", "http://a/b"));
    }

    @Test
    public void resourceUtilFindsByName() {
        assertEquals("OpenASDK", ResourceUtil.getString2(context, "app_name"));
        assertEquals(0, ResourceUtil.getIdentifier(context, "nothing", "string"));
    }

    @Test
    public void screenAdapterScalesToTheDesignWidth() {
        Resources res = context.getResources();
        int widthPx = res.getDisplayMetrics().widthPixels;
        ScreenAdapter.adaptWidth(res);
        assertEquals(widthPx / 360f, res.getDisplayMetrics().density, 0.01f);
        ScreenAdapter.resetMetrics(res);
        assertEquals(Resources.getSystem().getDisplayMetrics().density, res.getDisplayMetrics().density, 0.01f);
    }

    @Test
    public void sizeUtilsConvertsUnits() {
        float density = context.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(20 * density), SizeUtils.dp2px(context, 20));
        assertEquals(20, SizeUtils.px2dp(context, 20 * density));
    }

    @Test
    public void rotateAnimatorTurnsTheView() {
        View view = new View(context);
        RotateAnimator.startRotation(view);
        assertEquals(0f, view.getRotation(), 0f);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(360f, view.getRotation(), 0f);
    }

    @Test
    public void downloadInfoProgressIsClamped() {
        DownloadInfo info = new DownloadInfo("http://host/app.apk");
        assertEquals(0f, info.getProgress(), 0f);
        info.setTotalSize(3);
        info.setCurrentSize(1);
        assertEquals(33.33f, info.getProgress(), 0.001f);
        info.setCurrentSize(5);
        assertEquals(100f, info.getProgress(), 0f);
    }
}
