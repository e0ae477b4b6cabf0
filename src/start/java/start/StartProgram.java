/*
 * Launches one of a few named game activities under Robolectric and prints the visible text views
 * of its first screen, plus any dialog showing over it. The name comes from the start system
 * property, defaults to game, and maps through PROGRAMS to a class name. A name not in PROGRAMS is
 * used as a class name itself. After setup it follows one handed-on activity start and calls the
 * UnityBridge entry points when the activity implements that interface. It then pumps the main
 * looper for about a second before printing.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.zhouyou.UnityBridge;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.ServerApplication;

/**
 * Starts one program under Robolectric, with the server stand-in on a loopback port and the
 * ASDK_SERVER setting pointed at it, and prints what its first screen shows.
 * Run as: mvn -B -Pstart test -Dstart=NAME
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    private static final Map<String, String> PROGRAMS = Map.of(
            "game", "com.example.openasdk.GameMainActivity",
            "old", "com.example.openasdk.OldGameMainActivity",
            "unity", "com.sdk.zhouyou.MainActivity");

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "game");
        // getOrDefault lets -Dstart take a full class name as well as a short name; asSubclass
        // throws ClassCastException for a class that is not an Activity.
        Class<? extends Activity> type = Class.forName(PROGRAMS.getOrDefault(name, name)).asSubclass(Activity.class);
        System.out.println("server stand-in: " + ServerApplication.server().base);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Gives posted work 100 ms of looper time, so an activity that starts another from setup
        // or from a posted runnable has done so before the check below.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // getNextStartedActivity takes the recorded intent off the queue, so only one hand-off is
        // followed.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            // A launcher screen that hands on to the next one, as the Unity launcher does.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // type is updated so that the printed header names the activity actually shown.
            type = activity.getClass();
        }
        if (activity instanceof UnityBridge) {
            // Unity's part: name the GameObject that hears the SDK, then start the SDK's launch.
            ((UnityBridge) activity).InitPlatformBridge("SDKObject", "true", "true");
            ((UnityBridge) activity).OnRecSDKLaunchInit(false, "dhxj-game-key", true);
        }
        // Fifty rounds of idling, each with a real 20 ms sleep, make about one second in total.
        // This lets background threads post results back to the main looper and have them run.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        System.out.println("screen of " + type.getName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
        // Only the latest dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog over it:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * Walks the tree depth-first and prints each visible TextView, buttons and edit texts included
     * as subclasses, on one line. Each line has the view's resource entry name, its text and a
     * disabled mark. A view that is not VISIBLE is skipped with its whole subtree, and the indent
     * is passed on unchanged, so the output is flat.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String id = "";
            try {
                // A view with no id gets no name. An id that the resources cannot name throws
                // NotFoundException, which leaves the name empty.
                id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + " ";
            } catch (Resources.NotFoundException ignored) {
            }
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + "\"" + ((TextView) view).getText()
                    + "\"" + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
