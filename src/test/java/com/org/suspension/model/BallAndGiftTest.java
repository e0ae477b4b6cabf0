/*
 * Drives the floating ball and the screens it opens on a Robolectric device. The service started
 * by openBall adds a JXBallView to the game's window manager, and the test finds it there. It then
 * checks the view's size, hiding, menu opening, dragging and docking, and half-hiding. After that
 * it follows the gift page, its copy-to-clipboard contacts and the follow flow, with and without a
 * chat app installed. Both dismissal paths must remove the view and stop the service. The steps
 * share one game activity and the static state of JXGameBall, so they must run in this order.
 */
package com.org.suspension.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.launchAndInit;
import static testsupport.SdkTestHelper.openStarted;
import static testsupport.SdkTestHelper.phoneLogin;
import static testsupport.SdkTestHelper.withText;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class BallAndGiftTest {

    /**
     * Scans every view attached to the game's window manager and returns the first JXBallView, or
     * null once the ball has been removed; the dismissal checks rely on that null.
     */
    private static JXBallView ball(Activity game) {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (view instanceof JXBallView) {
                return (JXBallView) view;
            }
        }
        return null;
    }

    /**
     * Calls the ball's touch listener directly with a synthetic event whose down time and event
     * time are both now, so drag logic runs without any real touch dispatch.
     */
    private static void touch(JXBallView ball, View logo, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        ball.onTouch(logo, MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void ballMenuDragDockAndGiftPage() throws Exception {
        // The activity returned here is the game activity that every later step shares.
        Activity game = launchAndInit(new ArrayList<>());
        phoneLogin(game, new ArrayList<>(), "13700001111");
        // Registers the game activity before the ball is opened, as the ball steps below expect it
        // to be set.
        JXActivityUtils.getInstance().setGameActivity(game);

        JXGameBall.openBall();
        Intent service = Shadows.shadowOf(game).getNextStartedService();
        assertEquals(JXGameBall.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so it is built from the recorded
        // intent, and only its startCommand adds the ball view.
        Robolectric.buildService(JXGameBall.class, service).create().startCommand(0, 1);
        JXBallView ball = ball(game);
        assertNotNull(ball);
        // The xhdpi qualifier above fixes the density, so this dimension resolves to one known
        // pixel value that the menu's first child must match.
        assertEquals(game.getResources().getDimensionPixelSize(JXResUtils.getDimenId("hn_menu_height")), ball.getChildAt(0).getLayoutParams().height);
        JXGameBall.closeWd();
        assertEquals(View.GONE, ball.getVisibility());
        JXGameBall.showWd();
        assertEquals(View.VISIBLE, ball.getVisibility());

        View logo = ball.findViewById(JXResUtils.getId("mFloatLogoImv"));
        View menu = ball.findViewById(JXResUtils.getId("jxsdk_ball_menu_layout"));
        logo.performClick();
        assertEquals(View.VISIBLE, ((View) menu.getParent()).getVisibility());

        int width = game.getResources().getDisplayMetrics().widthPixels;
        // The drag moves the window by the finger's offset from the down point: (width − 50) − 10
        // = width − 60 for x, and 300 − 10 = 290 for y.
        touch(ball, logo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, logo, MotionEvent.ACTION_MOVE, width - 50, 300);
        assertEquals(width - 60, JXGameBall.getmParams().x);
        assertEquals(290, JXGameBall.getmParams().y);
        touch(ball, logo, MotionEvent.ACTION_UP, width - 50, 300);
        // On release the ball snaps to the right screen edge, so x becomes the full display width.
        assertEquals(width, JXGameBall.getmParams().x);

        // Shadowed running tasks report the game as the top activity; the half-hidden wait below
        // runs with that state in place.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game.getComponentName();
        Shadows.shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        await("half hidden", () -> JXGameBall.getmParams().alpha == 0.5f);
        FrameLayout.LayoutParams dock = (FrameLayout.LayoutParams) ball.findViewById(JXResUtils.getId("jxsdk_ball_layout")).getLayoutParams();
        // When docked half-hidden, the inner layout gets a negative right margin, which pushes
        // part of the ball past the edge.
        assertTrue(dock.rightMargin < 0);

        ball.findViewById(JXResUtils.getId("menu_gift_layout")).performClick();
        GiftActivity gift = openStarted(game, GiftActivity.class);
        TextView qq = gift.findViewById(JXResUtils.getId("qq_tv"));
        // The contact text comes in asynchronously, so clicking before it arrives would copy stale
        // text.
        await("contacts", () -> qq.getText().toString().equals("客服QQ：800800"));
        qq.performClick();
        assertEquals("800800", ((ClipboardManager) gift.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        gift.findViewById(JXResUtils.getId("email_tv")).performClick();
        assertEquals("kefu@dhxj.example", ((ClipboardManager) gift.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        gift.findViewById(JXResUtils.getId("lay_erweima")).performClick();
        WxpubaddressActivity wx = openStarted(gift, WxpubaddressActivity.class);
        // With activity checking on, starting an activity that nothing resolves fails instead of
        // silently recording the intent, which lets the no-app path run.
        Shadows.shadowOf(gift.getApplication()).checkActivities(true);
        withText(wx.getWindow().getDecorView(), "去关注").performClick();
        await("follow dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去关注").performClick();
        await("no WeChat", () -> "检查到您手机没有安装微信，请安装后使用该功能".equals(ShadowToast.getTextOfLatestToast()));
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // Registering a launcher activity with a MAIN/LAUNCHER filter makes the chat app look
        // installed for the second attempt.
        Shadows.shadowOf(game.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(game.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        // Keeps the first dialog and clears earlier toasts, so the next wait sees only the dialog
        // and toasts from the second attempt.
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        withText(wx.getWindow().getDecorView(), "去关注").performClick();
        await("follow dialog again", () -> ShadowDialog.getLatestDialog() != first);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去关注").performClick();
        // Once the app resolves, the second confirm starts its launcher component instead of
        // showing the no-app toast.
        assertEquals(weChat, Shadows.shadowOf(wx).getNextStartedActivity().getComponent());

        // dismiss must both remove the view from the window and stop the service.
        JXGameBall.dismiss();
        assertNull(ball(game));
        assertEquals(JXGameBall.class.getName(), Shadows.shadowOf(game).getNextStoppedService().getComponent().getClassName());

        // The game activity is set again before reopening the ball.
        JXActivityUtils.getInstance().setGameActivity(game);
        JXGameBall.openBall();
        // The service is only created here, with no start command.
        Robolectric.buildService(JXGameBall.class, Shadows.shadowOf(game).getNextStartedService()).create();
        // Tapping the account entry must also remove the ball and stop its service, just like
        // dismiss.
        ball(game).findViewById(JXResUtils.getId("menu_account_layout")).performClick();
        assertNull(ball(game));
        assertEquals(JXGameBall.class.getName(), Shadows.shadowOf(game).getNextStoppedService().getComponent().getClassName());
    }
}
