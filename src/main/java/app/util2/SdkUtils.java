/*
 * Holds process-wide SDK state: the Application handed over by setApplication, a lazily created
 * main-thread Handler, and a publisher value kept in SpUtil. It derives a channel code by hashing
 * a device id twice and builds pipe-separated device description strings. It also runs tasks on
 * the main thread and guards a browser download behind a confirmation on mobile data.
 * setApplication must run before getApplication or getAppContext, since both read the static
 * field.
 */
package app.util2;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.callback.DialogListener;
import app.dialog.ConfirmDialog;
import fly.fish.open.util.FileUtils;
import fly.fish.util.NetworkUtils;

public class SdkUtils {
	private static Handler mainHandler;
	private static Application application;
	private static final String TAG = LogUtil.buildTag("SDKUtils");

	public static Application getApplication() {
		return application;
	}

	public static String getChannelCode(Context ctx) {
		String deviceId2 = Md5Util.md5(DeviceUtils.getDeviceId2(ctx));
		// 将MD5按奇偶位拆分，加盐拼接后再次MD5
		char[] chars = deviceId2.toCharArray();
		String chars1 = "";
		String chars2 = "";
		// Example: a digest starting "abcd" puts "b","d" in chars1 and "a","c" in chars2, so the
		// salted text is the odd-index run, then the fixed salt, then the even-index run.
		for (int i = 0; i < chars.length; i++) {
			if (i % 2 == 0) {
				chars2 = chars2 + chars[i];
			} else {
				chars1 = chars1 + chars[i];
			}
		}
		deviceId2 = chars1 + "YOUR_CHANNEL_SALT" + chars2;
		return Md5Util.md5(deviceId2);
	}

	public static String getChannelClassName(Context ctx) {
		// Reads only the first line of the bundled asset file.
		return FileUtils.readAssetsFirstLine(ctx, "ChannelOpenClassName.txt");
	}

	public static String getPublisher(Context context) {
		// Stored under asdk_publisher through SpUtil, so it is Base64-encoded on disk and decoded
		// here; "" when unset.
		return SpUtil.getInstance(context).getString("asdk_publisher", "");
	}

	public static void setPublisher(Context context, String publisher){
		SpUtil.getInstance(context).putString("asdk_publisher", publisher);
	}

	public static void setApplication(Application application) {
		SdkUtils.application = application;
	}

	public static Context getAppContext() {
		// Throws NullPointerException if setApplication has not run yet.
		return application.getApplicationContext();
	}

	public static Handler getMainHandler() {
		// Created on first use and bound to the main looper, so posted tasks run on the UI thread.
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	/**
	 * 获取手机型号和品牌
	 */
	public static String getAppInfo() {
		return DeviceUtils.getModel() + "|" + DeviceUtils.getBrand();
	}

	public static String getOsVersionTag() {
		// Starts with a separator so it can be appended straight after getAppInfo.
		return "|" + "android" + DeviceUtils.getOsVersion();
	}

	/**
	 * 手机信息
	 */
	public static String getDeviceInfo(Context context) {
		// Result shape is model|brand|android<version>|<device_flag>, with an empty last field
		// when device_flag is unset.
		return getAppInfo() + getOsVersionTag() + "|" + SpUtil.getInstance(context).getString(
				"device_flag", "");
	}

	public static boolean isMainThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	public static void runOnMainThread(Runnable runnable) {
		runOnMainThreadDelayed(runnable, 0);
	}

	public static void runOnMainThreadDelayed(Runnable runnable, long delay) {
		if (runnable == null) return;
		// A zero delay on the main thread runs the task inline and synchronously; every other case
		// posts it, so zero delay from a worker thread is still asynchronous.
		if (delay == 0 && isMainThread()) {
			runnable.run();
		} else {
			getMainHandler().postDelayed(runnable, delay);
		}
	}

	public static void showDownloadDialog(final Activity context, final String downloadUrl) {
		// A null or finishing activity makes this a no-op, so no dialog attaches to a closing
		// window.
		if (context != null && !context.isFinishing()) {
			// On mobile data the user sees a confirmation first; on any other network the browser
			// opens at once.
			if (NetworkUtils.isMobileNetwork(context)) {
				String msg = ResourceUtils.getString(context, "asdk_download_by_mobile_network");
				String sure = ResourceUtils.getString(context, "asdk_sure");
				String cancel = ResourceUtils.getString(context, "asdk_cancel");
				ConfirmDialog iDialog = ConfirmDialog.getInstance();
				iDialog.showWithButtons(context, msg, sure, cancel, new DialogListener() {
					@Override
					public void onShow(Dialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onDismiss(Dialog dialog) {
						// The browser is opened from the dismiss callback, after the dialog has
						// closed.
						dialog.dismiss();
						AppUtils2.openUrlInBrowser(context, downloadUrl);
					}
				});
			} else {
				AppUtils2.openUrlInBrowser(context, downloadUrl);
			}
		}
	}
}
