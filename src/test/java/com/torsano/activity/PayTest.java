package com.torsano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.click;
import static testsupport.SdkTestHelper.find;
import static testsupport.SdkTestHelper.launchAndInit;
import static testsupport.SdkTestHelper.openStarted;
import static testsupport.SdkTestHelper.phoneLogin;
import static testsupport.SdkTestHelper.server;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import fly.fish.open.OpenASDK;
import fly.fish.open.bean.PayInfo;
import fly.fish.open.impl.APayListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final List<String> events = new ArrayList<>();

    private void pay(Activity game, String orderId) {
        PayInfo payInfo = new PayInfo();
        payInfo.setPrice("6");
        payInfo.setOrderId(orderId);
        payInfo.setProductDesc("60 钻石");
        payInfo.setPayCallbackUrl("http://game.example/notify");
        payInfo.setCustominfo("role-1");
        OpenASDK.pay(game, payInfo, new APayListener() {
            @Override
            public void onSuccess() {
                events.add("pay ok");
            }

            @Override
            public void onFail() {
                events.add("pay fail");
            }

            @Override
            public void onCancel() {
                events.add("pay cancel");
            }
        });
    }

    /** The browser's part: follows a link of the Alipay page, then tells the page's client. */
    private void follow(H5PayActivity page, String linkId) throws Exception {
        String html = page.getIntent().getStringExtra("payInfo");
        Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        String url = link.group(1).replace("&amp;", "&");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            in.readAllBytes();
        }
        WebView webView = find(page, "web_content");
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    private H5PayActivity orderPage(Activity game, String orderId) {
        pay(game, orderId);
        PayActivity payPage = openStarted(game, PayActivity.class);
        assertEquals("￥ 6.00", ((TextView) find(payPage, "tv_amount")).getText().toString());
        await("pay list", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(payPage, "rl_alipay");
        click(payPage, "btn_comfirm");
        await("order", payPage::isFinishing);
        return openStarted(payPage, H5PayActivity.class);
    }

    @Test
    public void alipayOrderIsPaidAndConfirmedAndALeftPageFails() throws Exception {
        Activity game = launchAndInit(events);
        phoneLogin(game, events, "13800002222");

        follow(orderPage(game, "G-1"), "pay");
        await("paid", () -> events.contains("pay ok"));
        await("attribution", () -> server().reports().stream().anyMatch(r -> r.startsWith("event=pay&data=G-1|6")));

        follow(orderPage(game, "G-2"), "cancel");
        await("failed", () -> events.contains("pay fail"));
        assertFalse(events.contains("pay cancel"));
    }
}
