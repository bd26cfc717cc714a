/*
 * Base presenter that ties a view to the shared UserSheetController and, optionally, to EventBus.
 * onStart marks it started and registers it with the controller, and with EventBus when a subclass
 * makes shouldRegisterEventBus return true; onStop undoes both. The controller then calls back
 * through whichever listener interfaces a subclass implements, and the getters here read the
 * controller's current sheet and state.
 */
package com.selravo.wjz.mvp;

import android.support.annotation.ColorInt;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasePresenter<T extends ViewFinder, U extends SheetBaseViewModel> implements PresenterLifecycle {

    protected final String tag = this.getClass().getSimpleName();
    U model;
    private boolean started;
    private boolean paused;
    private boolean needRefresh;
    private T view;

    public BasePresenter(T view) {
        this.view = view;
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialised and must not rely on them.
        if (shouldRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    public void onNavigationChanged(NavigationBar navigationBar, int position) {}

    public void setModel(U model) {this.model = model;}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {}

    @Override
    public void onStart() {
        started = true;
        // The isRegistered check matters because the constructor may already have registered this
        // object, and EventBus rejects registering the same subscriber twice.
        if (shouldRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (shouldRegisterToController()) {
            // If the controller is already started, onShow and onRefresh may run on this presenter
            // before this call returns.
            UserSheetController.getInstance().addPresenter(this);
        }
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        paused = false;
    }

    /**
     * Always leaves the controller, even when shouldRegisterToController was false. EventBus
     * registration is dropped here and restored in onStart when the presenter is started again.
     */
    @Override
    public void onStop() {
        started = false;
        UserSheetController.getInstance().removePresenter(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onAttach() {}

    @Override
    public void onDestroy() {}

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {return needRefresh;}

    public void applyTheme(long themeId, @ColorInt int textPrimary, @ColorInt int interval) {}

    public UserSheetDb getCurrentUserSheet() { return UserSheetController.getInstance().getCurrentSheet(); }

    public boolean isControllerStarted() { return UserSheetController.getInstance().isStarted(); }

    protected long getCurrentSheetId() { return UserSheetController.getInstance().getCurrentSheetId(); }

    protected boolean isSyncing() { return UserSheetController.getInstance().isSyncing(); }

    protected int getStyleId() { return UserSheetController.getInstance().getStyleId(); }

    protected U getModel() { return model; }

    protected boolean shouldRegisterEventBus() {return false;}

    protected boolean shouldRegisterToController() {return true;}

    /**
     * True only between onStart and onStop; onAttach does not affect it.
     */
    public boolean isAttached() { return started; }

    public T getView() {return view;}

    protected Base getActivity() {return (Base) getView();}
}
