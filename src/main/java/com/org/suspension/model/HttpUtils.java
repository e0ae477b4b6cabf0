/*
 * Sends JSON POST requests to the outerinterface endpoints and turns each reply into a shown
 * message, a Handler message, or both. The three public builders read account or game values from
 * MyApplication, serialize them as JSON and pass the endpoint URL to UrlPost. UrlPost posts on a
 * new thread and derives a key from that URL. analyseData then branches on the key: failed replies
 * show one fixed message, and successful ones are parsed and sent to the caller's Handler under a
 * per-endpoint what code. Parsing runs on the worker thread, so callers get results through the
 * Handler's looper.
 */
package com.org.suspension.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import fly.fish.asdk.MyApplication;
import fly.fish.open.util.ManifestInfo;
import fly.fish.tools.MLog;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

	/**
	 * The base address comes from ManifestInfo.serverUrl, which is passed the literal URL; each
	 * endpoint below is this base plus a script name.
	 */
	private static String url = ManifestInfo.serverUrl(MyApplication.context, "https://api.example:8084/outerinterface/");
	private static String url_getlianxi = url + "getlianxi.php";// 获取联系渠道接口
	private static String url_getuserinfo = url + "getuserinfo.php";// 获取用户信息
	private static String url_setname = url + "andsetname.php";// 设置昵称接口

	/**
	 * 请求异步请求
	 * 
	 * @param mhandle
	 * @param urls
	 *            服务器地址
	 */
	public static void UrlPost(final Handler mhandle, final String urls, final String params) {
		// postMethod blocks, so each call gets its own new thread with no pool or cancellation,
		// and results reach the caller only through mhandle.
		new Thread(new Runnable() {
			public void run() {

				// 发起请求，将得到的数据传到数据解析类去
				String str = fly.fish.tools.HttpUtils.postMethod(urls, params, "utf-8");
				// 打印服务器返回数据
				System.out.println("response--" + str);

				// Key example: ".../outerinterface/getlianxi.php" has no "=", so the text between
				// the last "/" and ".php" gives "getlianxi"; a URL ending "?a=setphone" would give
				// "setphone"; anything else stays "httptest".
				String key = "httptest";
				if (urls.contains("=")) {
					int p1 = urls.lastIndexOf("=");
					int p2 = urls.length();
					key = urls.substring(p1 + 1, p2);
				} else if (urls.contains(".php")) {
					int p1 = urls.lastIndexOf("/");
					int p2 = urls.lastIndexOf(".php");
					key = urls.substring(p1 + 1, p2);
				}

				analyseData(mhandle, key, str,params);

			}
		}).start();
	}

	/**
	 * 解析回调Json数据
	 * 
	 * @param key
	 * @param result
	 */
	private static void analyseData(Handler mhandle, String key, String result,String params) {
		// 关闭loading窗
		JXResUtils.disDialog();
		// 获取当前activity栈顶
		Activity currentActivity = JXActivityUtils.getInstance().getGameActivity();

		// A null or empty body, or one containing "error", "exception" or "Fatal" anywhere, counts
		// as failure even if it is valid JSON; the listed keys all show the same fixed message,
		// and any other key fails silently.
		if (result == null || result.equals("") || result.contains("error") || result.contains("exception")
				|| result.contains("Fatal")) {
			if (key.contains("getverifycode")) {
				JXResUtils.showLog(currentActivity, "网络错误");
			} else if (key.contains("setphone")) {
				JXResUtils.showLog(currentActivity, "网络错误");
			} else if (key.contains("unbundphone")) {
				JXResUtils.showLog(currentActivity, "网络错误");
			} else if (key.contains("setidcard")) {
				JXResUtils.showLog(currentActivity, "网络错误");
			} else if (key.contains("setpassword")) {
				JXResUtils.showLog(currentActivity, "网络错误");
			} else if (key.contains("getuserinfo")) {
				JXResUtils.showLog(currentActivity, "网络错误");
			} else if (key.contains("andsetname")) {
				JXResUtils.showLog(currentActivity, "网络错误");
			} else if (key.contains("getlianxi")) {
				JXResUtils.showLog(currentActivity, "网络错误");
			}
		} else {
			// The first three keys must match exactly, while the later ones only need to contain
			// the name; whenever code is not "0", the server's msg is shown and no message is
			// sent.
			if (key.equals("getverifycode")) {
				try {
					JSONObject jsobj = new JSONObject(result);
					if (jsobj.getString("code").equals("0")) {
						JSONObject data = jsobj.getJSONObject("data");
						data.getString("verifycode");
					} else {
						JXResUtils.showLog(currentActivity, jsobj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (key.equals("setphone")) {// 绑定
				try {
					JSONObject jsobj = new JSONObject(result);
					if (jsobj.getString("code").equals("0")) {
						JXResUtils.showLog(currentActivity, jsobj.getString("msg"));
						// Fallback used when the reply lacks data.phone; message 0 then carries
						// this text as its only array element.
						String phone = "已绑定";
						try {
							JSONObject data = jsobj.getJSONObject("data");
							phone = data.getString("phone");
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.what = 0;
						msg.obj = new Object[] { phone };
						mhandle.sendMessage(msg);
					} else {
						JXResUtils.showLog(currentActivity, jsobj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (key.equals("unbundphone")) {
				// what codes by key: unbundphone 1, setidcard 2, setpassword 3, andsetname 5;
				// getuserinfo sends 4, and setphone and getlianxi both send 0.
				decodeJSData(currentActivity, mhandle, result, "解绑成功", 1);
			} else if (key.equals("setidcard")) {
				decodeJSData(currentActivity, mhandle, result, "认证成功", 2);
			} else if (key.equals("setpassword")) {
				decodeJSData(currentActivity, mhandle, result, "修改成功", 3);
			} else if (key.contains("getuserinfo")) {
				try {
					JSONObject jsobj = new JSONObject(result);
					if (jsobj.getString("code").equals("0")) {
						// Defaults survive a missing data object or field, so message 4 carries
						// [viplevel, name] with viplevel first; if name is missing, viplevel is
						// not read and stays "0".
						String name = "";// 用户名称
						String viplevel = "0";// vip等级
						Message msg = new Message();
						try {
							name = jsobj.getJSONObject("data").getString("name");
							viplevel = jsobj.getJSONObject("data").getString("viplevel");
						} catch (Exception e) {
							e.printStackTrace();
						}
						msg.what = 4;
						msg.obj = new Object[] { viplevel, name };
						mhandle.sendMessage(msg);
					} else {
						JXResUtils.showLog(currentActivity, jsobj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (key.contains("andsetname")) {
				decodeJSData(currentActivity, mhandle, result, "设置成功", 5);
			} else if (key.contains("getlianxi")) {
				try {
					JSONObject jsobj = new JSONObject(result);
					if (jsobj.getString("code").equals("0")) {
						// If qq is missing, the exception skips reading email too, so both stay
						// empty and GiftActivity keeps its current text for each.
						String qq = "";// qq
						String email = "";// 邮箱
						Message msg = new Message();
						try {
							qq = jsobj.getJSONObject("data").getString("qq");
							email = jsobj.getJSONObject("data").getString("email");
						} catch (Exception e) {
							e.printStackTrace();
						}
						msg.what = 0;
						msg.obj = new Object[] { qq, email };
						mhandle.sendMessage(msg);
					} else {
						JXResUtils.showLog(currentActivity, jsobj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
		}
	}

	// 解析返回的data没有返回数据
	private static void decodeJSData(Activity gameActivity, Handler mhandle, String result, String logstr, int handlecode) {
		// For replies without a payload: code "0" shows logstr and sends an empty message with
		// handlecode; any other code shows the server's msg, and malformed JSON is only printed.
		try {
			JSONObject jsobj = new JSONObject(result);
			if (jsobj.getString("code").equals("0")) {
				JXResUtils.showLog(gameActivity, logstr);
				mhandle.sendEmptyMessage(handlecode);
			} else {
				JXResUtils.showLog(gameActivity, jsobj.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户信息接口
	 */
	public static void getuserinfo(Handler mhandle) {
		String accountid = MyApplication.getAppContext().getGameArgs().getAccount_id();

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			// The body is {"accountid": ...}, with the account id read from the game arguments at
			// call time.
			jsonObj.put("accountid", accountid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = jsonObj.toString();
		MLog.a("ASDK", "param_json:" + params);

		String urls = url + "getuserinfo.php";
		UrlPost(mhandle, urls, params);
	}

	/**
	 * 已有用户设置昵称
	 */
	public static void setname(Handler mhandle, String name) {
		String accountid = MyApplication.getAppContext().getGameArgs().getAccount_id();

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			jsonObj.put("accountid", accountid);
			// Both the account id and the new name travel in one JSON body to andsetname.php.
			jsonObj.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = jsonObj.toString();
		MLog.a("ASDK", "param_json:" + params);

		String urls = url + "andsetname.php";
		UrlPost(mhandle, urls, params);
	}

	/**
	 * 获取联系方式
	 */
	public static void getlianxi(Handler mhandle) {
		String gameno = MyApplication.getAppContext().getGameArgs().getGameno();// 游戏id
		String publisher = MyApplication.getAppContext().getGameArgs().getPublisher();// 渠道号

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			// The server receives the game number as gameid and the publisher as pub.
			jsonObj.put("gameid", gameno);
			jsonObj.put("pub", publisher);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String params = jsonObj.toString();
		MLog.a("ASDK", "param_json:" + params);

		String urls = url + "getlianxi.php";
		UrlPost(mhandle, urls, params);
	}

}
