/*
 * Drives a logged-in game through two Alipay payments. The first order follows the pay page's
 * "pay" link and must end in the game's success callback and a pay report on the server. The
 * second follows the "cancel" link and must end in the fail callback. The listener and the
 * assertions share one events list.
 */
package com.torsano.activity;

import static org.junit.Assert.assertFalse;
import static testsupport.SdkTestHelper.alipay;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.launchAndInit;
import static testsupport.SdkTestHelper.payListener;
import static testsupport.SdkTestHelper.phoneLogin;
import static testsupport.SdkTestHelper.server;

import android.app.Activity;

import fly.fish.open.OpenASDK;
import fly.fish.open.bean.PayInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final List<String> events = new ArrayList<>();

    /**
     * Starts a payment of price 6 under the given order id; its result is added to events by
     * payListener.
     */
    private void pay(Activity game, String orderId) {
        PayInfo payInfo = new PayInfo();
        payInfo.setPrice("6");
        payInfo.setOrderId(orderId);
        payInfo.setProductDesc("60 钻石");
        payInfo.setPayCallbackUrl("http://game.example/notify");
        payInfo.setCustominfo("role-1");
        OpenASDK.pay(game, payInfo, payListener(events));
    }

    @Test
    public void alipayOrderIsPaidAndConfirmedAndALeftPageFails() throws Exception {
        Activity game = launchAndInit(events);
        phoneLogin(game, events, "13800002222");

        pay(game, "G-1");
        alipay(game, "pay");
        await("paid", () -> events.contains("pay ok"));
        assertFalse(events.contains("pay fail"));
        // The report carries the order id and then the price, so order G-1 at price 6 gives a line
        // starting "event=pay&data=G-1|6".
        await("attribution", () -> server().reports().stream().anyMatch(r -> r.startsWith("event=pay&data=G-1|6")));

        // The fail callback for G-1 was already ruled out above, so any "pay fail" found from here
        // on comes from G-2.
        pay(game, "G-2");
        alipay(game, "cancel");
        await("failed", () -> events.contains("pay fail"));
        // Leaving the page through the cancel link is reported as a failure, not as a cancel.
        assertFalse(events.contains("pay cancel"));
    }
}
