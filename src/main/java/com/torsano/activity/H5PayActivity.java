/*
 * H5 payment screen. It loads an Alipay HTML form or a WeChat pay URL into a WebView and reports
 * the result to LoginManager. start packs the pay type and pay info into the Intent, and onCreate
 * parses them and picks the channel. PayWebViewClient watches navigations: app schemes are handed
 * to the installed wallet app, and the Alipay return URL is checked to decide between success and
 * cancel. Every exit path goes through completePay or cancelPay, which dismiss the loading dialog,
 * notify LoginManager and finish. A back key press, a main-frame load error or a missing WeChat
 * app counts as a cancel.
 */
package com.torsano.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.login.LoginManager;
import app.sdk.dialog.LoadingDialog;
import app.util.ResourceUtil;

import fly.fish.open.util.Logger;
import fly.fish.open.util.ToastUtil;

public class H5PayActivity extends Activity {

    public static final String TAG = "H5PayActivity";

    private static final String KEY_PAY_TYPE = "payType";
    private static final String KEY_URL = "url";
    private static final String KEY_PAY_INFO = "payInfo";

    /**
     * wxpay: 微信支付 alipay: 支付宝
     */
    public static final String WXPAY = "wxpay";
    public static final String ALIPAY = "alipay";

    private String payInfo;

    private String payChannel;

    /**
     * retryCount and finishCount are never read or changed in this class.
     */
    private int retryCount = 0;
    private int finishCount = 0;

    /**
     * 支付请求码
     */
    public static final int REQUEST_CODE_PAY = 666;

    private void parseIntent() {
        Intent intent = getIntent();
        payInfo = intent.getStringExtra(KEY_PAY_INFO);
        int payType = intent.getIntExtra(KEY_PAY_TYPE, 0);
        // Only type 23 selects WeChat, and any other value selects Alipay. For example, a missing
        // extra reads as 0 and gives Alipay.
        payChannel = payType == 23 ? WXPAY : ALIPAY;
        if (payChannel.equals(WXPAY) && !isWeChatInstalled()) {
            ToastUtil.show(H5PayActivity.this, "未检测到微信，请安装");
            cancelPay();
            // finish() only schedules closing, so onCreate still goes on to setupWebView after
            // this.
            finish();
        }
    }

    private void setupWebView(View contentView) {
        WebView webView = contentView.findViewById(ResourceUtil.getViewId(this, "web_content"));
        WebSettings webSettings = webView.getSettings();
        // 是否启用js
        webSettings.setJavaScriptEnabled(true);
        // 允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 开启 DOM storage 功能
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.resumeTimers();
        // 垂直滚动条
        webView.setVerticalScrollBarEnabled(true);
        // 取消横向滚动条
        webView.setHorizontalScrollBarEnabled(false);

        webView.setWebViewClient(new PayWebViewClient());

        // For Alipay, payInfo is an HTML document rendered directly with no base URL. For WeChat,
        // payInfo is a URL loaded in a hidden WebView while the loading dialog shows until a
        // weixin: link is caught or the pay ends.
        if (payChannel.equals(ALIPAY)) {
            webView.loadDataWithBaseURL(null, payInfo, "text/html", "UTF-8", null);
        } else {
            webView.setVisibility(View.GONE);
            LoadingDialog.getInstance().show(this);
            webView.loadUrl(payInfo);
        }

    }

    public class PayWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only the page itself failing ends the pay; a failed image or script does not.
            if (request.isForMainFrame()) {
                cancelPay();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent payIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            switch (payChannel) {
                // 支付宝
                case ALIPAY: {
                    Logger.i(TAG, "shouldOverrideUrlLoading: " + url);
                    // Wallet-app links are never loaded in the WebView. They are launched only
                    // when some installed app can resolve them, and otherwise the tap is silently
                    // consumed.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        if (canResolveIntent(H5PayActivity.this, payIntent)) {
                            startActivity(payIntent);
                        }
                        return true;
                    } else if (url.contains("zfubaowapreturnurl")) { //支付同步返回
                        // The return URL counts as success only when it carries a "sign="
                        // parameter, and as a cancel otherwise. Either way the Activity finishes,
                        // and the WebView is left to handle the URL itself.
                        if (url.contains("sign=")) {
                            // 支付完成
                            completePay();
                        } else {
                            cancelPay();
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    break;
                }

                // 微信
                case WXPAY: {
                    // The loading dialog closes before WeChat opens. The result comes back through
                    // onActivityResult with REQUEST_CODE_PAY.
                    if (url.startsWith("weixin:")) {
                        LoadingDialog.getInstance().dismiss();
                        if (canResolveIntent(H5PayActivity.this, payIntent)) {
                            startActivityForResult(payIntent, REQUEST_CODE_PAY);
                        }
                        return true;
                    }
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private boolean canResolveIntent(Context context, Intent intent) {
        // True when at least one installed activity can handle the Intent.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * 判断是否安装微信
     */
    private boolean isWeChatInstalled() {
        // App 是否安装
        Intent weixin = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
        return canResolveIntent(this, weixin);
    }

    public static void start(Context context, int payType, String payInfo) {
        Intent intent = new Intent(context, H5PayActivity.class);
        intent.putExtra(KEY_PAY_TYPE, payType);
        // 替换 \/ 为 /
        intent.putExtra(KEY_PAY_INFO, payInfo.replace("\\/", "/"));
        context.startActivity(intent);
    }

    /**
     * 支付取消
     */
    private void cancelPay() {
        LoadingDialog.getInstance().dismiss();
        LoginManager.getInstance().notifyPayFail();
        finish();
    }

    private void completePay() {
        LoadingDialog.getInstance().dismiss();
        LoginManager.getInstance().notifyPaySuccess();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with this request code is reported as a successful pay, whatever resultCode
        // is.
        if (requestCode == REQUEST_CODE_PAY) {
            completePay();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before setContentView for the no-title feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View contentView = ResourceUtil.inflateView(this, "agame_activity_h5_pay", null);
        setContentView(contentView);
        parseIntent();
        setupWebView(contentView);
        afterCreate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always reports a failed pay before the default handling runs.
            cancelPay();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void afterCreate() {

    }

}
