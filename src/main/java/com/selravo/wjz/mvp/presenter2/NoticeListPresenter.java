/*
 * Runs the alert list screen. init fills the model with a head item (type 1) and a tail item (type
 * 2), then places the cached alerts between them and binds the list. Event 67 reloads the cached
 * alerts, and the onAlert methods add, replace or remove single alerts in that same list and push
 * it back to the adapter. Registration with ObserverRegistry under type 2 feeds the network state
 * into update, which toggles the network-error bar; onStop and hideNetError unregister, and
 * refreshThemeColor registers again.
 */
package com.selravo.wjz.mvp.presenter2;

import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.analysis.UserAlertAdapter;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.fragment.AlertFragment;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.mvp.ActivityPresenter;
import com.selravo.wjz.mvp.model.NoticeListModel;
import com.selravo.wjz.mvp.view.ActivityHolderView;
import com.selravo.wjz.observer.EventObserver;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.utils.CatalogCache;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.NetworkUtil;

import java.util.Iterator;
import java.util.List;

public class NoticeListPresenter extends ActivityPresenter<ActivityHolderView, NoticeListModel> implements EventObserver{

    private RecyclerView noticeRecyclerView;
    private UserAlertAdapter noticeAdapter;
    private int themeColor;
    public NoticeListPresenter(ActivityHolderView view) {
        super(view);
    }

    /**
     * Order matters: the model and its two fixed items must exist before initRecycler hands the
     * list to the adapter, and the adapter must exist before loadLocalAlerts calls setData on it.
     */
    public void init(){
        setModel(new NoticeListModel());
        addDefaultAlerts();
        themeColor = TintUtils.getThemeColor();
        ObserverRegistry.register(this,2);
        showNetError(NetworkUtil.getNetworkState(getView().getBaseActivity()));
        initRecycler();
        loadLocalAlerts();
    }

    /**
     * Clicks on the type 1 item are ignored. Every later insert goes between these two items, so
     * they stay first and last.
     */
    private void addDefaultAlerts(){
        UserAlertClass uac = new UserAlertClass();
        uac.setClientTypeItem(1);
        getModel().getAlerts().add(uac);
        UserAlertClass uac1 = new UserAlertClass();
        uac1.setClientTypeItem(2);
        getModel().getAlerts().add(uac1);
    }

    private void initRecycler(){
        noticeRecyclerView = (RecyclerView) getView().getView(R.id.recyclerview_bill_notice);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(getView().getBaseActivity());
        noticeRecyclerView.setLayoutManager(lm);
        noticeAdapter = new UserAlertAdapter(getActivity(), getModel().getAlerts());
        noticeAdapter.setListItemListener(new ListItemListener<UserAlertClass>() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, UserAlertClass item, int position) {
                return canLongClick(parent, view, item, position);
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, UserAlertClass item, int position) {
                openAlert(parent, view, item, position);
            }

            // Any item other than the header opens NoticeAddActivity with the item passed as
            // "userAlert", including the type 2 item.
            public void openAlert(ViewGroup parent, View view, UserAlertClass item, int position) {
                if (item.getClientTypeItem() != 1) {//非标题头
                    Navigator.openActivity(getActivity(), NoticeAddActivity.class,
                            "userAlert",item);
                }
            }

            public boolean canLongClick(ViewGroup parent, View view, UserAlertClass item, int position) {
                return true;
            }
        });
        noticeRecyclerView.setAdapter(noticeAdapter);
    }

    private void refreshAdapter() {
        if (noticeAdapter != null) {
            noticeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == 67) {
            loadLocalAlerts();
        }
    }

    /**
     * 加载本地的Alert
     */
    private void loadLocalAlerts() {
        // Example: head, A, B, C, tail (size 5) gives subList(1, 4), which drops A, B and C; the
        // cached list is then inserted at index 1. This needs the two fixed items to be present.
        List<UserAlertClass> alerts = CatalogCache.getCachedAlerts();
        // Replaces the alerts loaded before (each event 67 reloads), keeping head and tail.
        getModel().getAlerts().subList(1, getModel().getAlerts().size() - 1).clear();
        // A null or empty cache leaves only the head and tail items.
        if(alerts != null && alerts.size() > 0) {
            getModel().getAlerts().addAll(1,alerts);
        }
        noticeAdapter.setData(getModel().getAlerts());
    }

    /**
     * 提醒已经添加
     */
    public void onAlertAdded(EventMessage event) {
        try {
            UserAlertClass alert = (UserAlertClass) event.getData();
            if (alert != null) {
                // Inserted before the last item, so the tail item stays at the end. Any failure,
                // such as data that is not a UserAlertClass, is printed and the list is left as it
                // stood.
                getModel().getAlerts().add(getModel().getAlerts().size() - 1,alert);
            }
            if (noticeAdapter != null) {
                noticeAdapter.setData(getModel().getAlerts());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置提醒
     */
    public void onAlertUpdated(EventMessage event) {
        UserAlertClass alert = (UserAlertClass) event.getData();
        for (int i = 0; i < getModel().getAlerts().size(); i++) {
            UserAlertClass temp = getModel().getAlerts().get(i);
            // Matches by numeric id. Items with a null id never match, and an alert with no match
            // is not added.
            if (temp.getId() != null && alert.getId() != null && alert.getId().longValue() == temp.getId().longValue()) {
                getModel().getAlerts().set(i, alert);
                break;
            }
        }
        if (noticeAdapter != null) {
            noticeAdapter.setData(getModel().getAlerts());
        }
    }

    /**
     * 提醒删除
     */
    public void onAlertDeleted(EventMessage event) {
        // The event data must be a Long alert id. Only the first item with that id is removed, and
        // the cache entry is removed whether or not an item matched.
        long alertId = (Long) event.getData();
        Iterator<UserAlertClass> iterator = getModel().getAlerts().iterator();
        while (iterator.hasNext()) {
            UserAlertClass alert = iterator.next();
            if (alert.getId() != null && alertId == alert.getId().longValue()) {
                iterator.remove();
                break;
            }
        }
        if (noticeAdapter != null) {
            noticeAdapter.setData(getModel().getAlerts());
        }
        CatalogCache.removeAlert(alertId);
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void applyTheme(long tid, @ColorInt int primaryColor, @ColorInt int primaryDarkColor) {
        // A theme change only rebinds the rows, so they pick up the new colour.
        noticeAdapter.notifyDataSetChanged();
    }

    @Override
    public void update(Object value, int type) {
        showNetError((Integer) value);
    }

    private void showNetError(int value) {
        // -1 from the network state shows the error bar, as the inline note says; any other value
        // hides it.
        if (value != -1) {
            setViewVisibility(R.id.rl_net_error_wrong, View.GONE);
        } else {
            setViewVisibility(R.id.rl_net_error_wrong, View.VISIBLE);//网络不可用，出现提示
        }
    }

    private void setViewVisibility(int viewId, int visibility) {
        View view = getView().getView(viewId);
        // Visibility is changed only when it differs, and a missing view is ignored.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onStop() {
        ObserverRegistry.unregister(this, 2);
        super.onStop();
    }

    public void hideNetError() {
        ObserverRegistry.unregister(this, 2);
        setViewVisibility(R.id.rl_net_error_wrong, View.GONE);
    }

    public void refreshThemeColor() {
        int newColor = TintUtils.getThemeColor();
        // Rebinds only if the theme colour changed since the last check. It then registers again
        // and re-reads the network state, which undoes the unregistering done by onStop or
        // hideNetError.
        if (themeColor != newColor) {
            themeColor = newColor;
            refreshAdapter();

        }
        ObserverRegistry.register(this,2);
        showNetError(NetworkUtil.getNetworkState(getView().getBaseActivity()));
    }

    @Override
    protected Base getActivity(){
        // The view must be an AlertFragment whose host activity is a Base.
        return (Base) (((AlertFragment)getView()).getActivity());
    }
}
