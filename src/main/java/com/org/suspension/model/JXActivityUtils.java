/*
 * Holds a process-wide record of two activities and provides static helpers that start and finish
 * activities. The game activity is held by a strong reference, and HttpUtils reads it to show
 * messages. The SDK activity is held weakly, so getCurSDKActivity returns null if it was never set
 * or has been collected. The lazy singleton is created on the first getInstance call and dropped
 * by clear, after which the next call builds a new, empty instance.
 */
package com.org.suspension.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class JXActivityUtils {
	// 游戏当前Activity
	private Activity currentActivity = null;

	/**
	 * Weak so this holder does not keep a finished SDK screen alive.
	 */
	private WeakReference<Activity> sCurSDKActivityWeakRef;
	/**
	 * 该实例
	 */
	private static JXActivityUtils sInstance;

	/**
	 * 获取实例
	 */
	public static JXActivityUtils getInstance() {
		if (sInstance == null) {
			sInstance = new JXActivityUtils();
		}

		return sInstance;
	}

	/**
	 * 获取游戏当前Activity
	 */
	public Activity getGameActivity() {
		return currentActivity;
	}

	/**
	 * 设置游戏当前Activity
	 * 
	 * @param activity
	 */
	public void setGameActivity(Activity activity) {
		this.currentActivity = activity;
	}

	public Activity getCurSDKActivity() {
		return sCurSDKActivityWeakRef != null ? sCurSDKActivityWeakRef.get() : null;
	}

	public void setCurSDKActivity(Activity activity) {
		sCurSDKActivityWeakRef = new WeakReference<Activity>(activity);
	}

	/**
	 * 打开一个Activity
	 * 
	 * @param activity
	 * @param cls
	 * @param bundle
	 */
	public static void pushActivity(Activity activity, Class<?> cls, Bundle bundle) {
		// Unlike the two-argument form, this has no null check on cls and no catch, so a failed
		// start propagates to the caller.
		Intent intent = new Intent(activity, cls);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 打开一个Activity，不加参数
	 * 
	 * @param activity
	 * @param cls
	 */
	public static void pushActivity(Activity activity, Class<?> cls) {
		// A null class is ignored, and a failed start is logged instead of thrown.
		if (cls != null) {
			Intent intent = new Intent(activity, cls);
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				JXGameLog.e("No Found the Activity!");
			}
		}
	}

	/**
	 * 跳转到下一个Activity
	 * 
	 * @param activity
	 * @param cls
	 * @param bundle
	 */
	public static void popActivity(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		try {
			intent.putExtras(bundle);
			activity.startActivity(intent);
			// The caller is finished only after the new activity starts; if startActivity throws,
			// the caller stays open.
			closeActivity(activity);
		} catch (Exception e) {
			JXGameLog.e("No Found the Activity!");
		}
	}

	/**
	 * 跳转到下一个activity，不加参数
	 * 
	 * @param activity
	 * @param cls
	 */
	public static void popActivity(Activity activity, Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		try {
			activity.startActivity(intent);
			closeActivity(activity);
		} catch (Exception e) {
			JXGameLog.e("No Found the Activity!");
		}
	}

	/**
	 * 关闭Activity
	 * 
	 * @param activity
	 **/
	public static void closeActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * 对象置空
	 */
	public static void clear() {
		// Also drops both stored activity references along with the instance.
		sInstance = null;
	}


}
