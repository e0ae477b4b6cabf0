/*
 * Plays the Unity side against UnityBridge. Messages that the bridge would send to Unity, and the
 * exit line, show up here as println lines on System.out. A replacement stream records them in a
 * list and counts exits, and awaitMessage reads JSON replies from that list. The single test runs
 * in order: launch from MainActivity, launch init, SDK init, login, payment, role data, ads,
 * errors, exit, device and window helpers, restart alarm, and startup reporting. It relies on the
 * shared test server and the captured message list.
 */
package com.sdk.zhouyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.SdkTestHelper.alipay;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.awaitDialog;
import static testsupport.SdkTestHelper.click;
import static testsupport.SdkTestHelper.phoneScreenLogin;
import static testsupport.SdkTestHelper.server;
import static testsupport.SdkTestHelper.withText;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import app.util2.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    /**
     * The real stdout, kept so captured lines still print and so it can be put back after each
     * test.
     */
    private final PrintStream console = System.out;
    /**
     * Each entry is one message sent to the SDKObject receiver, stored as "method payload" with
     * the receiver prefix removed.
     */
    private final List<String> unity = new ArrayList<>();
    private UnityBridge bridge;
    /**
     * Counts printed exit-game lines, because exiting sends nothing to the list of Unity messages.
     */
    private int exits;

    @Before
    public void listenAsUnity() {
        // Only println(String) is overridden; output through any other PrintStream method goes to
        // a buffer that nothing reads.
        System.setOut(new PrintStream(new ByteArrayOutputStream(), true) {
            @Override
            public void println(String line) {
                console.println(line);
                if (line.equals("OnRecMsg  SDK_ExitGame")) {
                    exits++;
                }
                if (line.startsWith("UnitySendMessage SDKObject.")) {
                    unity.add(line.substring("UnitySendMessage SDKObject.".length()));
                }
            }
        });
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    /** The message Unity received last by that method. */
    private JSONObject awaitMessage(String method, String containing) throws Exception {
        // The wait ensures a match exists, so the scan from the newest entry back always stops;
        // cutting method length plus one drops the method and its space, e.g. 17 + 1 = 18
        // characters for ReceiveMsgFromSDK.
        await(method + " " + containing, () -> unity.stream().anyMatch(m -> m.startsWith(method + " ") && m.contains(containing)));
        for (int i = unity.size() - 1; ; i--) {
            if (unity.get(i).startsWith(method + " ") && unity.get(i).contains(containing)) {
                return new JSONObject(unity.get(i).substring(method.length() + 1));
            }
        }
    }

    private void send(String json) {
        bridge.OnRecSDKMsgFromUnity(json);
        // Idles the main looper so that work the bridge posted runs before the test reads replies.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void unityDrivesTheSdkThroughTheBridge() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity opens the bridge only after a short delay, so the looper is advanced 100 ms
        // before reading the started intent.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(UnityBridge.class.getName(), started.getComponent().getClassName());
        ActivityController<UnityBridge> controller = Robolectric.buildActivity(UnityBridge.class, started).setup();
        bridge = controller.get();
        await("startup report", () -> server().reports().stream().anyMatch(r -> r.startsWith("event=OnCreate&")));

        bridge.InitPlatformBridge("SDKObject", "true", "true");
        // The permission dialog has to be confirmed before the launch-init reply is sent.
        bridge.OnRecSDKLaunchInit(false, "dhxj-game-key", true);
        click(awaitDialog("tv_permission"), "btn_comfirm");
        JSONObject launch = awaitMessage("ReceiveLaunchInitMsgFromSDK", "operateResult");
        assertEquals("enOperateResult_OK", launch.getString("operateResult"));
        assertFalse(launch.getBoolean("isHadExitBox"));

        String init = "{\"enSDKOperateType\":0,\"cpid\":\"1001\",\"gameid\":\"2001\",\"gamekey\":\"dhxj-game-key\",\"gamename\":\"dhxj\"}";
        send(init);
        assertEquals("enOperateResult_OK", awaitMessage("ReceiveMsgFromSDK", "\"enSDKOperateType\":0").getString("operateResult"));
        // Repeating init must produce no further message, even after a second of idling.
        int before = unity.size();
        send(init);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(before, unity.size());

        send("{\"enSDKOperateType\":1,\"gamekey\":\"dhxj-game-key\"}");
        // The phone login returns the new account id, and the reply must carry the server's
        // session for that account.
        String id = phoneScreenLogin(bridge, "13800009999");
        JSONObject login = awaitMessage("ReceiveMsgFromSDK", "\"accountid\":\"" + id + "\"");
        assertEquals(server().account(id).sessionid, login.getString("sessionid"));

        // The payment reply is matched by the custom order id and must echo the type, a zero
        // status and the price as sum.
        send("{\"enSDKOperateType\":3,\"price\":\"6\",\"productId\":\"p6\",\"customInfo\":\"role-7\",\"customOrderId\":\"U-1\","
                + "\"productDescription\":\"60 钻石\",\"callbackURL\":\"http://game.example/notify\",\"gameKey\":\"dhxj-game-key\"}");
        alipay(bridge, "pay");
        JSONObject pay = awaitMessage("ReceiveMsgFromSDK", "\"customorderid\":\"U-1\"");
        assertEquals(3, pay.getInt("enSDKOperateType"));
        assertEquals("0", pay.getString("status"));
        assertEquals("6", pay.getString("sum"));

        send("{\"enSDKOperateType\":4,\"roleId\":\"r9\",\"roleName\":\"剑客\"}");
        await("role data", () -> server().reports().stream().anyMatch(r -> r.startsWith("event=role&") && r.contains("\"roleId\":\"r9\"")));

        send("{\"enSDKOperateType\":5,\"operate\":\"showAD\",\"sceneValue\":\"s1\"}");
        // Showing an ad before any is loaded fails with a code; after a load, showing it and
        // clicking Close yields the completed and close callbacks.
        assertTrue(awaitMessage("ReceiveMsgFromSDK", "showADFailed").has("code"));
        send("{\"enSDKOperateType\":5,\"operate\":\"loadAD\",\"sceneValue\":\"s1\"}");
        awaitMessage("ReceiveMsgFromSDK", "onReadyAd");
        send("{\"enSDKOperateType\":5,\"operate\":\"showAD\",\"sceneValue\":\"s1\"}");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick();
        awaitMessage("ReceiveMsgFromSDK", "onCompletedAd");
        awaitMessage("ReceiveMsgFromSDK", "onCloseAd");

        send("{\"enSDKOperateType\":99}");
        // An unknown operation type is reported through the exception channel with this exact
        // text.
        await("unknown type", () -> unity.get(unity.size() - 1).equals("ReceiveExceptionFromSDK BBSDK_Manager.RecMsgFromUnity,不存在sdkOperateType:99"));
        send("{not json");
        await("malformed", () -> unity.get(unity.size() - 1).startsWith("ReceiveExceptionFromSDK "));
        int exitBefore = unity.size();
        // Neither the exit request nor the exit box sends a message to Unity.
        send("{\"enSDKOperateType\":2}");
        bridge.ShowSdkExitBox();
        assertEquals(exitBefore, unity.size());
        // Going to the background quits nothing.
        controller.pause().stop();
        // Across the exit request and the exit box, the exit line was printed exactly once, and
        // pausing and stopping added none.
        assertEquals(1, exits);
        controller.restart().resume();

        assertEquals(DeviceUtils.getDeviceId2(bridge), bridge.GetDeviceUniqueId());
        assertFalse(bridge.getCheckState());
        assertFalse(bridge.isNotchScreen());
        assertNull(bridge.getSafeInset());
        bridge.hideStatusBar();
        ShadowLooper.idleMainLooper();
        // Hiding the status bar sets the hide-navigation flag, and showing it clears the
        // fullscreen window flag.
        assertTrue((bridge.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        bridge.showStatusBar();
        ShadowLooper.idleMainLooper();
        assertEquals(0, bridge.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        long now = System.currentTimeMillis();
        bridge.DoRestart(0);
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) bridge.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // DoRestart(0) schedules an alarm about ten seconds ahead, allowing 2 s of slack, which
        // restarts an activity of this package.
        assertTrue(Math.abs(alarm.triggerAtTime - now - 10000) < 2000);
        assertEquals(bridge.getPackageName(), Shadows.shadowOf(alarm.operation).getSavedIntent().getComponent().getPackageName());

        int reports = (int) server().reports().stream().filter(r -> r.startsWith("event=OnCreate&")).count();
        // A bridge started with hasPostOnCreate true must not report OnCreate again, so the count
        // stays the same.
        Robolectric.buildActivity(UnityBridge.class, new Intent(bridge, UnityBridge.class).putExtra("hasPostOnCreate", true)).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(reports, server().reports().stream().filter(r -> r.startsWith("event=OnCreate&")).count());
    }
}
