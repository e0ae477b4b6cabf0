/*
 * Resolves resource ids by name in the game activity's package and adds small UI helpers:
 * clipboard copy, an overlay-permission check and settings launch, a two-button prompt, a loading
 * spinner and a verification-code countdown. The two dialogs live in static fields, so each new
 * one replaces the last one stored and later calls act on that stored dialog. The spinner is shown
 * through runOnUiThread and closed by disDialog through mhandle, which also runs on the main
 * looper. The countdown runs on its own thread and sends one message per second to mhandle, which
 * writes the remaining seconds into the TextView held in cd_view.
 */
package com.org.suspension.model;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import fly.fish.asdk.MyApplication;
import fly.fish.tools.MLog;

public class JXResUtils {
	/**
	 * Created eagerly; every other member is static, so this instance carries no state of its own.
	 */
	private static JXResUtils sInstance = new JXResUtils();

	public static JXResUtils getInstance() {
		return sInstance;
	}

	/**
	 * Looks the name up as a layout in the game activity's package; getIdentifier returns 0 when
	 * nothing matches, so 0 means not found, and the catch path also returns 0. The activity is
	 * read outside the try, so a missing game activity throws to the caller.
	 */
	public static int getLayoutId(String name) {
		Activity activity = JXActivityUtils.getInstance().getGameActivity();
		String packageName = activity.getPackageName();
		int id = 0;
		try {
			id = activity.getResources().getIdentifier(name,
					"layout", packageName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.Layout." + id);
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Same lookup as getLayoutId, for the "id" resource type.
	 */
	public static int getId(String name) {
		Activity activity = JXActivityUtils.getInstance().getGameActivity();
		String packageName = activity.getPackageName();
		int id = 0;
		try {
			id = activity.getResources().getIdentifier(name, "id",
					packageName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.id." + id);
			e.printStackTrace();
		}
		return id;
	}

	public static int getDrawableId(String name) {
		Activity activity = JXActivityUtils.getInstance().getGameActivity();
		String packageName = activity.getPackageName();
		int id = 0;
		try {
			id = activity.getResources().getIdentifier(name,
					"drawable", packageName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.Drawable." + id);
			e.printStackTrace();
		}
		return id;
	}

	public static int getColorId(String name) {
		Activity activity = JXActivityUtils.getInstance().getGameActivity();
		String packageName = activity.getPackageName();
		int id = 0;
		try {
			id = activity.getResources().getIdentifier(name,
					"color", packageName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.Color." + id);
			e.printStackTrace();
		}
		return id;
	}

	public static int getStyleId(String name) {
		Activity activity = JXActivityUtils.getInstance().getGameActivity();
		String packageName = activity.getPackageName();
		int id = 0;
		try {
			id = activity.getResources().getIdentifier(name,
					"style", packageName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.Style." + id);
			e.printStackTrace();
		}
		return id;
	}

	public static int getStringId(String name) {
		Activity activity = JXActivityUtils.getInstance().getGameActivity();
		String packageName = activity.getPackageName();
		int id = 0;
		try {
			id = activity.getResources().getIdentifier(name,
					"string", packageName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.String." + id);
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Same lookup for "array"; unlike most siblings its catch only logs and prints no stack trace.
	 */
	public static int getArrayId(String name) {
		Activity activity = JXActivityUtils.getInstance().getGameActivity();
		String packageName = activity.getPackageName();
		int id = 0;
		try {
			id = activity.getResources().getIdentifier(name,
					"array", packageName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.Array." + id);
		}
		return id;
	}

	/**
	 * Same lookup for the "anim" resource type.
	 */
	public static int getjxsdkanim(String name) {
		Activity activity = JXActivityUtils.getInstance().getGameActivity();
		String packageName = activity.getPackageName();
		int id = 0;
		try {
			id = activity.getResources().getIdentifier(name, "anim",
					packageName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.jxsdk-anim." + id);
		}
		return id;
	}

	public static int getDimenId(String name) {
		Activity activity = JXActivityUtils.getInstance().getGameActivity();
		String packageName = activity.getPackageName();
		int id = 0;
		try {
			id = activity.getResources().getIdentifier(name,
					"dimen", packageName);
		} catch (Exception e) {
			Log.e("Error", "缺少R.dimen." + id);
			e.printStackTrace();
		}
		return id;
	}
	/**
	 * Scales by display density and adds 0.5 before truncating, which rounds positive values to
	 * the nearest pixel, e.g. 20 dp at density 3.0 gives 60.5, so 60.
	 */
	public static int dip2px(Context context, float dpValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Cache for island(): 0 not yet measured, 1 when width exceeds height, 2 otherwise (a square
	 * display counts as 2). It is measured once per process, so a later rotation does not change
	 * the answer.
	 */
	private static int island=0;
	public static boolean island(Activity activity){
		if (island==0) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			island = dm.widthPixels>dm.heightPixels?1:2;
		}
		return island == 1;
	}
	@SuppressWarnings("deprecation")
	public static void copy(Context context, String content) {
        // Below Honeycomb only the older text-only clipboard service exists; from Honeycomb on,
        // the content version is used. The toast is shown on both paths.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        } else {
            android.content.ClipboardManager cmb = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        }
		  
		 Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
    }
	@TargetApi(Build.VERSION_CODES.M)
	public static boolean checkFloatPermission(Context context) {
	    // Before M, overlay permission is granted at install, so the check reports true without
	    // asking the system.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

	    AppOpsManager appOpsMgr = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
		    if (appOpsMgr == null)
		        return false;
		    // Reads the overlay app-op mode directly, alongside Settings.canDrawOverlays, so
		    // either source can grant access below.
		    int mode = appOpsMgr.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(),
		            context.getPackageName());
		    System.out.println("Settings.canDrawOverlays(context)----------"+Settings.canDrawOverlays(context));
		    System.out.println("mode----------"+mode);
		    // From O on, only canDrawOverlays or MODE_ALLOWED count; on M and N a MODE_IGNORED
		    // mode is accepted as well.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		        return Settings.canDrawOverlays(context) || mode == AppOpsManager.MODE_ALLOWED;
		    }else{
		        return (Settings.canDrawOverlays(context) || mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_IGNORED) ||
		        		(Settings.canDrawOverlays(context) && mode == AppOpsManager.MODE_DEFAULT);
		    }
	}
	
	public static void openFloatPermission(Activity activity){
		Intent intent=new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,  
	            Uri.parse("package:" + activity.getPackageName()));  
      // The result comes back to the activity's onActivityResult with request code 1000; nothing
      // here re-checks the permission.
      activity.startActivityForResult(intent, 1000);
	}
	/**
	 * Latest two-button dialog. The button listeners read this field when clicked, so they dismiss
	 * whichever dialog was stored last.
	 */
	static AlertDialog dialog = null;
	public static void onCreateDialog(final Activity activity,String img,String url) {
	        if (activity==null) {
				return;
			}
	        // Views must be built on the UI thread, so the whole build is posted there and the
	        // method returns at once.
	        activity.runOnUiThread(new Runnable() {
	                public void run() {
	                    	Builder builder = new AlertDialog.Builder(activity);

	        				LinearLayout linearLayout = new LinearLayout(activity);
	        				linearLayout.setLayoutParams(new LayoutParams(
	        						LayoutParams.WRAP_CONTENT,
	        						LayoutParams.WRAP_CONTENT));
	        				linearLayout.setOrientation(LinearLayout.VERTICAL);
	        				linearLayout.setBackgroundResource(getDrawableId("hn_ball_loaded_bg"));
	        				
	        				TextView tvMsg = new TextView(activity);
	        				LinearLayout.LayoutParams tvParams = new LayoutParams(
	        						LayoutParams.WRAP_CONTENT,
	        						LayoutParams.WRAP_CONTENT);
	        				tvParams.setMargins(dip2px(activity, 20), dip2px(activity, 20), dip2px(activity, 20), dip2px(activity, 30));
	        				tvMsg.setLayoutParams(tvParams);
	        				// The second argument is a multiplier and receives the int from
	        				// dip2px(0.5), e.g. 1 at density 2.0 (0.5 × 2 + 0.5 = 1.5, truncated).
	        				tvMsg.setLineSpacing(0f, dip2px(activity, 0.5f));
	        				tvMsg.setText(getStringId("weixin_tips3"));
	        				tvMsg.setTextColor(activity.getResources().getColor(getColorId("white")));


	        				
	        				LinearLayout buttonLayout = new LinearLayout(activity);
	        				LinearLayout.LayoutParams buttonLayoutParams = new LayoutParams(
	        						LayoutParams.MATCH_PARENT,
	        						LayoutParams.MATCH_PARENT);
	        				buttonLayoutParams.setMargins(dip2px(activity, 20), 0, dip2px(activity, 20), dip2px(activity, 15));
	        				buttonLayout.setLayoutParams(buttonLayoutParams);

	        				TextView tvCancel = new TextView(activity);
	        				LinearLayout.LayoutParams cancelParams = new LayoutParams(
	        						LayoutParams.MATCH_PARENT,
	        						LayoutParams.WRAP_CONTENT, 1);
	        				cancelParams.setMargins(0,0,dip2px(activity, 8),0);
	        				tvCancel.setLayoutParams(cancelParams);
	        				tvCancel.setGravity(Gravity.CENTER);
	        				tvCancel.setText(getStringId("hn_zanbu"));
	        				tvCancel.setTextColor(activity.getResources().getColor(getColorId("black")));
	        				tvCancel.setBackgroundResource(getDrawableId("hn_ball_wx_noget"));
	        				tvCancel.setOnClickListener(new OnClickListener() {

	        					@Override
	        					public void onClick(View v) {
	        						dialog.dismiss();
	        					}
	        				});
	        				TextView tvGo = new TextView(activity);
	        				LinearLayout.LayoutParams goParams = new LayoutParams(
	        						LayoutParams.MATCH_PARENT,
	        						LayoutParams.WRAP_CONTENT, 1);
	        				goParams.setMargins(dip2px(activity, 8),0,0,0);
	        				tvGo.setLayoutParams(goParams);
	        				tvGo.setGravity(Gravity.CENTER);
	        				tvGo.setText(getStringId("hn_go"));
	        				tvGo.setTextColor(activity.getResources().getColor(getColorId("white")));
	        				tvGo.setBackgroundResource(getDrawableId("hn_ball_wx_get"));
	        				tvGo.setOnClickListener(new OnClickListener() {

	        					@Override
	        					public void onClick(View v) {
	        						// The dialog is dismissed before the other app is launched.
	        						dialog.dismiss();
	        						getWechatApi(activity);
	        					}
	        				});

	        				buttonLayout.addView(tvCancel);
	        				buttonLayout.addView(tvGo);
	        				
	        				linearLayout.addView(tvMsg);
	        				linearLayout.addView(buttonLayout);
							
	        				dialog = builder.create();
	        				dialog.show();
	        				dialog.setCancelable(true);
	        				// The content is set on the window after show(), replacing the
	        				// dialog's built-in layout with linearLayout.
	        				dialog.getWindow().setContentView(linearLayout);

	                }
	        });
	    }
	/**
	 * Starts the launcher activity of com.tencent.mm explicitly, in a new task; if it is not
	 * installed, the ActivityNotFoundException becomes a toast.
	 */
	static void getWechatApi(Activity activity) {  
	        try {  
				Intent intent = new Intent(Intent.ACTION_MAIN);
				ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmp);
				activity.startActivity(intent);
			} catch (ActivityNotFoundException ignored) {
				showLog(activity, "检查到您手机没有安装微信，请安装后使用该功能");
			}
	  }
	public static void showLog(Activity activity,final String msg){
		activity.runOnUiThread(new Runnable() {
			
			public void run() {
				// The toast uses the application context, not the activity, and is posted to the
				// UI thread so showLog can be called from any thread.
				Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Spinner shared by onCreateDialog(BaseActivity) and disDialog.
	 */
	private static AlertDialog alertDialog = null;
	/**
	 * A non-cancelable loading spinner. Only disDialog closes it; a new one closes the one before.
	 */
	public static void onCreateDialog(final BaseActivity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				Builder builder = new AlertDialog.Builder(activity);

				RelativeLayout layout = new RelativeLayout(activity);
				layout.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

				ImageView mimg = new ImageView(activity);
				// 45 × 45 raw pixels, not dip, so the spinner looks smaller on denser screens.
				LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(45,45);
				mimg.setLayoutParams(tvParams);
				Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), getDrawableId("loding_bg"));  
				mimg.setBackground(new BitmapDrawable(activity.getResources(), bmp));
				final ObjectAnimator animator = ObjectAnimator.ofFloat(mimg, "rotation", 0f,360f);
	            animator.setDuration(1500);
	            // One full turn every 1500 ms, repeating until the dialog is dismissed.
	            animator.setRepeatCount(ObjectAnimator.INFINITE);
	            animator.setRepeatMode(ObjectAnimator.RESTART);
	            animator.start();
				
				layout.addView(mimg);
				
				alertDialog = builder.create();
				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						// The animator repeats forever, so it is cancelled here; otherwise it
						// would keep running after the spinner is gone.
						animator.cancel();
					}
				});
				alertDialog.show();
				// Back presses and outside taps cannot close the spinner.
				alertDialog.setCancelable(false);
				alertDialog.getWindow().setContentView(layout);
			}
		});
	}
	/**
	 * Runs on the main thread after any spinner that onCreateDialog posted there before.
	 */
	public static void disDialog(){
		mhandle.post(new Runnable() {
			public void run() {
				// Does nothing when no spinner was ever created; dismissing an already-dismissed
				// one is harmless.
				if (alertDialog!=null) {
					alertDialog.dismiss();
				}
			}
		});
	}
	/**
	 * Seconds left in the running countdown, or 0 when none is running. While it runs, a new call
	 * only moves it to its view instead of starting a second one.
	 */
	private static int time_cd=0;
	/**
	 * Volatile because the countdown thread reads it on every tick while callers may replace it,
	 * so a later call moves the remaining ticks to the new view.
	 */
	private static volatile View cd_view;
	/**
	 * Expects obj as {activity, remaining seconds, view}. The view must be a TextView or the cast
	 * fails on the main thread.
	 */
	static Handler mhandle=new Handler(Looper.getMainLooper()){
        @Override  
        public void handleMessage(Message msg) {
               if (msg.what==0) {
           		Object[] objs=(Object[])msg.obj;
           		int time=(int) objs[1];
           		TextView tv=(TextView) objs[2];
				// While seconds remain, the view shows the count and ignores clicks; at 0 the
				// label returns and clicks work again.
				if (time > 0) {
					tv.setText(time + "秒后重试");
					tv.setClickable(false);
				} else {
					tv.setText("获取验证码");
					tv.setClickable(true);
				}
			}
        }  
   };  
    public static int getTime_cd() {
		return time_cd;
	}         
   /**
    * Synchronized so two callers cannot both see time_cd as 0 and start two threads. The worker
    * thread itself updates time_cd without the lock.
    */
   public static synchronized void verifycode_cd(final Activity activity,final View v,final int cd) {
		cd_view = v;
		if (time_cd != 0) {
			return;
		}
		time_cd = cd;
		// Trace for cd = 60: the first message carries 59 and the last carries 0, one second
		// apart, so the view is re-enabled about 59 seconds after the call, and time_cd becomes 0
		// on that same tick. A cd of 0 or below sends no messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int time = cd;
				while (time > 0) {
					time--;
					time_cd = time;
					// The activity is final, so a null activity fails on the first pass: time_cd
					// is reset and no message is ever sent.
					if (activity != null) {
						MLog.a("ASDK","verifycode_cd_----------------"+time);
						Message msg=new Message();
						msg.what=0;
						msg.obj=new Object[]{activity,time,cd_view};
						mhandle.sendMessage(msg);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						time_cd = 0;
						return;
					}
				}
				time_cd = 0;
			}
		}).start();
	}
}
