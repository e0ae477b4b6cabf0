/*
 * Runs the floating ball as a Service and keeps the window manager, window layout params, ball
 * view and service instance in static fields. openBall() starts the service when a game activity
 * exists, and onCreate() adds the ball to that activity's window and shows it. JXBallView reads
 * the same window manager and params back through the static getters, so they must exist before
 * the ball is built, which creatBallWindow ensures by fetching them first. dismiss() removes the
 * view, stops the service and clears all static state so the next open rebuilds everything. The
 * class also answers menu callbacks.
 */
package com.org.suspension.model;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import fly.fish.asdk.MyApplication;
import fly.fish.othersdk.Asdk;

public class JXGameBall extends Service implements JXBallMenu.CallMenuBlock {

    private static JXBallView ballView;
    private JXBallMenu menuView;
    private static JXGameBall mInstance;
    private static WindowManager mballWindow;

    private static WindowManager.LayoutParams mParams;
    private static boolean mBVisble;

    /**
     * Does nothing when no game activity is registered; otherwise the started service's onCreate
     * builds and shows the ball.
     */
    public static void openBall() {
        Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
        System.out.println("JXGameBall--openBall");
        if (gameActivity != null) {
            System.out.println("JXGameBall--openBall" + gameActivity);
            mBVisble = true;
            gameActivity.startService(new Intent(gameActivity, JXGameBall.class));
        }
    }

    /**
     * Hides the ball without removing it from the window, so showWd can bring it back; both do
     * nothing before the window exists or after dismiss.
     */
    public static void closeWd() {
        if (mballWindow == null || ballView == null) {
            return;
        }
        ballView.setVisibility(View.GONE);
    }

    public static void showWd() {
        if (mballWindow == null || ballView == null) {
            return;
        }
        System.out.println("--------------showWd------");
        ballView.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the service only when an instance was created. The static fields are cleared in every
     * case, so later getters create new objects.
     */
    public static void dismiss() {
        // The ball leaves the game's window with the service, unless the member item took it out
        // first.
        if (mballWindow != null && ballView != null && ballView.getParent() != null) {
            ballView.removeTimerTask();
            mballWindow.removeView(ballView);
        }
        Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
        if (gameActivity != null && mInstance != null) {
            gameActivity.stopService(new Intent(gameActivity, JXGameBall.class));
            System.out.println("--------------dismiss-------stopService------");
        }
        mBVisble = false;
        ballView = null;
        mballWindow = null;
        mParams = null;
        mInstance = null;
        JXActivityUtils.clear();
    }

    //初始化显示
    @Override
    public void onCreate() {
        System.out.println("JXGameBall--onCreate");
        mInstance = this;
        super.onCreate();
        // The window must be created and the ball added before showBall, since show() updates the
        // view's layout in that window.
        creatBallWindow();
        showBall();
    }

    /**
     * 显示ballView
     */
    public void creatBallWindow() {
        mballWindow = getWindowManage();
        // Without a game activity there is no window manager, so the service stops itself through
        // the application context and no ball is created.
        if (mballWindow == null) {
            System.out.println("mballWindow--null");
            Intent mIntent = new Intent(MyApplication.context, JXGameBall.class);
            MyApplication.context.stopService(mIntent);
            return;
        }
        mParams = getmParams();
        ballView = getBallView();
        mballWindow.addView(ballView, mParams);
    }

    public void showBall() {
        if (ballView != null) {
            ballView.show();
        }
    }

    /**
     * Cached after the first lookup, taken from the game activity's window service; returns null
     * while no game activity is available and nothing is cached.
     */
    public static WindowManager getWindowManage() {
        Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
        if (mballWindow == null && gameActivity != null) {
            mballWindow = (WindowManager) gameActivity.getSystemService(WINDOW_SERVICE);
        }
        return mballWindow;
    }

    /**
     * Built once and shared until dismiss clears it. The permission check only logs its result and
     * does not change the params.
     */
    public static WindowManager.LayoutParams getmParams() {
        Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
        if (mParams == null) {
            mParams = new WindowManager.LayoutParams();
            if (JXResUtils.checkFloatPermission(gameActivity)) {
                System.out.println("permission----true");
            }else{
                System.out.println("permission----false");
            }
            mParams.format = PixelFormat.RGBA_8888;
            // Not focusable, so key input keeps going to the game while the ball floats above it.
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.gravity = Gravity.LEFT | Gravity.TOP;
            mParams.x = 0;
            // Starts at the left edge, a tenth of the way down, e.g. 192 px on a 1920 px tall
            // screen.
            mParams.y = JXDisplay.getScreenHeight(gameActivity) / 10 ;
        }
        return mParams;
    }

    /**
     * Reuses the cached menu but re-registers this object as its callback on each call.
     */
    public JXBallMenu getMenuView() {
        Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
        if (menuView == null) {
            menuView = new JXBallMenu(gameActivity);
        }
        menuView.setAnimationEnd(this);
        return menuView;
    }

    public static JXBallView getBallView() {
        Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
        if (ballView == null) {
            ballView = new JXBallView(gameActivity);
        }
        return ballView;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service only supports being started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPayAction() {
    }

    @Override
    public void onServiceAction() {
    }


    /**
     * Takes the ball out of the window before dismiss, which then skips its own removal because
     * the view no longer has a parent.
     */
    @Override
    public void onMenberAction() {
        JXGameLog.e("个人中心");
        ballView.removeTimerTask();
        mballWindow.removeView(ballView);
        dismiss();
        Asdk.setHasball(false);
    }

    @Override
    public void onGiftAction() {
        JXGameLog.e("福利");
        Activity gameActivity = JXActivityUtils.getInstance().getGameActivity();
        // Assumes a game activity is registered; it is used without a null check.
        gameActivity.startActivity(new Intent(gameActivity, GiftActivity.class));
    }

}
