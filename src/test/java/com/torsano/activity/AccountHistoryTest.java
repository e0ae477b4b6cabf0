/*
 * Checks the account history on the account login screen. Two accounts log in one after the other
 * by switching from the auto-login screen. A third switch opens the login form with the latest
 * account filled in. Its dropdown lists both, picking a row fills its name and password, and
 * deleting a row shrinks the list. Last, the change-password dialog opened from the form refuses
 * mismatched new passwords and a wrong old one, then saves the change on the server.
 */
package com.torsano.activity;

import static org.junit.Assert.assertEquals;
import static testsupport.SdkTestHelper.await;
import static testsupport.SdkTestHelper.awaitDialog;
import static testsupport.SdkTestHelper.click;
import static testsupport.SdkTestHelper.find;
import static testsupport.SdkTestHelper.launchAndInit;
import static testsupport.SdkTestHelper.login;
import static testsupport.SdkTestHelper.openStarted;
import static testsupport.SdkTestHelper.server;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import fly.fish.open.OpenASDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.ServerApplication;

@RunWith(RobolectricTestRunner.class)
public class AccountHistoryTest {
    /**
     * Game-side callback lines collected by the helpers; logins are confirmed by a "login
     * <accountid>" entry.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Fills in and submits the form, then waits for the game to hear of that account's login.
     */
    private void accountLogin(Activity screen, String user, String password, String id) {
        ((EditText) find(screen, "et_user_name")).setText(user);
        ((EditText) find(screen, "et_password")).setText(password);
        click(screen, "btn_comfirm");
        await("login " + user, () -> events.contains("login " + id));
    }

    /**
     * Logs out, starts a login that opens the auto-login screen, and taps switch account; it waits
     * for the auto-login screen to be destroyed so later lookups do not hit it.
     */
    private AccountLoginActivity switchFromAutoLogin(Activity game) {
        OpenASDK.logout(game);
        login(game, events);
        AutoLoginActivity auto = openStarted(game, AutoLoginActivity.class);
        click(auto, "tv_switch_account");
        AccountLoginActivity screen = openStarted(auto, AccountLoginActivity.class);
        await("auto login screen closed", auto::isDestroyed);
        return screen;
    }

    /**
     * Opens the dropdown and takes the last window added to the window manager, which is the
     * popup, then searches it for the list.
     */
    private ListView popupList(Activity screen) {
        click(screen, "iv_select_user");
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        return findList(windows.get(windows.size() - 1));
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Builds a fresh row view from the adapter and clicks a child found by resource name; the
     * click runs whatever listener the adapter attached to that row.
     */
    private static void clickRow(ListView list, int row, String name) {
        View item = list.getAdapter().getView(row, null, list);
        item.findViewById(item.getResources().getIdentifier(name, "id", item.getContext().getPackageName())).performClick();
    }

    @Test
    public void historySelectDeleteAndChangePassword() {
        ServerApplication.setMeta(RuntimeEnvironment.getApplication(), "ENABLE_ACCOUNT_LOGIN", true);
        // Both accounts get a stored ID number, so neither login stops at the real-name dialog.
        server().register("player11", "pass1111", "").cardId = "110101199001011234";
        server().register("player12", "pass1212", "").cardId = "110101199001011234";
        Activity game = launchAndInit(events);
        login(game, events);
        accountLogin(openStarted(game, AccountLoginActivity.class), "player11", "pass1111", server().account("player11").accountid);
        accountLogin(switchFromAutoLogin(game), "player12", "pass1212", server().account("player12").accountid);

        AccountLoginActivity screen = switchFromAutoLogin(game);
        // The form opens with the most recent account, so row 1 of the list is the older player11.
        assertEquals("player12", ((EditText) find(screen, "et_user_name")).getText().toString());
        ListView list = popupList(screen);
        assertEquals(2, list.getAdapter().getCount());
        clickRow(list, 1, "list_tv");
        assertEquals("player11", ((EditText) find(screen, "et_user_name")).getText().toString());
        assertEquals("pass1111", ((EditText) find(screen, "et_password")).getText().toString());
        list = popupList(screen);
        clickRow(list, 1, "list_iv");
        // The delete icon on row 1 removes that entry, so the adapter drops from 2 rows to 1.
        assertEquals(1, list.getAdapter().getCount());

        click(screen, "iv_message");
        Dialog change = awaitDialog("et_again_new_password");
        assertEquals("player11", ((EditText) find(change, "et_user_name")).getText().toString());
        ((EditText) find(change, "et_old_password")).setText("not-it");
        ((EditText) find(change, "et_new_password")).setText("newpass11");
        ((EditText) find(change, "et_again_new_password")).setText("newpass12");
        click(change, "btn_comfirm");
        // The new-password mismatch is caught locally and shows a toast at once; the wrong old
        // password needs a server reply and is waited for.
        assertEquals("新密码校验失败，请仔细检查新密码", ShadowToast.getTextOfLatestToast());
        ((EditText) find(change, "et_again_new_password")).setText("newpass11");
        click(change, "btn_comfirm");
        await("old password refused", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) find(change, "et_old_password")).setText("pass1111");
        click(change, "btn_comfirm");
        await("changed", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("newpass11", server().account("player11").password);
    }
}
