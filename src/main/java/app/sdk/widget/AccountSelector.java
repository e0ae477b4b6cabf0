/*
 * Shows the saved accounts in a ListView inside a focusable dropdown PopupWindow under an anchor
 * view. One listener is shared by the adapter and the popup, and it hears show and dismiss.
 */
package app.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.account.adapter.AccountHistoryAdapter;

import com.torsano.bean.UserlistData;

import java.util.List;

/**
 * A popup under the anchor view that lists the saved accounts.
 */
public class AccountSelector {
    private final View anchor;
    private final AccountHistoryAdapter adapter;
    private final PopupWindow popup;
    private final AccountSelectListener listener;

    public interface AccountSelectListener {
        void onSelect(UserlistData info);

        void onDelete(UserlistData info);

        void onPrepare();

        void onDismiss();
    }

    public AccountSelector(Context context, View anchor, List<UserlistData> accounts, AccountSelectListener listener) {
        this.anchor = anchor;
        this.listener = listener;
        // The listener goes to the adapter too; nothing else here calls onSelect or onDelete.
        adapter = new AccountHistoryAdapter(context, accounts, listener);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setBackgroundColor(Color.WHITE);
        // Width is read only once, here: an anchor not yet laid out reports 0, and the popup then
        // falls back to WRAP_CONTENT instead of a zero-wide window. The true flag makes it
        // focusable, so it takes key events such as back.
        popup = new PopupWindow(listView, anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Every close, whether by dismiss() or by the user, reaches listener.onDismiss.
        popup.setOnDismissListener(listener::onDismiss);
    }

    public void show() {
        // onPrepare runs before the popup appears, on each show.
        listener.onPrepare();
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }

    /**
     * Swaps the adapter's list and redraws the rows; this also works while the popup is open.
     */
    public void setData(List<UserlistData> accounts) {
        adapter.setAccounts(accounts);
        adapter.notifyDataSetChanged();
    }

    public void refresh(List<UserlistData> accounts) {
        setData(accounts);
    }
}
