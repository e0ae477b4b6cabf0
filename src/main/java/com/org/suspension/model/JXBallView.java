/*
 * Shows a draggable floating ball in a window managed by the shared window manager, and can toggle
 * a menu view above it. show() plays an intro animation and then a spinning loader. timerForHide()
 * then starts a repeating timer whose messages reach mTimerHandler on the main thread. When the
 * game activity is on top, the handler hides the menu and pushes the ball half off its screen edge
 * at half opacity. Touches restore full size, move the window with the finger and snap it to the
 * nearer side. isInitingLoader, mShowLoader and mIsRight carry this state between the touch, timer
 * and handler paths.
 */
package com.org.suspension.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class JXBallView extends FrameLayout implements View.OnTouchListener {
	private FrameLayout mFloatLogoFra;
	private ImageView mLogoImv;
	private ImageView mLoaderImv;

	private boolean isActionLoading;
	private boolean isInitingLoader;
	/**
	 * Static, so every ball view shares the menu last created by createBigView; the handler and
	 * the click listener use it without null checks, so it must be assigned before they run.
	 */
	private static JXBallMenu mFloatMenuLine;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams smallWmParams;
	private boolean mIsRight;
	private boolean mDraging;
	private float mTouchStartX;
	private float mTouchStartY;
	private Context mContext;
	/**
	 * Set true by show() and cleared once the intro animation starts or the loader is cancelled.
	 */
	private boolean mShowLoader = true;

	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Message codes for mTimerHandler; the literal 102 used below is the third code, for the
	 * delayed half-hide step.
	 */
	private final int HANDLER_TYPE_HIDE_LOGO = 100;
	private final int HANDLER_TYPE_CANCEL_ANIM = 101;
	public int mScreenWidth;
	public int mScreenHeight;

	/**
	 * Bound to the main looper because TimerTask.run executes on the Timer's background thread,
	 * and views may only be changed on the UI thread.
	 */
	final Handler mTimerHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
				// 如果计时器倒数结束
				if (isInitingLoader) {
					// Returning here leaves isInitingLoader true, so the next 3000 ms repeat of
					// the hide timer tries again until the game activity is on top.
					if (!isTopActivity(JXActivityUtils.getInstance().getGameActivity())) {
						return;
					}
					// Clearing the flag turns later repeats of the same timer task into no-ops
					// until show() or a touch-down sets it again.
					isInitingLoader = false;
					mShowLoader = false;
					mFloatMenuLine.setVisibility(View.GONE);
					// 100毫秒后开始隐藏
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							mTimerHandler.sendEmptyMessage(102);
						}
					}, 100);

				}
			} else if (msg.what == HANDLER_TYPE_CANCEL_ANIM) {

				resetLogoSize();
				mLoaderImv.clearAnimation(); // 清理动画
				mLoaderImv.setVisibility(View.GONE);
				mShowLoader = false;
			}else if(msg.what ==102){
				// 悬浮球半隐藏到屏幕边缘并变为半透明
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFloatLogoFra
						.getLayoutParams();
				// Pushing the logo frame out by half its width leaves half the ball visible, e.g.
				// width 120 gives a margin of -60 on the snapped side.
				int padding = mFloatLogoFra.getWidth() / 2;
				if (mIsRight) {
					// Only applied when the frame is not already offset, so repeated hide messages
					// do not change the margins again.
					if (layoutParams.rightMargin <= 0) {
						layoutParams.setMargins(0, 0, -padding, 0);
						mFloatLogoFra.setLayoutParams(layoutParams);
					}
				} else {
					if (layoutParams.leftMargin >= 0) {
						layoutParams.setMargins(-padding, 0, 0, 0);
						mFloatLogoFra.setLayoutParams(layoutParams);
					}
				}
				// The transparency applies to the whole floating window, and updateViewLayout is
				// needed for the new alpha to take effect.
				smallWmParams.alpha = 0.5f;
				mWindowManager.updateViewLayout(JXBallView.this,smallWmParams );
				JXGameLog.e("结束动画"+smallWmParams);
				refreshFloatMenu(mIsRight);

			}
			super.handleMessage(msg);
		}
	};


	public JXBallView(Context context) {
		super(context);
		mContext = context;
		mScreenWidth = JXDisplay.getScreenWidth(context);
		mScreenHeight = JXDisplay.getScreenHeight(context);
		mWindowManager = JXGameBall.getWindowManage();
		smallWmParams= JXGameBall.getmParams();
		JXGameLog.e("原生的"+smallWmParams);
		initBallView();
	}

	/**
	 * Compares the top activity of the most recent running task with the given activity's class
	 * name; a name that merely contains the class name also counts as a match.
	 */
	private boolean isTopActivity(Activity activity) {
		String cmdName = activity.getClass().getName();
		ActivityManager.RunningTaskInfo info = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(1).get(0);
		String activityName = info.topActivity.getClassName();
		if (activityName.contains(cmdName)) {
			return true;
		}
		return false;
	}



	/**
	 * Undoes the negative margins set by the half-hide step so the ball is fully visible again.
	 */
	private void resetLogoSize() {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFloatLogoFra.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, 0);
		mFloatLogoFra.setLayoutParams(layoutParams);
		mFloatLogoFra.setPadding(0, 0, 0, 0);
	}

	private void initBallView() {
		View content = createBigView(mContext);
		addView(content);
		bringToFront();

		mFloatMenuLine.setVisibility(View.GONE);
		// The timer is created here, after the view tree, because show(), cancleAnim() and the
		// hide step all schedule tasks on it.
		mTimer = new Timer();
	}

	private View createBigView(final Context context) {
		FrameLayout bigView = new FrameLayout(context);
		// The menu height dimension is already in pixels.
		FrameLayout.LayoutParams params = JXDisplay.createLayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(JXResUtils.getDimenId("hn_menu_height")));
		params.gravity = Gravity.CENTER;
		bigView.setLayoutParams(params);

		// The menu comes from a newly constructed JXGameBall's getMenuView, which registers that
		// same object as the menu's action callback.
		JXBallView.mFloatMenuLine = new JXGameBall().getMenuView();
		bigView.addView(mFloatMenuLine);

        View smallView = LayoutInflater.from(context).inflate(JXResUtils.getLayoutId("hnsdk_ball_view"), null);
        mFloatLogoFra = (FrameLayout) smallView.findViewById(JXResUtils.getId("jxsdk_ball_layout"));
        mLogoImv = (ImageView) smallView.findViewById(JXResUtils.getId("mFloatLogoImv"));
        mLoaderImv = (ImageView) smallView.findViewById(JXResUtils.getId("mFloatLoaderImv"));
        mLogoImv.setOnTouchListener(this);
        mLogoImv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDraging) {
                    return;
                }
                if (mFloatMenuLine.getVisibility() == View.VISIBLE) {
                    mFloatMenuLine.setVisibility(View.GONE);
                } else {
                    mFloatMenuLine.setVisibility(View.VISIBLE);
                }
            }
        });
        mLoaderImv.setVisibility(View.INVISIBLE);

		// The logo frame lets its children draw outside its bounds, while the outer container
		// clips to its own bounds.
		mFloatLogoFra.setClipChildren(false);
		mFloatLogoFra.setClipToPadding(false);
		bigView.setClipChildren(true);
		bigView.setClipToPadding(true);

        bigView.addView(mFloatLogoFra);
        // Measures the container once with unspecified sizes so its children get their natural
        // dimensions before the window is laid out.
        bigView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return bigView;
    }

	/**
	 * Restores full opacity and size and aligns the ball to its current side. It then plays a 600
	 * ms scale-and-fade intro, whose listener starts the loader, and arms the hide timer.
	 */
	public void show() {
		mShowLoader = true;
        refreshFloatMenu(mIsRight);
        isInitingLoader = true;
        resetLogoSize();
        smallWmParams.alpha = 1f;
		mWindowManager.updateViewLayout(this, smallWmParams);

        // mShowLoader was just set true, so this block runs on every call.
        if (mShowLoader) {
            mShowLoader = false;
            AnimationSet animationSet = new AnimationSet(true);
            // Grows from half to full size, pivoting on the view's left-bottom corner (x 0.0, y
            // 1.0 of itself).
            ScaleAnimation scaleAnim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                      Animation.RELATIVE_TO_SELF, 0.0f,
                      Animation.RELATIVE_TO_SELF, 1.0f);
            animationSet.addAnimation(scaleAnim);

            AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1.0f);
            animationSet.addAnimation(alphaAnim);
            animationSet.setDuration(600);
            animationSet.setInterpolator(new AccelerateInterpolator());
            animationSet.setFillAfter(false);
            animationSet.setAnimationListener(new LoadImgListenr());
            // 启动
            mLogoImv.startAnimation(animationSet);
            timerForHide();
        }
    }
	/**
	 * Turns the end of the intro animation into an endless loader spin and schedules that spin to
	 * stop.
	 */
	private class LoadImgListenr implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			mLoaderImv.setVisibility(View.VISIBLE);
			// One full turn every 800 ms around the parent's centre, repeated without end (repeat
			// count -1) until cancleAnim's message clears it.
			RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
					Animation.RELATIVE_TO_PARENT, 0.5f,
					Animation.RELATIVE_TO_PARENT, 0.5f);
			LinearInterpolator lin = new LinearInterpolator();
			rotateAnim.setInterpolator(lin);
			rotateAnim.setRepeatCount(-1);// 设置重复次数
			rotateAnim.setDuration(800);
			rotateAnim.setRepeatMode(Animation.RESTART);
			mLoaderImv.startAnimation(rotateAnim);

			cancleAnim();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Aligns the logo image to the left or right of its frame and has the menu, when present, lay
	 * itself out for the same side.
	 */
	private void refreshFloatMenu(boolean isRight) {
		if (isRight) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLogoImv.getLayoutParams();
			layoutParams.gravity = Gravity.RIGHT;
			mLogoImv.setLayoutParams(layoutParams);
		} else {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLogoImv.getLayoutParams();
			layoutParams.gravity = Gravity.LEFT;
			mLogoImv.setLayoutParams(layoutParams);
		}

		if (mFloatMenuLine != null) {
			mFloatMenuLine.showMenuOration(isRight);
		}
	}

	/**
	 * Cancels any pending hide task and schedules a new one that first fires after 6000 ms and
	 * then every 3000 ms. Each run posts HANDLER_TYPE_HIDE_LOGO to the main thread.
	 */
	private void timerForHide() {
		if (isActionLoading) {
			Log.e("", "加载动画正在执行,不能启动隐藏悬浮的定时器");
			return;
		}

		isInitingLoader = true;
		removeTimerTask();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = mTimerHandler.obtainMessage();
				message.what = HANDLER_TYPE_HIDE_LOGO;
				mTimerHandler.sendMessage(message);
			}
		};
		// isInitingLoader was just set true, so this check always passes; only a missing timer
		// skips scheduling.
		if (isInitingLoader) {
			if (mTimer != null)
				mTimer.schedule(mTimerTask, 6000, 3000);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		removeTimerTask();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchStartX = event.getX();
			mTouchStartY = event.getY();
			isInitingLoader = true;
			resetLogoSize();
			smallWmParams.alpha = 1f;
			mWindowManager.updateViewLayout(this, smallWmParams);

			mDraging = false;
			break;

		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float moveY = event.getY();

			// Marks a drag only when both axes moved more than 5 px, so a tap or a purely
			// horizontal or vertical slide still counts as a click.
			if (Math.abs(mTouchStartX - moveX) > 5 && Math.abs(mTouchStartY - moveY) > 5) {
				mDraging = true;
			}

			if ((Math.abs(mTouchStartX - moveX) > 0 && Math.abs(mTouchStartY - moveY) > 0)) {
				// The window origin follows the raw screen position minus the touch offset inside
				// the view, e.g. rawX 400 with a start offset of 30 puts the window at x 370.
				smallWmParams.x = (int) (x - mTouchStartX);
				smallWmParams.y = (int) (y - mTouchStartY);
				mWindowManager.updateViewLayout(this, smallWmParams);

			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手后吸附到最近的屏幕边缘
			if (smallWmParams.x >= (mScreenWidth / 2)) {

				// With a 1080 px screen, x 600 is at least 540, so the ball snaps right and x
				// becomes 1080; x 300 snaps left to 0. The two conditions cover every x, so one
				// branch always runs.
				smallWmParams.x = mScreenWidth;

				mIsRight = true;
			} else if (smallWmParams.x < (mScreenWidth / 2)) {
				mIsRight = false;
				smallWmParams.x = 0;
			}

			refreshFloatMenu(mIsRight);
			timerForHide();

			mWindowManager.updateViewLayout(this, smallWmParams);

			mTouchStartX = mTouchStartY = 0;
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the click listener still fires; it
		// ignores the click when mDraging is set.
		return false;

	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (JXBallView.this.getVisibility() == View.GONE) {
			// 如果已经被隐藏了就不管了。
			return;
		}
		DisplayMetrics metrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;

		int lastX = smallWmParams.x;
		int lastY = smallWmParams.y;
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			if (mIsRight) {
				smallWmParams.x = mScreenWidth;
				smallWmParams.y = lastY;
			} else {
				smallWmParams.x = lastX;
				smallWmParams.y = lastY;
			}

			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			if (mIsRight) {
				smallWmParams.x = mScreenWidth;
				smallWmParams.y = lastY;
			} else {
				smallWmParams.x = lastX;
				smallWmParams.y = lastY;
			}
			break;
		default:
			break;
		}
		mWindowManager.updateViewLayout(JXBallView.this, smallWmParams);

	}

	/**
	 * Schedules HANDLER_TYPE_CANCEL_ANIM for 3000 ms later, which resets the logo size, stops the
	 * loader spin and hides the loader image.
	 */
	public void cancleAnim() {
		mShowLoader = false;
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mTimerHandler.sendEmptyMessage(HANDLER_TYPE_CANCEL_ANIM);// 消失
			}
		}, 3000);
	}

	/**
	 * Cancels only the repeating hide task; one-off tasks already scheduled on mTimer, such as the
	 * 100 ms hide step or the loader cancel, still run.
	 */
	public void removeTimerTask() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

}
