/*
 * Logs in with the server in review state and exercises the SDK's channel-facing calls. It covers
 * the role data report, exit with the game's own callback, check state and a stable device id. It
 * also covers the common API calls by method name and PartnerUse: account, ids, pay URL, an
 * encrypted POST, and stored objects and strings.
 */
package fly.fish.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.launchAndInit;
import static testsupport.SdkTestHelper.phoneLogin;
import static testsupport.SdkTestHelper.server;

import android.app.Activity;

import fly.fish.open.data.PartnerUse;
import fly.fish.open.impl.CommonCallback;
import fly.fish.open.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelApiTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void uploadExitCommonApisAndPartnerData() {
        // The review state set here is what getCheckState must return below.
        server().reviewState = true;
        Activity game = launchAndInit(events);
        String id = phoneLogin(game, events, "13800005555");
        // The lifecycle calls have no assertion; they only must not throw after login.
        OpenASDK.onResume(game);
        OpenASDK.onPause(game);

        OpenASDK.uploadData("{\"roleId\":\"r1\",\"level\":3}");
        await("role report", () -> server().reports().contains("event=role&data={\"roleId\":\"r1\",\"level\":3}"));
        // The exit callback has run by the time exit returns, since the next line checks it at
        // once.
        OpenASDK.exit(game, () -> events.add("exit by game"));
        assertTrue(events.contains("exit by game"));

        assertTrue(OpenASDK.getCheckState());
        String deviceId = OpenASDK.getDeviceId(game);
        assertFalse(deviceId.isEmpty());
        // A second call gives the same device id.
        assertEquals(deviceId, OpenASDK.getDeviceId(game));

        // The common APIs run the named method and pass back its result; the default channel gives
        // false for both names, and an unknown name goes to onFail.
        assertEquals(Boolean.FALSE, fly.fish.core.Intermediary.getInstance().commonApi3(game, "isHasExitDialog"));
        OpenASDK.commonApi5(game, data -> events.add("api5 " + data), "isExternalSDK");
        assertTrue(events.contains("api5 false"));
        OpenASDK.commonApi6(game, new CommonCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                events.add("api6 ok");
            }

            @Override
            public void onFail(int code, String msg) {
                events.add("api6 fail");
            }
        }, "noSuchMethod", 1);
        assertTrue(events.contains("api6 fail"));

        assertEquals(id, PartnerUse.getAccountid(game));
        assertEquals("1001", PartnerUse.getCpid(game));
        assertEquals("2001", PartnerUse.getGameid(game));
        assertEquals(server().base + "pay.php?", PartnerUse.getPayUrl(game));
        Map<String, Object> request = new HashMap<>();
        // The paylist query is appended to the pay URL, which ends in "pay.php?".
        request.put("url", PartnerUse.getPayUrl(game) + "gameparam=paylist");
        request.put("body", "{}");
        // The encrypted POST to the server answers JSON whose code is 0.
        assertEquals(0, JsonUtils.getInt(PartnerUse.httpPOSTEncrypt(request, false), "code"));
        PartnerUse.saveObject(game, "channel_state", new java.util.ArrayList<>(List.of("a", "b")));
        assertEquals(List.of("a", "b"), PartnerUse.readObject(game, "channel_state"));
        PartnerUse.saveString(game, "channel_note", "note 1");
        assertEquals("note 1", PartnerUse.readString(game, "channel_note", ""));
        // The publisher read back is the init argument dhxj with an asdk_ prefix.
        assertEquals("asdk_dhxj", PartnerUse.readPublisher(game));
    }
}
