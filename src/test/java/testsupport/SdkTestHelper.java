package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import app.util.ResourceUtil;

import com.torsano.activity.H5PayActivity;
import com.torsano.activity.PayActivity;
import com.torsano.activity.PhoneLoginActivity;

import fly.fish.open.OpenASDK;
import fly.fish.open.bean.UserInfo;
import fly.fish.open.impl.AInitListener;
import fly.fish.open.impl.ALoginListener;
import fly.fish.open.impl.APayListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AsdkServer;
import server.ServerApplication;

/**
 * Drives the SDK under Robolectric: waits for its background threads while idling the main
 * looper, and finds its dialogs' and screens' views by name.
 */
public final class SdkTestHelper {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private SdkTestHelper() {
    }

    /** Destroys the opened screens that finished, as the system would. */
    private static void destroyFinished() {
        for (ActivityController<?> controller : new ArrayList<>(opened)) {
            if (controller.get().isFinishing()) {
                opened.remove(controller);
                controller.pause().stop().destroy();
            }
        }
    }

    public static AsdkServer server() {
        return ServerApplication.server();
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            destroyFinished();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the toast, then forgets it so the next wait sees only a new one. */
    public static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    public static Dialog awaitDialog(String viewName) {
        await("a dialog with " + viewName, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d, viewName) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Dialog dialog, String name) {
        return (T) dialog.findViewById(ResourceUtil.getViewId(dialog.getContext(), name));
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, String name) {
        return (T) activity.findViewById(ResourceUtil.getViewId(activity, name));
    }

    /** The view under root that shows the text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void click(Dialog dialog, String name) {
        View view = find(dialog, name);
        assertNotNull(name, view);
        view.performClick();
    }

    public static void click(Activity activity, String name) {
        View view = find(activity, name);
        assertNotNull(name, view);
        view.performClick();
    }

    /** The game's launch and init, as a game Activity runs them; the privacy dialog is accepted. */
    public static Activity launchAndInit(List<String> events) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        OpenASDK.onCreate(game);
        click(awaitDialog("tv_permission"), "btn_comfirm");
        OpenASDK.init(game, "1001", "2001", "dhxj-game-key", "dhxj", false, new AInitListener() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onFail(String data) {
                events.add("init fail " + data);
            }
        });
        await("init", () -> events.contains("init"));
        return game;
    }

    /** Starts the game's login; its result is added to events. */
    public static void login(Activity game, List<String> events) {
        OpenASDK.login(game, new ALoginListener() {
            @Override
            public void onFail(String msg) {
                events.add("login fail " + msg);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                events.add("login " + userInfo.getAccountid());
            }

            @Override
            public void onCancel() {
                events.add("login cancel");
            }

            @Override
            public void onLogout() {
                events.add("logout");
            }
        });
    }

    /** A game's pay listener that adds "pay ok", "pay fail" or "pay cancel" to events. */
    public static APayListener payListener(List<String> events) {
        return new APayListener() {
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
        };
    }

    /** A login by SMS code on the phone login screen, for an account that has its real name. */
    public static String phoneLogin(Activity game, List<String> events, String phone) {
        login(game, events);
        String id = phoneScreenLogin(game, phone);
        await("login", () -> events.contains("login " + id));
        return id;
    }

    /** The player's part of a phone login that the game started; gives the account id. */
    public static String phoneScreenLogin(Activity game, String phone) {
        PhoneLoginActivity screen = openStarted(game, PhoneLoginActivity.class);
        ((EditText) find(screen, "et_phone")).setText(phone);
        click(screen, "btn_comfirm");
        await("code sent", () -> server().smsCode(phone) != null);
        ((EditText) find(screen, "et_phone_code")).setText(server().smsCode(phone));
        await("account", () -> server().account(phone) != null);
        AsdkServer.Account account = server().account(phone);
        if (account.cardId == null) {
            Dialog realName = awaitDialog("et_id_number");
            ((EditText) find(realName, "et_name")).setText("张三");
            ((EditText) find(realName, "et_id_number")).setText("110101199001011234");
            click(realName, "btn_comfirm");
        }
        return account.accountid;
    }

    private static final WebResourceRequest pageImage = new WebResourceRequest() {
        public Uri getUrl() {
            return Uri.parse("http://127.0.0.1/logo.png");
        }

        public boolean isForMainFrame() {
            return false;
        }

        public boolean isRedirect() {
            return false;
        }

        public boolean hasGesture() {
            return false;
        }

        public String getMethod() {
            return "GET";
        }

        public Map<String, String> getRequestHeaders() {
            return Collections.emptyMap();
        }
    };

    /** The player's part of a pay that the game started: Alipay on the pay page, then a link of its page. */
    public static void alipay(Activity game, String linkId) throws IOException {
        alipay(game, linkId, url -> url);
    }

    /** The same, with the link as the browser gets it. */
    public static void alipay(Activity game, String linkId, UnaryOperator<String> browser) throws IOException {
        PayActivity payPage = openStarted(game, PayActivity.class);
        await("pay list", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(payPage, "rl_alipay");
        click(payPage, "btn_comfirm");
        await("order", payPage::isFinishing);
        H5PayActivity page = openStarted(payPage, H5PayActivity.class);
        String html = page.getIntent().getStringExtra("payInfo");
        Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        String url = browser.apply(link.group(1));
        // The browser's part: an image of the page fails, it loads the link, then the page's
        // client hears of both.
        WebView webView = find(page, "web_content");
        Shadows.shadowOf(webView).getWebViewClient().onReceivedError(webView, pageImage, null);
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** Opens the Activity that the given one started last, as the system would. */
    public static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }
}
