/*
 * Robolectric unit tests for app.util2 helpers and a few neighbours. They cover string masking,
 * width and emptiness, SharedPreferences storage, resource lookup, dp/px conversion, thread pools,
 * shell commands, system properties, SDK version checks, TextView updates, JSON and crypto
 * helpers, the debug flag and Volley's Response. The values 35 and 34 tie the expectations to the
 * SDK level Robolectric runs at and to the app's target SDK.
 */
package app.util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.zs.volley.NoConnectionError;
import com.android.zs.volley.Response;

import fly.fish.open.util.JsonUtils;
import fly.fish.open.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Util2Test {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stringUtilsMaskWidthAndEmptiness() {
        // The expected result a***ef keeps one leading and two trailing characters of the six.
        assertEquals("a***ef", StringUtils2.maskString("abcdef", 2, 3));
        // A string too short for the requested parts is expected to give an empty string.
        assertEquals("", StringUtils2.maskString("abc", 3, 2));
        // Full-width letters, digits and the ideographic space are expected to map to their ASCII
        // forms, and back again.
        assertEquals("ABC 1", StringUtils2.toHalfWidth("ＡＢＣ　１"));
        assertEquals("ＡＢＣ　１", StringUtils2.toFullWidth("ABC 1"));
        assertTrue(StringUtils2.isEmpty(null));
        assertTrue(StringUtils2.isBlank("  "));
        // Only the length of the random digits is checked, because their value changes on each
        // run.
        assertEquals(6, StringUtils2.randomNumber(6).length());
        assertTrue(StringUtils2.contentEquals("ab", new StringBuilder("ab")));
    }

    @Test
    public void spUtilStoresStringsEncodedAndObjectsWhole() {
        SpUtil sp = SpUtil.getInstance(context);
        sp.putString("k", "值 value");
        // Reads the raw value from the user_info preferences file to show that putString does not
        // store the plain text.
        String raw = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("k", null);
        assertNotEquals("值 value", raw);
        assertEquals("值 value", sp.getString("k"));
        // A missing key falls back to the default passed in.
        assertEquals("def", sp.getString("missing", "def"));

        ArrayList<String> list = new ArrayList<>(Collections.singletonList("x"));
        sp.putObject("o", list);
        // putObject and getObject round-trip a serializable list to an equal list; a missing key
        // gives null.
        assertEquals(list, sp.getObject("o"));
        assertNull(sp.getObject("none"));
        // The hex round trip includes a byte above 0x7F to cover sign handling. An odd-length
        // string is expected to give null.
        assertArrayEquals(new byte[]{0x0A, (byte) 0xFF}, SpUtil.hexToBytes(SpUtil.bytesToHex(new byte[]{0x0A, (byte) 0xFF})));
        assertNull(SpUtil.hexToBytes("ABC"));
    }

    @Test
    public void resourceUtilsFindByName() {
        assertEquals("OpenASDK", ResourceUtils.getString(context, "app_name"));
        // A missing string resource is expected to come back as an empty string, while a missing
        // layout gives id 0.
        assertEquals("", ResourceUtils.getString(context, "no_such_string"));
        assertEquals(0, ResourceUtils.getLayoutId(context, "no_such_layout"));
    }

    @Test
    public void screenUtilsConvertsUnits() {
        float density = context.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(10 * density), ScreenUtils.dpToPx(context, 10));
        // 10 dp's worth of pixels converts back to exactly 10.
        assertEquals(10, ScreenUtils.pxToDp(context, 10 * density));
    }

    @Test
    public void executorsRunTasksAndStopWhole() throws Exception {
        CountDownLatch latch = new CountDownLatch(2);
        // The latch completes only if both the fixed-pool helper and the shared TaskDispatcher run
        // their tasks within five seconds.
        new ExecutorHelper(ExecutorHelper.TYPE_FIXED, 2).execute(latch::countDown);
        TaskDispatcher.getInstance().execute(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));

        AtomicBoolean ran = new AtomicBoolean();
        ExecutorHelper helper = new ExecutorHelper(ExecutorHelper.TYPE_SINGLE, 1);
        helper.schedule(() -> ran.set(true), 200, TimeUnit.MILLISECONDS);
        // shutdownNow is called before the 200 ms delay is up. The 400 ms sleep outlasts the
        // delay, so a task still scheduled would have run and set the flag.
        helper.shutdownNow();
        Thread.sleep(400);
        assertFalse(ran.get());
    }

    @Test
    public void shellUtilsRunsARealCommand() throws Exception {
        // Needs the host to have a shell with echo and head, and a /dev/zero device.
        ShellUtils.CommandResult ok = ShellUtils.execCommand("echo hello", false, true);
        assertEquals(0, ok.resultCode);
        // echo's trailing newline is expected not to appear in successMsg.
        assertEquals("hello", ok.successMsg);
        assertNotEquals(0, ShellUtils.execCommand("exit 3", false, true).resultCode);
        // More output than a pipe holds, on both streams, and no messages asked for.
        String flood = "head -c 300000 /dev/zero; head -c 300000 /dev/zero >&2";
        ShellUtils.CommandResult big = CompletableFuture.supplyAsync(() -> ShellUtils.execCommand(flood, false, false)).get(20, TimeUnit.SECONDS);
        assertEquals(0, big.resultCode);
        // With the message flag false, successMsg stays null even though output was produced.
        assertNull(big.successMsg);
    }

    @Test
    public void systemPropertyReaderFallsBackToDefault() {
        // Robolectric's emulated build reports SDK 35, so the default is not used.
        assertEquals("35", SystemPropertyReader.getProperty("ro.build.version.sdk", "x"));
        assertEquals("dflt", SystemPropertyReader.getProperty("no.such.property", "dflt"));
    }

    @Test
    public void androidVersionReadsTheSdk() {
        assertEquals(35, AndroidVersion.getSdkInt());
        assertTrue(AndroidVersion.isAtLeastAndroid10());
        // 34 is expected from the app's target SDK, which is separate from the runtime level of
        // 35.
        assertEquals(34, AndroidVersion.getTargetSdkVersion(context));
        assertTrue(app.util.BuildUtils.isAtLeastPie());
    }

    @Test
    public void textViewUtilsKeepsTextWhenEmpty() {
        TextView tv = new TextView(context);
        tv.setText("old");
        // An empty string leaves the previous text in place.
        TextViewUtils.setTextIfNotEmpty(tv, "");
        assertEquals("old", tv.getText().toString());
        TextViewUtils.setTextIfNotEmpty(tv, "new");
        assertEquals("new", tv.getText().toString());
    }

    @Test
    public void jsonCryptoAndLogRules() {
        // Bad or null JSON gives null for strings and -1 for ints. A value of the wrong type gives
        // the default the caller passes.
        assertNull(JsonUtils.getString("not json", "k"));
        assertEquals(-1, JsonUtils.getInt((String) null, "k"));
        assertEquals(7, JsonUtils.getInt("{\"k\":\"x\"}", "k", 7));
        assertTrue(JsonUtils.getBoolean("{}", "k", true));
        assertEquals("v", JsonUtils.getString(JsonUtils.getJSONObject("{\"o\":{\"k\":\"v\"}}", "o"), "k"));
        String secret = CryptoUtils.encrypt("{\"a\":1}", app.network.RequestUtils.ENCRYPT_KEY);
        // Encrypting with the default key is expected to differ from encrypting with
        // RequestUtils.ENCRYPT_KEY, and decrypting with the same key restores the input.
        assertNotEquals(secret, CryptoUtils.encryptDefault("{\"a\":1}"));
        assertEquals("{\"a\":1}", CryptoUtils.decrypt(secret, app.network.RequestUtils.ENCRYPT_KEY));
        // Empty input is expected to decrypt to an empty string rather than fail.
        assertEquals("", CryptoUtils.decryptDefault(""));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Util.md5("123456"));
        // Turning on Logger's debug flag is expected to turn on LogUtil.isDebug too.
        Logger.setDebug(true);
        assertTrue(LogUtil.isDebug());
    }

    @Test
    public void volleyResponseIsResultOrError() {
        Response<String> ok = Response.success("r", null);
        assertTrue(ok.isSuccess());
        assertEquals("r", ok.result);
        // An error response carries no result.
        Response<String> err = Response.error(new NoConnectionError());
        assertFalse(err.isSuccess());
        assertNull(err.result);
    }
}
