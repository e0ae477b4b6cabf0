package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.util.ResourceUtil;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.AsdkServer;
import server.ServerApplication;

/**
 * Drives the SDK under Robolectric: waits for its background threads while idling the main
 * looper, and finds its dialogs' and screens' views by name.
 */
public final class SdkTestHelper {
    private SdkTestHelper() {
    }

    public static AsdkServer server() {
        return ServerApplication.server();
    }

    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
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

    /** Opens the Activity that the given one started last, as the system would. */
    public static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }
}
