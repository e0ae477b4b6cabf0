/*
 * Feeds a list view with saved accounts, one row per UserlistData showing its username and a
 * delete icon. getView reuses recycled rows through a ViewHolder kept in the row's tag, then
 * rebinds both child views to that row's account. Every click lands in the adapter's own onClick,
 * which reads the account back from the clicked view's tag and forwards it to the listener as a
 * select or a delete.
 */
package app.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ResourceUtil;

import app.sdk.widget.AccountSelector;

import com.torsano.bean.UserlistData;

import java.util.List;

public class AccountHistoryAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Held by reference, not copied; it must be non-null before the list queries the adapter,
     * since getCount calls size() on it.
     */
    private List<UserlistData> accounts;
    private AccountSelector.AccountSelectListener listener;

    public AccountHistoryAdapter(Context context, List<UserlistData> accounts, AccountSelector.AccountSelectListener listener) {
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
    }

    public void setAccounts(List<UserlistData> accounts) {
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an account's id shifts when entries before it are added or
        // removed.
        return position;
    }

    public class ViewHolder {
        public TextView label;
        public ImageView icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    ResourceUtil.getIdentifier(context, "agame_item_history_account", "layout"), null);
            holder.icon = (ImageView) view.findViewById(ResourceUtil.getViewId(context, "list_iv"));
            holder.label = (TextView) view.findViewById(ResourceUtil.getViewId(context, "list_tv"));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        UserlistData account = accounts.get(position);
        
        // Listener and tag are set on every bind because a recycled row may still carry the
        // previous account in its tags.
        holder.label.setOnClickListener(this);
        holder.label.setText(account.username);
        holder.label.setTag(account);
        
        // The first entry never shows the delete icon, so it can only be selected, not deleted,
        // from this list.
        if (position == 0) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
        }
        holder.icon.setOnClickListener(this);
        holder.icon.setTag(account);
        
        return view;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's type picks the action: label clicks select and icon clicks delete;
        // with a null listener both do nothing.
        if (v instanceof TextView) {
            if (listener != null) {
                listener.onSelect((UserlistData) v.getTag());
            }
        } else if (v instanceof ImageView) {
            if (listener != null) {
                listener.onDelete((UserlistData) v.getTag());
            }
        }
    }
}
