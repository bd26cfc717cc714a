/*
 * Builds every row from one layout. Header rows and reminder rows differ only in the text set in
 * onBindViewHolder, and getItemViewType keeps them in separate types. The list is never null,
 * because null input becomes an empty list. Each holder gets a listener that forwards clicks to
 * whatever listItemListener is set at click time, so setting it after rows exist still works.
 */
package com.selravo.wjz.analysis;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.model.api.UserAlertClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the reminder list: header rows (client type 1 "系统提醒", 2 "自定义提醒") and one row
 * per reminder with its name and cycle. Row clicks go to the list item listener.
 */
public class UserAlertAdapter extends RecyclerView.Adapter<ViewHolder<UserAlertClass>> {

    private final Context context;
    private List<UserAlertClass> alerts;
    private ListItemListener<UserAlertClass> listItemListener;

    public UserAlertAdapter(Context context, List<UserAlertClass> alerts) {
        this.context = context;
        // Replacing null with an empty list lets getItemCount, onBindViewHolder and currentItem
        // use alerts without null checks.
        this.alerts = alerts != null ? alerts : new ArrayList<UserAlertClass>();
    }

    public void setData(List<UserAlertClass> alerts) {
        this.alerts = alerts != null ? alerts : new ArrayList<UserAlertClass>();
        notifyDataSetChanged();
    }

    public void setListItemListener(ListItemListener<UserAlertClass> listener) {
        this.listItemListener = listener;
    }

    @Override
    public ViewHolder<UserAlertClass> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_list_entry, parent, false);
        // Because this listener is never null, every holder registers click handlers. The holder
        // keeps the list that was current when it was created, which can differ from alerts after
        // setData.
        return new ViewHolder<>(view, null, alerts, new ListItemListener<UserAlertClass>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, UserAlertClass item, int position) {
                if (listItemListener != null) {
                    listItemListener.onItemClick(parent, view, currentItem(item, position), position);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, UserAlertClass item, int position) {
                return listItemListener != null && listItemListener.onItemLongClick(parent, view, currentItem(item, position), position);
            }
        });
    }

    /**
     * This prefers the current list over the entry the holder looked up in its own list. Suppose
     * setData swapped a 3-entry list for a 5-entry one. A click at position 4 makes the holder's
     * lookup return null (4 ≥ 3), but this returns alerts.get(4). At position -1 the given item is
     * returned.
     */
    private UserAlertClass currentItem(UserAlertClass item, int position) {
        return position >= 0 && position < alerts.size() ? alerts.get(position) : item;
    }

    @Override
    public void onBindViewHolder(ViewHolder<UserAlertClass> holder, int position) {
        UserAlertClass alert = alerts.get(position);
        TextView name = holder.getView(R.id.tv_name);
        TextView detail = holder.getView(R.id.tv_amount);
        // Client types 1 and 2 are headers, with a fixed title and an empty detail. Every other
        // value is a reminder row showing its name and cycle.
        if (alert.getClientTypeItem() == 1) {
            name.setText("系统提醒");
            detail.setText("");
        } else if (alert.getClientTypeItem() == 2) {
            name.setText("自定义提醒");
            detail.setText("");
        } else {
            name.setText(alert.getName());
            detail.setText(alert.getCircle());
        }
    }

    @Override
    public int getItemCount() {
        // No null check is needed: the constructor and setData never store null.
        return alerts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The client type is used as the view type, so the recycler pools header rows and reminder
        // rows separately, even though both come from the same layout.
        return alerts.get(position).getClientTypeItem();
    }
}
