/*
 * Presenter for the main activity: it swaps tab fragments in the content area, runs the left
 * navigation drawer, places onboarding guides, and turns EventBus messages, screen broadcasts and
 * push payloads saved in preferences into dialogs, syncs and navigation. Each dialog it opens
 * carries an integer tag that comes back through onDialogResult, which dispatches on that tag and
 * on the pressed button. Background work such as startup, user settings and update checks is sent
 * to TaskService as intents. A bit field kept in the drawer model (dialogTag) gates the handwork
 * guide, and the drawer, voice-guide and observer callbacks each set or flip one bit of it. The
 * constructor builds the drawer binding and guide objects that onStart relies on, and onStop
 * releases the screen receiver and the helper presenters.
 */
package com.selravo.wjz.mvp.presenter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.caimi.point.PointSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStackManager;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.other.CaptureActivity;
import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.activity.other.NoticeGfActivity;
import com.selravo.wjz.activity.setting.AccountSettingActivity;
import com.selravo.wjz.activity.setting.FeedbackActivity;
import com.selravo.wjz.activity.setting.FeedbackHistoryActivity;
import com.selravo.wjz.activity.setting.LockActivity;
import com.selravo.wjz.activity.setting.SettingAppActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.MergeUserSheetActivity;
import com.selravo.wjz.c.AnalyticsEvents;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.common.BroadcastHandler;
import com.selravo.wjz.common.GlobalBroadcastReceiver;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.AppUpdateTask;
import com.selravo.wjz.common.task.StartupInitTask;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.common.task.UserSettingTask;
import com.selravo.wjz.common.task.UserSheetUidTask;
import com.selravo.wjz.binding.DrawerViewBinding;
import com.selravo.wjz.binding.UserLikeViewBinding;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.dao.SheetMemberDao;
import com.selravo.wjz.dao.ThemeCache;
import com.selravo.wjz.fragment.AlertFragment;
import com.selravo.wjz.fragment.BankManagerFragment;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.fragment.FinanceFragment;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.fragment.SheetChildFragment;
import com.selravo.wjz.fragment.StatFragment;
import com.selravo.wjz.fragment.UnionFragment;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.guide.GuideHelper;
import com.selravo.wjz.guide.GuideOverlay2;
import com.selravo.wjz.guide.ImmerseGuideView;
import com.selravo.wjz.guide.NotificationHelper;
import com.selravo.wjz.guide.PromptPointManager;
import com.selravo.wjz.guide.RecordViewAction;
import com.selravo.wjz.listener.DataLoadListener;
import com.selravo.wjz.listener.DialogController;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.model.api.CustomTrigger;
import com.selravo.wjz.model.api.GetuiUserLike;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.MessageGetui;
import com.selravo.wjz.model.api.SheetShare;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.api.response.RespConstList;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter.DrawerPresenter;
import com.selravo.wjz.mvp.presenter.PushLikeViewModel;
import com.selravo.wjz.mvp.view.MainView;
import com.selravo.wjz.observer.EventObserver;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.observer.ReceiverDispatcher;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.other.GetuiIntentService;
import com.selravo.wjz.utils.ActivityUtil;
import com.selravo.wjz.utils.AnalyticsHelper;
import com.selravo.wjz.utils.DeviceInfo;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.ResourceUtils;
import com.selravo.wjz.utils.StateUtil;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * MainViewActivity 的wrapper类。
 */
public class MainViewPresenter extends BasePresenter<MainView, DrawerPresenter> implements DataLoadListener,
        EventObserver, UserSheetController.OnThemeChangedListener,
        UserSheetController.OnVisibilityListener, UserSheetController.OnUserSheetChangedListener, UserSheetController.OnSyncDataListener,
        BroadcastHandler {

    /**
     * 当前显示的view
     */
    private BaseFragment currentFragment;
    /**
     * Tag of the selected tab. It is also the fragment manager tag of that tab's fragment, and it
     * starts on "bill_add", the only tab whose toolbar gets the theme header image and where the
     * voice view and handwork guide apply.
     */
    private String currentTab = "bill_add";
    /**
     * Created in initDrawerToggle during onStart. Its overrides set and flip bit 2 of dialogTag,
     * and they create any tab fragment that switchTab deferred while the drawer was open.
     */
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;

    /**
     * 语音引导。
     */
    private RecordViewAction guideManager;

    /**
     * Non-null only while an immersive guide has been built. onVoiceShow removes its layout and
     * nulls it, and isGuideShowing and the reminder event 204 both test it.
     */
    private ImmerseGuideView guideView;

    /**
     * Built lazily by showSheetHelper. It also receives activity results for request codes other
     * than 1011 and is stopped in onStop when it exists.
     */
    private LoginChoicePresenter sheetHelper;
    /**
     * Built and started lazily by getSyncPresenter. Code that must not create it, the default
     * branch of onSyncData and onStop, reads this field directly instead.
     */
    private UserSheetPresenter syncPresenter;

    /**
     * Registered in registerScreenReceiver from onStart and unregistered in onStop. It hands each
     * received intent back to onReceiveIntent.
     */
    private GlobalBroadcastReceiver screenReceiver;

    /**
     * Tips text keyed by tab name. bindMenuItem fills it only for tips that differ from the value
     * saved in preferences, and clearMenuPrompt saves the entry once that tab is opened, so the
     * tip stops showing. Null until the first such tip.
     */
    Map<String, String> leftMenuTips;
    /**
     * Optional listener told about drawer open and close; it may stay null.
     */
    private DrawerCallback drawerCallback;

    /**
     * setModel runs before the binding because the binding reads getModel(). Registering with code
     * 2 matches the only code update handles. The left navigation view is bound with this
     * presenter as its click handler, and the overlay and the RecordViewAction are linked to each
     * other. The view must be a MainViewActivity whose layout already contains nv_left, because
     * getMainActivity casts it.
     */
    public MainViewPresenter(MainView view) {
        super(view);
        setModel(new DrawerPresenter());
        ObserverRegistry.register(this, 2);
        DrawerViewBinding binding = DataBindingUtil.bind(getMainActivity().findViewById(R.id.nv_left));
        binding.setViewModel(getModel());
        binding.setPresenter(this);

        // The overlay gets the action only after the action is built around it, so each object
        // holds the other.
        GuideOverlay2 overlay = new GuideOverlay2(getMainActivity());
        guideManager = new RecordViewAction(getMainActivity(), overlay);
        guideManager.addListener(guideListener);

        overlay.setRecordAction(guideManager);
    }

    /**
     * Reacts to the voice guide being shown or hidden. Both callbacks re-check isVoiceEnabled, so
     * a callback whose state no longer matches does nothing.
     */
    private DialogController guideListener = new DialogController() {
        @Override
        public void onVoiceShow() {
            if (guideManager.isVoiceEnabled()) {
                // Removes the immersive guide from the decor view only while its layout is still
                // attached. Nulling guideView lets later reminder dialogs (event 204) appear
                // again.
                if (guideView != null && guideView.getGuideLayout().getParent() != null) {
                    FrameLayout layout = (FrameLayout) getMainActivity().getWindow().getDecorView();
                    layout.removeView(guideView.getGuideLayout());
                    guideView = null;
                }
            }
        }

        @Override
        public void onVoiceHide() {
            if (!guideManager.isVoiceEnabled()) {
                // Flips bit 4 rather than setting it. showHandworkGuide then runs only if the tag
                // is exactly 1 afterwards: tag 5 becomes 1 and the guide shows, while tag 1
                // becomes 5 and it does not.
                getModel().setDialogTag(getModel().getDialogTag() ^ 4);
                showHandworkGuide();
            }
        }
    };

    /**
     * Gives the base class the same activity that getMainActivity casts from the view.
     */
    @Override
    protected Base getActivity() {
        return getMainActivity();
    }

    /**
     * The drawer toggle must exist before selectDefaultTab, because switchTab may leave fragment
     * creation to the toggle's onDrawerClosed when the drawer is open. The screen receiver
     * registered here is unregistered in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Used only for the debug timing message at the end.
        long startTime = System.currentTimeMillis();
        checkLockScreen();
        initDrawerToggle();

        initNoticePoints();

        selectDefaultTab();
        updateBottomBar();
        postStartupEvent();
        checkUmengChannel();

        registerScreenReceiver();

        ActivityUtil.registerActivity(getMainActivity());
        Logger.debug(tag, "onCreate耗时：" + (System.currentTimeMillis() - startTime));

        // postTabEvent(0) runs a UserSettingTask through TaskService. onShow posts the same task,
        // so here it is sent only when the controller has not started.
        if (!isControllerStarted()) {
            postTabEvent(0);
        }
        showHomeGuide();
    }

    /**
     * Only observer code 2 is handled, the code the constructor registered with. Event value -1
     * sets bit 1 and tries the handwork guide. Any other value flips bit 1 whenever some bit is
     * set: tag 3 becomes 2, and tag 2 becomes 3.
     */
    @Override
    public void update(Object event, int eventcode) {
        if (eventcode == 2) {
            if ((Integer) event == -1) {
                getModel().setDialogTag(getModel().getDialogTag() | 1);
                showHandworkGuide();
            } else if (getModel().getDialogTag() != 0){
                getModel().setDialogTag(getModel().getDialogTag() ^ 1);
            }
        }
    }

    /**
     * Opens LockActivity with "to_main_true" set when the user enabled the lock. The rest of
     * onStart still runs.
     */
    private void checkLockScreen() {
        if (UserManager.getInstance().isLockEnabled()) {
            Navigator.navigate(getMainActivity(), LockActivity.class, "to_main_true", Boolean.valueOf(true));
        }
    }

    /**
     * getSyncPresenter is called only so that the sheet presenter is created and started before
     * intent extras may route to a push model.
     */
    public void initData() {
        getSyncPresenter();
        handleIntentExtras();
    }

    /**
     * Only value 0 is handled. It hides the loading view and rebinds nickname and avatar, and if a
     * refresh is pending it clears the flag and reloads the visible fragment. That reload requires
     * currentFragment to be non-null, and createTabFragment does not add new fragments while the
     * flag is set.
     */
    @Override
    public void onThemeChanged(int at) {
        if (at == 0) {
            getMainActivity().hideLoadingView(true);
            refreshUserProfile(true, true);
            if (isNeedRefresh()) {
                setNeedRefresh(false);
                currentFragment.loadData();
                getSyncPresenter();
            }
        }
    }

    /**
     * Pushes both colors to the view, then looks the theme up in ThemeCache. A header image name
     * is resolved to a drawable id, passed to setCurrentSheetIndex and, only on "bill_add", set as
     * the toolbar background; a missing header image or uncached theme passes 0 instead. A named
     * menu image always goes to the drawer skin, and the guide receives the second color first.
     */
    @Override
    public void applyTheme(long themeId, @ColorInt int primaryColor, @ColorInt int secondPrimary) {
        getView().themeUIChange(primaryColor, secondPrimary);
        ThemeDb themeDb = ThemeCache.getInstance().findById(themeId);
        if (themeDb != null) {
            if (StringUtils.isNotEmpty(themeDb.getTheme_img_head())) {
                int id = ResourceUtils.getResourceId(themeDb.getTheme_img_head());
                UserSheetController.getInstance().setCurrentSheetIndex(id);
                if ("bill_add".equals(currentTab)) {
                    getView().getView(R.id.appbarlayout_toolbar).setBackgroundResource(id);
                }
            } else {
                UserSheetController.getInstance().setCurrentSheetIndex(0);
            }
            if (StringUtils.isNotEmpty(themeDb.getTheme_img_menu())) {
                int drawableId = ResourceUtils.getResourceId(themeDb.getTheme_img_menu());
                getView().getView(R.id.skin_layout_bg_id).setBackgroundResource(drawableId);
            }
            guideManager.setPressBackground(secondPrimary, primaryColor);
        } else {
            UserSheetController.getInstance().setCurrentSheetIndex(0);
        }
    }

    public void setCurrentTab(String tab) {
        currentTab = tab;
    }

    /**
     * Delegates to the visible fragment, so a tab must have been shown by switchTab first.
     */
    public boolean isFragmentCheckable(int id) {
        return currentFragment.isCheckable(id);
    }

    /**
     * Shows the tab held in currentTab, "bill_add" unless setCurrentTab changed it first. It
     * always checks rb_user_sheet, whatever the tab, then binds nickname and avatar.
     */
    private void selectDefaultTab() {
        switchTab(currentTab, R.id.rb_user_sheet);
        refreshUserProfile(true, true);
    }

    /**
     * Creates the LoginChoicePresenter once, then shows its dialog on every call.
     */
    private void showSheetHelper() {
        if (sheetHelper == null) {
            sheetHelper = new LoginChoicePresenter(getView());
        }
        sheetHelper.show();
    }

    /**
     * Creates and starts the sheet presenter on first use, so every caller gets one that is
     * already started. onStop stops it.
     */
    private UserSheetPresenter getSyncPresenter() {
        if (syncPresenter == null) {
            syncPresenter = new UserSheetPresenter(getView());
            syncPresenter.onStart();
        }
        return syncPresenter;
    }

    /**
     * Commits the show and sets the user-visible hint, the same flag that switchTab clears on the
     * fragment it hides.
     */
    private void showFragment(BaseFragment fragment) {
        getMainActivity().getSupportFragmentManager().beginTransaction().show(fragment).commit();
        fragment.setUserVisibleHint(true);
    }

    /**
     * Stores the visible fragment's tag under "tag"; currentFragment must be non-null here.
     */
    public void saveState(Bundle savedInstanceState) {
        savedInstanceState.putString("tag",currentFragment.getTag());
    }

    /**
     * Dispatches on the tag a dialog was opened with, passed in as hashCode, and on the button,
     * where which == -1 is DialogInterface.BUTTON_POSITIVE. Tag 1 is forwarded to the sheet
     * presenter, 4 comes from showExitPrompt, 7 from showUniteReportHint, 8 from showHomeGuide,
     * 209 from showInviteDialog and 210 from showRemindDialog. Other tags, such as 2 and 206, need
     * no action.
     */
    public void onDialogResult(int which, int hashCode) {
        switch (hashCode) {
            case 1:
                getSyncPresenter().onDialogResult(which,hashCode);
                break;
            case 4: {
                // Tag 4 follows the user being cleared in showExitPrompt. Every activity tracked
                // by ActivityStackManager is finished, then LoginActivity starts.
                ActivityStackManager.getInstance().finishAll();
                Intent intent = new Intent(getMainActivity(), LoginActivity.class);
                getMainActivity().startActivity(intent);
                break;
            }
            case 7:
                if (which == -1) {
                    Navigator.navigate(getMainActivity(), CommonActivity.class, "URL","http://app.example/about/union.html");
                } else {
                    // Declining writes unite_prompt false, which showUniteReportHint reads, so
                    // this hint is not offered again.
                    new PreferenceHelper(getMainActivity()).putValue("unite_prompt", Boolean.valueOf(false));
                }
                break;
            case 8:
                if (which == -1) {
                    // Event 68 is handled in onEventMainThread by locking the guide input. The
                    // immersive guide is then pinned to the press-to-speak button.
                    EventBus.getDefault().post(new EventMessage(68));
                    guideView = new ImmerseGuideView(getMainActivity());
                    showGuideAt(getMainActivity().findViewById(R.id.tav_press_speech), R.string.press_below_button);
                }
                break;
            case 209:
                if (which == -1) {
                    getMainActivity().showLoadingView(false);
                    // selectedTime holds the user_sheet_id that showInviteDialog stored from the
                    // invite payload.
                    quitSheet(getModel().getSelectedTime());
                }
                break;
            case 210:
                if (which == -1) {
                    Intent i = new Intent(getMainActivity(), NoticeAddActivity.class);
                    // Opens the alert editor with the model's alert info, moves to the notice tab
                    // and clears the trigger. Only the cancel path writes a preference, so
                    // accepting leaves the trigger name open to a later reminder event.
                    i.putExtra("userAlert", getModel().buildAlertInfo());
                    i.putExtra("remind_ok_enter", 1);
                    getMainActivity().startActivity(i);
                    getMainActivity().onClick(getView().getView(R.id.rb_notice));
                    getModel().setTrigger(null);
                } else {
                    // Stores the index kept by showRemindDialog: 0 or more, or -2 when the name
                    // was not found. Event 204 prompts only while the stored value is the -1
                    // default, so either stored value stops future prompts for that trigger name.
                    new PreferenceHelper(getMainActivity()).putValue(getModel().getTrigger().getName(), Integer.valueOf(getModel().getRemindCount()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignored while there is no current sheet (id 0). Each nav view's tag holds the tab name that
     * is passed to switchTab.
     */
    public void onNavItemClick(View view) {
        if (getCurrentSheetId() == 0) {
            return;
        }
        switch (view.getId()) {
            case R.id.rb_sheet_report:
            // The report, notice and bank tabs need a started controller. Otherwise the login
            // choice dialog opens and the radio button just tapped is unchecked again, leaving
            // currentTab unchanged.
            case R.id.rb_notice:
            case R.id.rb_bank:
                if (isControllerStarted()) {
                    getView().operateDrawer(false);
                    switchTab((String) view.getTag(), view.getId());
                } else {
                    showSheetHelper();
                    ((RadioButton) getView().getView(view.getId())).setChecked(false);
                }
                break;

            default:
                getView().operateDrawer(false);
                switchTab((String) view.getTag(), view.getId());
                break;
        }
    }

    /**
     * Records the tab, saves any pending drawer tip for it, checks the radio button and shows the
     * voice view only on "bill_add". An existing fragment found by tag replaces the current one by
     * hide and show. A missing one is created by createTabFragment, or by the drawer's
     * onDrawerClosed while the drawer is open. The tab analytics event is reported in every case.
     */
    public void switchTab(String tag, int id) {
        currentTab = tag;
        clearMenuPrompt(tag);
        getView().setRadioGroupClick(id);

        getView().setVoiceView("bill_add".equals(currentTab));

        BaseFragment fragment = findFragment(tag);
        if (fragment != null) {
            // Re-selecting the visible fragment changes nothing beyond the radio button, voice
            // view, tip and analytics.
            if (fragment != currentFragment) {
                // 重置查询标签。
                resetQueryFragment();

                // 隐藏之前的fragment。
                if (currentFragment != null) {
                    getMainActivity().getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
                    currentFragment.setUserVisibleHint(false);
                }


                currentFragment = fragment;
                // 显示当前fragment。
                showFragment(currentFragment);
            }
        } else {
            // 重置查询标签。
            resetQueryFragment();
            // 将之前的fragment 停掉。
            if (currentFragment != null) {
                // 隐藏当前fragment。
                getMainActivity().getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
                currentFragment.setUserVisibleHint(false);
            }

            // When the drawer is open (isDrawerOpen(3)), creation is left to the drawer override
            // onDrawerClosed. That override creates the fragment once findFragment(currentTab) finds
            // nothing. Until then currentFragment still points at the fragment just hidden.
            if (!((DrawerLayout)getView().getView(R.id.drawerLayout)).isDrawerOpen(3)) {
                createTabFragment();
            }

        }

        reportTabEvent(currentTab);
    }

    /**
     * Only three tabs have an analytics event; for the others event stays null and nothing is
     * sent.
     */
    private void reportTabEvent(String tab) {
        String event = null;
        switch (tab) {
            case "bill_add":
                event = AnalyticsEvents.Companion.getBillRecord();
                break;
            case "bill_stat":
                event = AnalyticsEvents.Companion.getBillReport();
                break;
            case "bill_union":
                event = AnalyticsEvents.Companion.getBillTogether();
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            PointSdk.onEvent(event);
        }
    }

    /**
     * Builds the fragment for currentTab and adds it under that tag, so findFragment can reuse it
     * on later switches. An empty tab does nothing.
     */
    private void createTabFragment() {
        if (StringUtils.isNotEmpty(currentTab)) {
            switch (currentTab) {
                case "bill_query":
                    currentFragment = LabelFragment.newInstance(0);
                    break;
                case "bill_stat":
                    currentFragment = new StatFragment();
                    break;
                case "bill_union":
                    currentFragment = new UnionFragment();
                    break;
                case "bill_add":
                    createBillAddFragment();
                    break;
                case "finance_service":
                    currentFragment = createFinanceFragment();
                    break;
                case "bill_alert":
                    currentFragment = new AlertFragment();
                    break;
                case "bank_card":
                    currentFragment = new BankManagerFragment();
                    break;
                default:
                    break;
            }
            // While isNeedRefresh is true, the new fragment becomes currentFragment without being
            // added or marked visible.
            if (currentFragment != null && !isNeedRefresh()) {
                currentFragment.setUserVisibleHint(true);
                addFragmentWithTag(currentFragment, currentTab);
            }
        }
    }

    /**
     * Passes the template's home_show in "sheet_temp_home_show" only when a current user sheet
     * with a nonzero id has a template. Otherwise the fragment gets an empty bundle.
     */
    private void createBillAddFragment() {
        Bundle args = new Bundle();
        if (getCurrentUserSheet() != null && getCurrentUserSheet().getId() != 0) {
            SheetTempleteDb templete = UserSheetController.getInstance().getTemplete();
            if (templete != null) {
                args.putInt("sheet_temp_home_show", templete.getHome_show());
            }
        }
        currentFragment = new SheetChildFragment();
        currentFragment.setArguments(args);
    }

    /**
     * presenter_type 7 and a fixed URL are handed to the fragment as its arguments.
     */
    private FinanceFragment createFinanceFragment() {
        Bundle args = new Bundle();
        args.putInt("presenter_type", 7);
        args.putString("URL", "https://credit.example/finance/loan/explore?channel=app1");
        FinanceFragment fragment = new FinanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null when no fragment has been added under this tag yet.
     */
    private BaseFragment findFragment(String tag) {
        return (BaseFragment) getMainActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Adds into ll_fragment with the tab name as tag, the key that findFragment and onDrawerClosed
     * look up.
     */
    private void addFragmentWithTag(BaseFragment fragment, String tag) {
        getMainActivity().getSupportFragmentManager().beginTransaction().add(R.id.ll_fragment, fragment, tag).show(fragment).commit();
    }

    /**
     * Puts the query label fragment back to state 0 before it is hidden.
     */
    private void resetQueryFragment() {
        if (currentFragment instanceof LabelFragment) {
            ((LabelFragment) currentFragment).resetState(0);
        }
    }

    /**
     * Calls UserApi.joinBillShare with the sheet id, using this presenter's hashCode as the
     * request key. Callers are the accepted invite (tag 209) and a scanned code. The loading view
     * is hidden and the server message is shown whatever the status.
     */
    private void quitSheet(final long uid) {
        UserApi.joinBillShare(uid, new ApiCallback<RespBase>() {

            @Override
            public void onResponse(RespBase response) {
                getMainActivity().hideLoadingView(true);

                getMainActivity().showToast(response.getMessage());
                // On "0000" only that one sheet is synced, the model's sheet id is cleared and
                // event 14 is posted.
                if ("0000".equalsIgnoreCase(response.getStatus())) {
                    List<Long> ids = new ArrayList<>();
                    ids.add(Long.valueOf(uid));
                    Navigator.navigate(getMainActivity(), new SyncTask(SyncTask.TASK_TYPE_SYNC_DATA_BY_SELF, ids));
                    getModel().setSheetId(null);

                    EventBus.getDefault().post(new EventMessage(14));
                }
            }
        }, hashCode());
    }

    /**
     * DrawerToggle状态监听，开关按钮。
     */
    private void initDrawerToggle() {
        final DrawerLayout drawerLayout = (DrawerLayout) getView().getView(R.id.drawerLayout);
        // The common toolbar is passed so its navigation icon drives this drawer; both description
        // string resources are 0.
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(getMainActivity(), drawerLayout, (Toolbar) getView().getView(R.id.common_toolbar),0,0) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (drawerCallback != null) {
                    drawerCallback.onDrawerClosed();
                }
                // ^2 undoes the bit set in onDrawerOpened. showHandworkGuide can then fire if bit 1 is
                // the only bit left.
                getModel().setDialogTag(getModel().getDialogTag() ^ 2);
                showHandworkGuide();

                // Creates the tab fragment that switchTab deferred because drawer isDrawerOpen(3) was true at
                // the time.
                if (findFragment(currentTab) == null) {
                    createTabFragment();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (getCurrentSheetId() == 0) {//无可用的收支表不用打开liftDrawer
                    return;
                }
                // Hides the keyboard of whichever view has focus as the drawer opens.
                hideSoftKeyboard();
                super.onDrawerOpened(drawerView);
                AnalyticsHelper.onEvent(getMainActivity(), "click_menu");
                if (drawerCallback != null) {
                    drawerCallback.onDrawerOpened();
                }
                getModel().setDialogTag(getModel().getDialogTag() | 2);

                // showEditSheetGuide with 32768 runs on every open because it is the left operand
                // of &&. The rest depends on "record_count". Count 4: nothing more. Count 6 with a
                // true result: bit 0x10000 is saved into guide_value. Count 6 with a false result:
                // the guide is tried again with 65536.
                PreferenceHelper help = new PreferenceHelper(MyApplication.getInstance());
                int count = help.getValue("record_count", Integer.valueOf(0)).intValue();
                if (GuideHelper.showEditSheetGuide(getMainActivity(), getSyncPresenter().getSheetViewAt(0), 32768) && count >= 6) {
                    help.putValue("guide_value", Integer.valueOf(help.getValue("guide_value", Integer.valueOf(0)).intValue() | 0x10000));
                } else if (count >= 6) {
                    GuideHelper.showEditSheetGuide(getMainActivity(), getSyncPresenter().getSheetViewAt(0), 65536);
                }
            }
        };
        // Registering the toggle as a drawer listener is what routes open and close events to the
        // overrides above.
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(drawerToggle);
    }

    public android.support.v7.app.ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    /**
     * Null until the first tab fragment has been set.
     */
    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * HIDE_NOT_ALWAYS keeps a keyboard that the user opened explicitly.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getMainActivity().getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A missing "model_extra" becomes an empty string, so no model is routed, though
     * handlePushModel still cancels notifications.
     */
    private void handleIntentExtras() {
        Bundle bundle = getMainActivity().getIntent().getExtras();
        if (bundle != null) {
            handlePushModel(bundle.getString("model_extra", ""));
        }
    }

    /**
     * A push message kept in GetuiIntentService.lastMessage is routed here as well.
     * handlePushModel clears that field when the model is non-empty, so the message is handled
     * once.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (GetuiIntentService.lastMessage != null) {
            handlePushModel(GetuiIntentService.lastMessage.getModel());
        }
    }

    /**
     * Routes a push model name. The sharing models read the stored share payload. The text,
     * reminder and report models open a tab through onNavItemClick, so its no-sheet and controller
     * checks apply. Feedback replies open the feedback history. Notifications are cancelled even
     * when the model is empty.
     */
    private void handlePushModel(String model) {
        if (StringUtils.isNotEmpty(model)) {
            switch (model) {
                case "bill_sheet_share_invite":
                    handleInviteMessage(loadFamilyPushData());
                    break;
                case "bill_sheet_share_join":
                    handleJoinMessage(loadFamilyPushData());
                    break;
                case "bill_sheet_share_exit":
                    handleUnbindMessage(loadFamilyPushData());
                    break;
                case "text":
                case "alert_day":
                    onNavItemClick(getView().getView(R.id.rb_user_sheet));
                    break;
                case "bill_month_report":
                case "bill_year_report":
                    onNavItemClick(getView().getView(R.id.rb_sheet_report));
                    break;
                case "user_feedback_reply":
                    Navigator.navigate(getMainActivity(), FeedbackHistoryActivity.class);
                    break;
                default:
                    break;
            }
            GetuiIntentService.lastMessage = null;
        }
        NotificationHelper.cancelAllNotifications(getMainActivity());
    }

    /**
     * Reads the share payload saved under family_push_data; the three handlers it feeds each check
     * for a null message.
     */
    private MessageGetui loadFamilyPushData() {
        PreferenceHelper help = new PreferenceHelper(getMainActivity());
        String json = help.getValue("family_push_data", "");
        return new Gson().fromJson(json, MessageGetui.class);
    }

    /**
     * Dispatches EventBus messages by type. Each branch casts getData to a fixed type, so a
     * payload of another type throws ClassCastException. Types not listed are ignored.
     */
    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.getType()) {
            case 4: {
                // Type 4 carries the add-bill response; its content text goes to
                // showUniteReportHint.
                RespBillAdd respBill = (RespBillAdd) event.getData();
                if (respBill != null && respBill.getData() != null) {
                    showUniteReportHint(respBill.getData().getContent());
                }
                break;
            }
            case 8: {
                int state = (Integer) event.getData();
                // State 1 switches the guide to mode 2 and focuses its input 150 ms later, through
                // a Handler on this thread. State 0 returns to mode 1, and other values are
                // ignored.
                if (state == 1) {
                    guideManager.setMode(2);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            guideManager.focusInput();
                        }
                    }, 150L);
                } else if (state == 0) {
                    guideManager.setMode(1);
                }
                break;
            }
            case 10:
                // 10 rebinds only nickname and account, while 11 rebinds only the avatar.
                refreshUserProfile(true, false);
                break;
            case 11:
                refreshUserProfile(false, true);
                break;
            case 13:
                handleUnbindMessage((MessageGetui) event.getData());
                break;
            case 14:
                handleInviteMessage((MessageGetui) event.getData());
                break;
            case 15:
                handleJoinMessage((MessageGetui) event.getData());
                break;
            case 20:
                // Type 20 carries a guide number; 3, 6 and 8 each anchor a different guide, and
                // other numbers are ignored.
                switch ((Integer) event.getData()) {
                    case 3: {
                        Toolbar toolbar = (Toolbar) getMainActivity().findViewById(R.id.common_toolbar);
                        // The break leaves the loop at the first ImageButton child of the toolbar,
                        // so only one guide is anchored.
                        for (int i = 0; i < toolbar.getChildCount(); i++) {
                            View v = toolbar.getChildAt(i);
                            if (v instanceof ImageButton) {
                                GuideHelper.showExpandMenuGuide(getMainActivity(), v);
                                break;
                            }
                        }
                        break;
                    }
                    case 6: {
                        View checkBill = getMainActivity().findViewById(R.id.action_search);
                        if (checkBill != null) {
                            GuideHelper.showQueryBillsGuide(getMainActivity(), checkBill);
                        }
                        break;
                    }
                    case 8: {
                        SheetTempleteDb sheetTemp = UserSheetController.getInstance().getTemplete();
                        // Runs only for templates with home_show 0 and when updateGuideFlags with
                        // 2 returns true. It then locks guide input and pins the immersive guide
                        // to the text input button with a green down-right background.
                        if (sheetTemp != null && sheetTemp.getHome_show() == 0
                                && ImmerseGuideView.updateGuideFlags(getMainActivity(), 2)) {
                            guideManager.setInputLocked(true, false);
                            guideView = new ImmerseGuideView(getMainActivity());
                            showGuideAt(getView().getView(R.id.iv_textwork), R.string.input_text_to_record);
                            guideView.setGuideBackground(R.drawable.ic_guide_down_right_green);
                            guideView.alignPressView(getView().getView(R.id.iv_textwork), false, true, 0);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            case 25: {
                int state = (Integer) event.getData();
                // State 1 and unknown states do nothing. States 2 and 3 show the exit prompt with
                // different messages.
                if (state != 1) {
                    if (state == 2) {
                        showExitPrompt(R.string.account_info_check_error);
                    } else if (state == 3) {
                        showExitPrompt(R.string.account_info_time_out);
                    }
                }
                break;
            }
            case 40:
                handleGetuiMessage(event);
                break;
            case 42:
                handleAdNotice(event);
                break;
            case 44:
                showSheetHelper();
                break;
            case 48:
                // Type 48, which showHomeGuide also posts, moves to the record tab unless it is
                // already selected. It also closes the drawer if open, since setDrawerOpen(true)
                // calls closeDrawer.
                if (!"bill_add".equals(currentTab)) {
                    onNavItemClick(getView().getView(R.id.rb_user_sheet));
                }
                if (isDrawerOpen()) {
                    setDrawerOpen(true);
                }
                break;
            case 59: {
                Logger.debug(tag, "EB_SHOW_CIRCLE_POINT收到显示小红点的通知");
                CirclePointModel circlePointModel = (CirclePointModel) event.getData();
                // Types 1 and 4 are the same flags that initNoticePoints reads from
                // PromptPointManager.
                if (circlePointModel.type == 1L) {
                    setViewVisible(circlePointModel.isShow, R.id.v_notice_point);
                } else if (circlePointModel.type == 4L) {
                    setViewVisible(circlePointModel.isShow, R.id.v_setting_point);
                }
                break;
            }
            case 60: {
                String path = (String) event.getData();
                // Only starts loading the image: nothing is displayed and no listener is attached.
                String url = ImageUrlBuilder.buildUrl(getMainActivity(), path, 1);
                ImageLoader.getInstance().loadImage(url, ImageOptions.getDisplayOptions(), null);
                break;
            }
            case 61:
                // Hides the voice guide when "BillDetailsActivity" is reported while the guide is
                // enabled and in mode 1.
                if (((String) event.getData()).equals("BillDetailsActivity") && guideManager.isVoiceEnabled()
                        && guideManager.getMode() == 1) {
                    guideManager.hide();
                }
                break;
            case 68:
                guideManager.setInputLocked(true, true);
                break;
            case 113:
                handleUserLike((GetuiUserLike) event.getData());
                break;
            case 204: {
                CustomTrigger trigger = (CustomTrigger) event.getData();
                // Looks up the trigger name in cycler_remind_name (-2 when absent). It prompts
                // only if no value is stored for that name yet (default -1) and no immersive guide
                // is showing.
                int index = indexOfReminder(getMainActivity().getResources().getStringArray(R.array.cycler_remind_name), trigger);
                int remindCount = new PreferenceHelper(getMainActivity()).getValue(trigger.getName(), Integer.valueOf(-1)).intValue();
                if (remindCount == -1 && guideView == null) {
                    showRemindDialog(trigger, index);
                }
                break;
            }
            case 217:
                updateLeftMenu(event);
                break;
            default:
                break;
        }
    }

    /**
     * Linear scan by name. It returns -2 rather than -1 when the name is absent, so the value
     * stored after a cancel never equals the -1 default tested in event 204.
     */
    private int indexOfReminder(String[] reminders, CustomTrigger trigger) {
        String name = trigger.getName();
        for (int index = 0, length = reminders.length; index < length; index++) {
            if (name.equals(reminders[index])) {
                return index;
            }
        }
        return -2;
    }

    /**
     * The second argument is the index from indexOfReminder. It is kept in the model as
     * remindCount and written to preferences only if the user cancels (tag 210).
     */
    public void showRemindDialog(CustomTrigger trigger, int remindCount) {
        getModel().setTrigger(trigger);
        getModel().setRemindCount(remindCount);
        getView().showDialog(0,
                getMainActivity().getString(R.string.remind_message_left)
                        + trigger.getName()
                        + getMainActivity().getString(R.string.remind_message_right),
                R.string.cancel,
                R.string.remind_ok,
                210);
    }

    /**
     * 弹出退出框，并清除当前用户。
     * @param res
     */
    private void showExitPrompt(int res) {
        // Clearing the user before the dialog means a second expiry event finds no user and does
        // not stack another dialog. Confirming (tag 4) goes to login.
        if (UserManager.getInstance().getUser() != null) {
            UserManager.getInstance().updateUser(null, false);
            getView().showDialog(R.string.exit_prompt,
                    getMainActivity().getString(res), 0, R.string.sure, 4);
        }
    }

    private void handleInviteMessage(MessageGetui msg) {
        // Ignores messages whose sender equals the receiver; getFrom must be non-null.
        if (msg != null && !msg.getFrom().equals(msg.getTo())) {
            showMessageDialog(msg, true);
        }
    }

    private void showMessageDialog(MessageGetui msg, boolean isInvite) {
        // Nothing is shown unless StateUtil reports state 1. A non-invite message first starts a
        // full sync, then shows its text with tag 206, which onDialogResult ignores.
        if (StateUtil.getState(getMainActivity()) == 1) {
            if (isInvite) {
                showInviteDialog(msg);
            } else {
                Navigator.navigate(getMainActivity(), new SyncTask(SyncTask.TASK_TYPE_SYNC_ALL));
                getView().showDialog(0, msg.getContent(), 0, R.string.i_know, 206);
            }
        }
    }

    private void showInviteDialog(MessageGetui msg) {
        // Parses the content as RespTBase<SheetShare>. The model's sheetId takes the sender id,
        // and Long.parseLong throws NumberFormatException on non-numeric text. selectedTime takes
        // the shared user_sheet_id, which tag 209 later passes to quitSheet.
        RespTBase<SheetShare> share = parseSheetShare(msg.getContent());
        getModel().setSheetId(Long.valueOf(Long.parseLong(msg.getFrom())));
        SheetShare sheetShare = share.getData();
        getModel().setSelectedTime(sheetShare.getUser_sheet_id());
        String content = String.format(getMainActivity().getString(R.string.invite_you_to_unite_record), sheetShare.getUser_name(), sheetShare.getUser_sheet_name());
        getView().showDialog(0, content, R.string.cancel, R.string.accept, 209);
    }

    private void handleUnbindMessage(MessageGetui msg) {
        if (msg != null) {
            RespTBase<SheetShare> object = parseSheetShare(msg.getContent());
            SheetShare sheetShare = object.getData();
            // -1 here and 1 in handleJoinMessage are what updateSelectedSheet receives for unbind
            // and join. Both then show the result and sync only that sheet.
            getSyncPresenter().updateSelectedSheet(sheetShare.getUser_sheet_id(), -1L);
            showUniteResult(String.format(getMainActivity().getString(R.string.format_unite_unbind), sheetShare.getUser_name(), sheetShare.getUser_sheet_name()), sheetShare.getUser_sheet_id());
        }
    }

    private void handleJoinMessage(MessageGetui msg) {
        if (msg != null) {
            RespTBase<SheetShare> object = parseSheetShare(msg.getContent());
            SheetShare sheetShare = object.getData();
            // Same flow as handleUnbindMessage, with 1 as the second argument and a join message.
            getSyncPresenter().updateSelectedSheet(sheetShare.getUser_sheet_id(), 1L);
            String content = String.format(getMainActivity().getString(R.string.sure_join_unite), sheetShare.getUser_name(), sheetShare.getUser_sheet_name());
            showUniteResult(content, sheetShare.getUser_sheet_id());
        }
    }

    /**
     * Tag 2 needs no handling in onDialogResult, and the sync of the one sheet starts right after
     * the dialog opens.
     */
    private void showUniteResult(String content, long id) {
        getView().showDialog(0, content, 0, R.string.i_know, 2);
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        Navigator.navigate(getMainActivity(), new SyncTask(SyncTask.TASK_TYPE_SYNC_DATA_BY_SELF, ids));
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type, so Gson fills SheetShare inside
     * RespTBase.
     */
    private RespTBase<SheetShare> parseSheetShare(String content) {
        Type type = new TypeToken<RespTBase<SheetShare>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(content, type);
    }

    /**
     * Push messages with empty content are dropped.
     */
    private void handleGetuiMessage(EventMessage event) {
        MessageGetui msg = (MessageGetui) event.getData();
        if (StringUtils.isNotEmpty(msg.getContent())) {
            showMessageDialog(msg, false);
        }
    }

    /**
     * Shows the notice point only for a notice id greater than the one saved in the ad_filename
     * preferences, then saves the new id. With 5 saved, notice 7 stores 7 and shows the point, and
     * a second notice 7 does nothing. Any exception, including bad JSON, is printed and dropped.
     */
    private void handleAdNotice(EventMessage event) {
        try {
            MessageGetui msg = (MessageGetui) event.getData();
            if (StringUtils.isNotEmpty(msg.getContent())) {
                if (StateUtil.getState(getMainActivity()) == 1) {
                    String content = msg.getContent();
                    Gson gson = new Gson();
                    GfNoticeClass notice = gson.fromJson(content, GfNoticeClass.class);

                    PreferenceHelper config = new PreferenceHelper(getMainActivity(), "ad_filename");
                    long adId = config.getValue("ad_id", Long.valueOf(0L)).longValue();
                    if (notice.getId() > adId) {// 本次ID大于上次ID才显示红点
                        config.putValue("ad_id", Long.valueOf(notice.getId()));
                        PromptPointManager.addPromptPoint(1L);
                        getView().setVisibility(com.selravo.wjz.R.id.v_notice_point, View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each known menu name from event 217 to its drawer row, prompt field and preference
     * key; unnamed entries and unknown names are skipped. Statistics and union rows are bound only
     * when the template has charts, so bindMenuItem leaves their visibility alone and only sets
     * their tips.
     */
    private void updateLeftMenu(EventMessage event) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(getMainActivity());
        List<RespConstList.Left_menu_defineModel> dataList = (List<RespConstList.Left_menu_defineModel>) event.getData();
        for (int i=0; i< dataList.size(); i++) {
            if (dataList.get(i).getMenu_name() != null) {
                switch (dataList.get(i).getMenu_name()) {
                    case "bill_add":
                        bindMenuItem(dataList.get(i), preferenceHelper, com.selravo.wjz.R.id.rl_user_sheet, getModel().drawerSheetPrompt, "sp_left_menu_bill_add", "bill_add");
                        break;
                    case "bill_stat": {
                        SheetTempleteDb templete = UserSheetController.getInstance().getTemplete();
                        if (templete != null && templete.getCharts() != 0) {
                            bindMenuItem(dataList.get(i), preferenceHelper, com.selravo.wjz.R.id.rl_bill_stat, getModel().drawerStatisticsPrompt, "sp_left_menu_bill_state", "bill_stat");
                        }
                        break;
                    }
                    case "bill_union": {
                        SheetTempleteDb templete = UserSheetController.getInstance().getTemplete();
                        if (templete != null && templete.getCharts() != 0) {
                            bindMenuItem(dataList.get(i), preferenceHelper, com.selravo.wjz.R.id.rl_bill_union, getModel().drawerUnitePrompt, "sp_left_menu_bill_union", "bill_union");
                        }
                        break;
                    }
                    case "bill_alert": {
                        bindMenuItem(dataList.get(i), preferenceHelper, com.selravo.wjz.R.id.rl_bill_alert, getModel().drawerRemindPrompt, "sp_left_menu_bill_alert", "bill_alert");
                        break;
                    }
                    case "finance_service": {
                        bindMenuItem(dataList.get(i), preferenceHelper, com.selravo.wjz.R.id.rl_finance, getModel().drawerFinancePrompt, "sp_left_menu_finance_service", "finance_service");
                        break;
                    }
                    case "bank_card":
                        bindMenuItem(dataList.get(i), preferenceHelper, com.selravo.wjz.R.id.rl_bank_card, getModel().drawerBankCardPrompt, "sp_left_menu_bank_card", "bank_card");
                        break;
                }
            }
        }
    }

    /**
     * Visibility is applied only when there is no template or it has no charts: hidden "1" removes
     * the row, and anything else shows it. Tips need both a type and a text. Type "1" always shows
     * the text. Otherwise text equal to the saved value clears the prompt, and new text is shown
     * and remembered in leftMenuTips until that tab is opened.
     */
    private void bindMenuItem(RespConstList.Left_menu_defineModel left_menu, PreferenceHelper preferenceHelper, int id, ObservableField<String> filed, String saveKey, String field) {
        SheetTempleteDb templete = UserSheetController.getInstance().getTemplete();
        if (templete == null || templete.getCharts() == 0) {
            if (left_menu.getHidden() != null && "1".equals(left_menu.getHidden())) {
                setViewVisible(false, id);
            } else {
                setViewVisible(true, id);
            }
        }
        if (left_menu.getTips_Type() != null && left_menu.getTips() != null) {
            if ("1".equals(left_menu.getTips_Type())) {
                filed.set(left_menu.getTips());
            } else {
                String tips = preferenceHelper.getValue(saveKey, "");
                if (tips.equals(left_menu.getTips())) {
                    filed.set(null);
                } else {
                    filed.set(left_menu.getTips());
                    if (leftMenuTips == null) {
                        leftMenuTips = new HashMap<>();
                    }
                    leftMenuTips.put(field, left_menu.getTips());
                }
            }
        }
    }

    /**
     * Called on every tab switch. A remembered tip for the tab is saved under its preference key
     * and its drawer prompt cleared, so bindMenuItem treats the same tip as seen next time.
     */
    private void clearMenuPrompt(String tab) {
        if (leftMenuTips != null) {
            String value = leftMenuTips.get(tab);
            if (value != null) {
                PreferenceHelper preferenceHelper = new PreferenceHelper(getMainActivity());
                switch (tab) {
                    case "bill_add":
                        preferenceHelper.putValue("sp_left_menu_bill_add", value);
                        getModel().drawerSheetPrompt.set(null);
                        break;
                    case "bill_query":
                        preferenceHelper.putValue("sp_left_menu_bill_query", value);
                        getModel().drawerQueryPrompt.set(null);
                        break;
                    case "bill_stat":
                        preferenceHelper.putValue("sp_left_menu_bill_state", value);
                        getModel().drawerStatisticsPrompt.set(null);
                        break;
                    case "bill_union":
                        preferenceHelper.putValue("sp_left_menu_bill_union", value);
                        getModel().drawerUnitePrompt.set(null);
                        break;
                    case "bill_alert":
                        preferenceHelper.putValue("sp_left_menu_bill_alert", value);
                        getModel().drawerRemindPrompt.set(null);
                        break;
                    case "finance_service":
                        preferenceHelper.putValue("sp_left_menu_finance_service", value);
                        getModel().drawerFinancePrompt.set(null);
                        break;
                    case "bank_card":
                        preferenceHelper.putValue("sp_left_menu_bank_card", value);
                        getModel().drawerBankCardPrompt.set(null);
                        break;
                }
            }
        }
    }

    /**
     * bindNickname covers both the nickname and the account text, and the avatar uses a 200 by 200
     * sized image URL. Empty fields keep the previous text or image.
     */
    private void refreshUserProfile(boolean bindNickname, boolean bindAvator) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            if (bindNickname && StringUtils.isNotEmpty(userInfo.getNick())) {
                getView().setText(R.id.profile_nickname, userInfo.getNick());
            }
            if (bindNickname && StringUtils.isNotEmpty(userInfo.getAccount())) {
                getView().setText(R.id.profile_account, userInfo.getAccount());
            }
            if (bindAvator && StringUtils.isNotEmpty(userInfo.getHead())) {
                String url = ImageUrlBuilder.buildSizedPathWithHeight("http://cdn.example/", userInfo.getHead(), 200, 200);
                ImageLoader.getInstance().displayImage(url, (CircleImageView) getView().getView(R.id.civ_avator), ImageOptions.getDisplayOptions());
            }
        }
    }

    /**
     * Hidden views use GONE, so they take no layout space.
     */
    private void setViewVisible(boolean isVisible, int id) {
        getView().setVisibility(id, isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示或隐藏红点提示。
     * @param flags 从PromptPointManager获取到的各种按钮提示标志的集合。
     * @param type 某一个按钮的标志。
     * @param target 某一个按钮的id。
     */
    private void showNoticePoint(long flags,long type,int target) {
        boolean showPoint = PromptPointManager.containsFlag(flags,type);
        setViewVisible(showPoint, target);
    }

    /**
     * Reads the prompt flags once and applies flag 1 to the notice dot and flag 4 to the settings
     * dot.
     */
    private void initNoticePoints() {
        long flags = PromptPointManager.getPromptPoints();
        showNoticePoint(flags,1L,com.selravo.wjz.R.id.v_notice_point);
        showNoticePoint(flags,4L,com.selravo.wjz.R.id.v_setting_point);
    }

    /**
     * A result code equal to this constant first shows the voice guide, whatever the request.
     * Request 1011 is the scanner from onCaptureClick: its "result" extra must be JSON holding
     * user_sheet_id, which goes to quitSheet. A missing text or key shows a toast, and any
     * exception, such as null extras or bad JSON, is printed. Other requests go to the login
     * choice presenter if it exists.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 0xFFFFFF91) {
            guideManager.show();
        }

        switch (requestCode) {
            case 1011:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        String src = data.getExtras().getString("result");
                        if (StringUtils.isEmpty(src)) {
                            getMainActivity().showToast("未发现二维码信息");
                        } else {
                            JSONObject jsonObject = new JSONObject(src);
                            if (jsonObject.has("user_sheet_id")) {
                                quitSheet(Long.parseLong(jsonObject.getString("user_sheet_id")));
                            } else {
                                getMainActivity().showToast("无效二维码");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                if (sheetHelper != null) {
                    sheetHelper.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Unregisters the receiver from onStart, leaves observer code 2, stops the helper presenters
     * that exist and detaches the guide listener. removeAllStickyEvents clears every sticky event
     * on the default EventBus, not only those this screen posted.
     */
    @Override
    public void onStop() {
        super.onStop();
        getMainActivity().unregisterReceiver(screenReceiver);
        ObserverRegistry.unregister(this, 2);

        if (sheetHelper != null) {
            sheetHelper.onStop();
        }
        if (syncPresenter != null) {
            syncPresenter.onStop();
        }

        guideManager.removeListener(guideListener);
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    /**
     * Code 73 only toasts when storage permission is denied. Code 1 calls the location hook or
     * toasts on denial. Other codes go to the visible fragment, which must be non-null. An empty
     * grantResults counts as denied.
     */
    public void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 73:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    getMainActivity().showToast(getMainActivity().getString(R.string.have_no_sd_card_permission));
                }
                break;
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onLocationPermissionGranted();
                } else {
                    getMainActivity().showToast(getMainActivity().getString(R.string.have_no_location_permission));
                }
                break;
            default:
                currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Must be balanced by onStop, which unregisters the receiver held in the field.
     */
    public void registerScreenReceiver() {
        screenReceiver = new GlobalBroadcastReceiver(getMainActivity(), this);
        getMainActivity().registerReceiver(screenReceiver,getReceiverFilter());
    }

    /**
     * The same filter is used to register the receiver and is reported through BroadcastHandler;
     * actions not in it never arrive.
     */
    @Override
    public IntentFilter getReceiverFilter() {
        IntentFilter intentFilter = new IntentFilter();
        //添加接受的消息
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_USER_BACKGROUND);
        intentFilter.addAction(Intent.ACTION_USER_FOREGROUND);
        return intentFilter;
    }

    /**
     * Screen-off and user-present have local handlers. Every intent, handled here or not, is then
     * forwarded to ReceiverDispatcher.
     */
    @Override
    public void onReceiveIntent(Intent intent) {
        String action = intent.getAction();
        if (StringUtils.isNotEmpty(action)) {
            switch (action) {
                case Intent.ACTION_SCREEN_OFF:
                    getView().screenOff();
                    break;
                case Intent.ACTION_USER_PRESENT:
                    getView().toCheckGesture();
                    break;
                default:
                    break;
            }
        }
        ReceiverDispatcher.getInstance().dispatch(intent);
    }

    /**
     * Replays a stored share payload through GetuiIntentService.handleShareNotice. The key is then
     * removed even when it held nothing, so a payload is replayed at most once.
     */
    public void pushPendingMessage(Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        String json = preferenceHelper.getValue("family_push_data", "");
        if (StringUtils.isNotEmpty(json)) {
            Gson gson = new Gson();
            GetuiIntentService.handleShareNotice(gson.fromJson(json, MessageGetui.class));
        }
        preferenceHelper.remove("family_push_data");
    }

    public void setDrawerCallback(DrawerCallback callback) {
        this.drawerCallback = callback;
    }

    /**
     * Unlike pushPendingMessage, it does not remove the stored like payload, so each call replays
     * it.
     */
    public void handleUserLikePush() {
        PreferenceHelper helper = new PreferenceHelper(getMainActivity());
        String json = helper.getValue("push_user_like_data", "");
        if (StringUtils.isNotEmpty(json)) {
            Gson gson = new Gson();
            handleUserLike(gson.fromJson(json, GetuiUserLike.class));
        }
    }

    /**
     * With a started controller it starts a user sync and the refresh animation, which onSyncData
     * later stops. Otherwise the login choice dialog opens. The analytics event is sent either
     * way.
     */
    public void onRefreshClick() {
        if (isControllerStarted()) {
            SyncTask task = new SyncTask(SyncTask.TASK_TYPE_SYNC_ABOUT_USER);
            Navigator.navigate(getMainActivity(), task);
            getView().startRefreshAnimation();
        } else {

            showSheetHelper();
        }
        PointSdk.onEvent(AnalyticsEvents.Companion.getAppSync());
    }

    /**
     * Account settings need a started controller; otherwise the login choice dialog opens.
     */
    public void onAccountSettingClick() {
        if (isControllerStarted()) {
            Navigator.navigate(getMainActivity(), AccountSettingActivity.class);
        } else {
            showSheetHelper();
        }
    }

    /**
     * Skips when a tag 207 dialog is showing. When the record fragment exists, the dialog also
     * needs the voice guide off and the list neither refreshing nor loading more; without that
     * fragment it shows at once. A skipped like is not queued.
     */
    private void handleUserLike(GetuiUserLike like) {
        if (like != null) {
            if (getView().getDialog() == null
                    || !getView().getDialog().isShowing()
                    || getView().getDialog().getDialogTag() != 207) {

                SheetChildFragment fragment = (SheetChildFragment) findFragment("bill_add");
                if (fragment != null) {
                    if (!guideManager.isVoiceEnabled()
                            && !fragment.isRefreshing()
                            && !fragment.isLoadingMore()) {
                        showUserLikeDialog(like);
                    }
                } else {
                    showUserLikeDialog(like);
                }
            }
        }
    }

    /**
     * Checks tag 207 again, inflates the like layout, lets the view model load the picture, binds
     * the layout and then hands the dialog just opened back to the model.
     */
    private void showUserLikeDialog(GetuiUserLike like) {
        if (getView().getDialog() == null || getView().getDialog().getDialogTag() != 207) {
            PushLikeViewModel model = new PushLikeViewModel(getMainActivity()).bindUserLike(like);
            View view = getMainActivity().getLayoutInflater().inflate(R.layout.layout_user_like_view, null);
            model.loadPic((ImageView) view.findViewById(R.id.iv_user_like_pic));
            UserLikeViewBinding binding = DataBindingUtil.bind(view);
            binding.setViewModel(model);
            getView().showCustomViewDialog(view, 207, false, 0.8f);

            model.setDialog(getView().getDialog());
        }
    }

    /**
     * Clears the selected sheet when there is none, or when it belongs to another uid and the
     * current user has no member row in it. It then redraws the avatar and posts the tab setting
     * task. getUserInfo on the model must be non-null.
     */
    @Override
    public void onShow() {
        getModel().refreshUserName();

        if (getCurrentUserSheet() == null
                ||
                (getCurrentUserSheet().getUid() != getModel().getUserInfo().getUid()
                        &&
                        (SheetMemberDao.getInstance().countMembers(getCurrentSheetId(), UserManager.getInstance().getUserId())) <= 0
                )
                ) {

            UserSheetController.getInstance().clearSheet();
        }

        String url = ImageUrlBuilder.buildSizedPathWithHeight("http://cdn.example/", getModel().getUserInfo().getHead(), 200, 200);
        ImageLoader.getInstance().displayImage(url, (CircleImageView) getView().getView(R.id.civ_avator), ImageOptions.getDisplayOptions());

        postTabEvent(0);
    }

    @Override
    public void onHide() {
        getModel().resetUserName();
    }

    /**
     * Latest sheet version stored for user id 0; onSyncData tries a merge only when it is greater
     * than 0.
     */
    private long getDefaultSheetId() {
        return SheetDao.getInstance().findLatestVersion(0L);
    }

    /**
     * Latest sheet version for the signed-in user; 0 means that user has no sheet yet.
     */
    private long getUserSheetId() {
        return SheetDao.getInstance().findLatestVersion(UserManager.getInstance().getUserId());
    }

    /**
     * 检查用户否有默认的，如果有询问是否合并到用户收支表
     */
    private void handleMergeSheet(long userSheetId) {
        // With no user sheet (0), the controller is locked while UserSheetUidTask runs, and the
        // isLocked check keeps a second sync result from starting it again. With a user sheet,
        // MergeUserSheetActivity opens unless the controller is locked.
        if (userSheetId == 0) {
            if (!UserSheetController.getInstance().isLocked()) {
                getMainActivity().showLoadingView(false, getMainActivity().getString(R.string.merging_guest_data));

                UserSheetController.getInstance().setLocked(true);
                Navigator.navigate(getMainActivity(), new UserSheetUidTask());
            }
        } else {
            if (!UserSheetController.getInstance().isLocked()) {
                //收支表合并
                Navigator.navigate(getMainActivity(), MergeUserSheetActivity.class);
            }
        }
    }

    /**
     * The scan result returns to handleActivityResult under request code 1011.
     */
    public void onCaptureClick() {
        if (isControllerStarted()) {
            Navigator.navigateForResult(getMainActivity(), CaptureActivity.class, 1011);
        } else {
            showSheetHelper();
        }

        PointSdk.onEvent(AnalyticsEvents.Companion.getAppScan());
    }

    public void onNoticeClick() {
        Navigator.navigate(getMainActivity(), NoticeGfActivity.class);

        PointSdk.onEvent(AnalyticsEvents.Companion.getAppPush());
    }

    public void onSettingClick() {
        Navigator.navigate(getMainActivity(), SettingAppActivity.class);
        PointSdk.onEvent(AnalyticsEvents.Companion.getAppSetting());
    }

    public void onFeedbackClick() {
        Navigator.navigate(getMainActivity(), FeedbackActivity.class);
    }

    /**
     * Forwards selTime as the button and userSheetId as the dialog tag to the sheet presenter's
     * onDialogResult.
     */
    public void setSheetSyncState(int selTime, int userSheetId) {
        getSyncPresenter().onDialogResult(selTime, userSheetId);
    }

    /**
     * Shows the unite report prompt (tag 7) only while unite_prompt is still true and the current
     * sheet has fewer than two members. The content must also contain one of the comma-separated
     * keywords, and the break limits it to one dialog per call.
     */
    private void showUniteReportHint(String url) {
        if (StringUtils.isNotEmpty(url)) {
            PreferenceHelper preference = new PreferenceHelper(getMainActivity());
            if (preference.getValue("unite_prompt", Boolean.valueOf(true)).booleanValue()
             && SheetMemberDao.getInstance().countBySheet(getCurrentSheetId()) < 2) {//目前表无其他家庭成员
                String[] key = "\u592b\u59bb,\u8001\u516c,\u8001\u5a46,\u592b\u4eba,\u4e08\u592b,\u5185\u4eba,\u59bb\u5b50,\u60c5\u4fa3\u88c5,\u5973\u670b\u53cb,\u7537\u670b\u53cb,\u5c3f\u4e0d\u6e7f,\u7eb8\u5c3f\u88e4,\u5976\u74f6,\u62c9\u62c9\u88e4,\u7eb8\u5c3f\u7247,\u82b1\u738b,\u597d\u5947,\u5e2e\u5b9d\u9002,\u96c0\u6c0f,\u5988\u54aa\u5b9d\u8d1d,\u5947\u9177,\u500d\u5eb7,\u723d\u7136,\u4e00\u6735,\u83f2\u6bd4,\u5976\u5634,\u5b66\u996e\u676f,\u513f\u7ae5\u6905,\u54fa\u5582,\u65b0\u5b89\u6021,\u8c03\u5976\u5668,\u6696\u5976\u5668,\u723d\u8eab\u7c89,\u5c3f\u5e03,\u5c3f\u57ab,\u6d74\u76c6,\u5b89\u5168\u5ea7\u6905,\u63a8\u8f66,\u5b66\u6b65\u8f66,\u80cc\u5e26\u8170\u51f3,\u5b9d\u5b9d\u6bef,\u5c0f\u6795\u5934,\u5a74\u513f\u5e8a,\u62b1\u88ab,\u4e66\u5305,\u722c\u884c\u57ab,\u624b\u63a8\u8f66,\u62a4\u5177,\u65b0\u751f\u513f\u6795,\u5582\u5976\u6795,\u91d1\u6c34,\u5438\u5976\u5668,\u8d1d\u4eb2,\u5999\u601d\u4e50,\u5976\u7c89,\u7c73\u7cca,\u679c\u6ce5,\u8089\u6ce5,\u78e8\u7259,\u6e05\u706b\u5976\u4f34,\u7231\u4ed6\u7f8e,\u8bfa\u4f18\u80fd,\u60e0\u6c0f,\u7f8e\u7d20\u4f73\u513f,\u96c5\u57f9,\u8d1d\u56e0\u7f8e,\u7f8e\u7d20,\u559c\u5b9d,\u7f8e\u8d5e\u81e3,\u7279\u798f\u82ac,\u6e05\u706b\u5b9d,\u9c7c\u6ce5,\u80e1\u841d\u535c\u6ce5,\u852c\u83dc\u6ce5,\u9999\u8549\u6ce5,\u8c4c\u8c46\u6ce5,\u8f85\u98df,\u7c73\u997c,\u5c0f\u9992\u5934,\u624b\u6307\u997c\u5e72,\u4e73\u9499,\u5f00\u80c3\u4e50,\u7ae5\u88c5,\u7ae5\u978b,\u5a74\u513f\u88c5,\u5a74\u513f\u978b,\u673a\u80fd\u978b,\u7ae5\u5e3d,\u8fde\u4f53\u8863,\u809a\u515c,\u56f4\u5634,\u5b66\u6b65\u978b,\u7ae5\u8f66,\u79ef\u6728,\u62fc\u56fe,\u6bdb\u7ed2\u73a9\u5177,\u9065\u63a7\u6a21\u578b,\u624b\u62cd\u9f13,\u53e0\u53e0\u4e50,\u4e0d\u5012\u7fc1\u5a03,\u6447\u94c3,\u9065\u63a7\u8f66,\u9065\u63a7\u98de\u673a,\u9065\u63a7\u5766\u514b,\u5e8a\u94c3,\u6728\u7ae5\u73a9\u5177,\u73a9\u5177,\u7b97\u76d8,\u65e9\u6559\u4e66,\u76ca\u667a\u73a9\u5177,\u7535\u52a8\u73a9\u5177,\u6d0b\u5a03\u5a03,\u82ad\u6bd4\u5a03\u5a03,\u6572\u7434,\u6e38\u620f\u57ab,\u624b\u6307\u7434,\u6447\u6447\u9a6c,\u96ea\u82b1\u7247,\u53e0\u53e0\u5708,\u626d\u626d\u8f66,\u6e38\u620f\u673a,\u8fc7\u5bb6\u5bb6,\u5927\u9ec4\u9e2d,\u98ce\u8f66,\u8df3\u8df3\u6905,\u6ed1\u677f\u8f66,\u73a9\u5076,\u5a03\u5a03,\u82ad\u6bd4\u73a9\u5177,\u8d39\u96ea,\u6d82\u6d82\u4e50,\u65e9\u6559,\u7ffb\u7ffb\u4e66,\u513f\u7ae5\u4e66,\u65e9\u6559\u6302\u56fe,\u6545\u4e8b\u673a,\u70b9\u8bfb\u673a,\u53d1\u58f0\u6302\u56fe,\u65e9\u6559\u673a,\u5b66\u4e60\u673a,\u5e7c\u6559,\u5a74\u513f\u4e66,\u542f\u8499\u4e66,\u7acb\u4f53\u4e66,\u5b66\u524d\u73ed,\u5174\u8da3\u73ed,\u8f85\u5bfc\u73ed,\u5e7c\u513f\u56ed,\u8bfe\u672c\u8d39,\u5b66\u6742\u8d39,\u73ed\u8d39,\u5b9d\u5b9d\u836f,\u513f\u7ae5\u836f,\u5b89\u513f\u4e50,\u4eb2\u5b50\u6d3b\u52a8,\u4eb2\u5b50\u978b,\u4eb2\u5b50\u88c5,\u5973\u513f,\u513f\u5b50,\u5b9d\u5b9d,\u513f\u7ae5,\u5a74\u513f,\u5b69\u5b50,\u7ed9\u5973\u513f,\u6708\u5ac2,\u4ea7\u5a46,\u6708\u5b50,\u5750\u6708\u5b50,\u80b2\u513f,\u9152\u5e2d,\u7ed3\u5a5a,\u559c\u7cd6,\u559c\u9152,\u5a5a\u5e86,\u94bb\u6212,\u5a5a\u7eb1\u7167,\u53f8\u4eea,\u5f71\u697c,\u5a5a\u793c,\u5a5a\u8f66,\u4f34\u90ce,\u4f34\u5a18,\u5a5a\u68c0,\u7ed3\u5a5a\u8bc1,\u5a5a\u7eb1,\u5a5a\u793c\u8ddf\u5986,\u5a5a\u793c\u4e50\u961f,\u5a5a\u793c\u8ddf\u62cd,\u79df\u5a5a\u8f66".split(",");
                for (String s : key) {
                    if (url.contains(s)) {
                        getView().showDialog(0, getMainActivity().getString(R.string.inivte_she_to_unite_report),
                                R.string.no_need,
                                R.string.go_see_see,
                                7);
                        break;
                    }
                }
            }
        }
    }

    private void onLocationPermissionGranted() {
    }

    /**
     * Reads the channel from the manifest meta-data, and any channel other than the excluded
     * literal starts an automatic update check. A missing meta-data bundle throws, and the catch
     * prints it so startup continues.
     */
    private void checkUmengChannel() {
        try {
            ApplicationInfo appInfo = getMainActivity().getPackageManager()
                    .getApplicationInfo(getMainActivity().getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && !"google".equals(appInfo.metaData.getString("UMENG_CHANNEL"))) {
                startTask(new AppUpdateTask(AppUpdateTask.CHECK_UPDATE_AUTO));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postStartupEvent() {
        startTask(new StartupInitTask());
    }

    /**
     * The int is passed to UserSettingTask unchanged, and every caller here passes 0.
     */
    private void postTabEvent(int tab) {
        startTask(new UserSettingTask(tab));
    }

    /**
     * Every background task reaches TaskService as the extra "task_type", so a Task must fit into
     * an Intent extra.
     */
    private void startTask(Task task) {
        Intent i = new Intent(getMainActivity(), TaskService.class);
        i.putExtra("task_type", task);
        getMainActivity().startService(i);
    }

    /**
     * Passes is_can_back false to the sheet creation screen.
     */
    private void openAddSheetActivity() {
        Intent intent = new Intent(getMainActivity(), AddSheetActivity.class);
        intent.putExtra("is_can_back", false);
        getMainActivity().startActivity(intent);
    }

    /**
     * The view and the activity are the same object, so this cast fails if the view is anything
     * else.
     */
    protected MainViewActivity getMainActivity() {
        return (MainViewActivity) getView();
    }

    /**
     * Only for a current sheet whose template has home_show 0. If updateGuideFlags with 1 returns
     * true, event 48 brings the record tab forward and the immersive guide dialog opens (tag 8).
     * Otherwise the bottom guide is posted to the decor view to run later on the main thread, and
     * it shows only when isNetworkUnavailable returns false.
     */
    private void showHomeGuide() {
        if (UserSheetController.getInstance().getCurrentSheetId() != 0) {
            SheetTempleteDb sheetTemp = UserSheetController.getInstance().getTemplete();
            if (sheetTemp != null && sheetTemp.getHome_show() == 0) {
                if (ImmerseGuideView.updateGuideFlags(getMainActivity(), 1)) {
                    EventBus.getDefault().post(new EventMessage(48));
                    getView().showDialog(R.string.sound_record_guide,
                            getMainActivity().getString(R.string.immerse_guide), R.string.cancel,
                            R.string.start_now, 8);
                } else {
                    getMainActivity().getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isNetworkUnavailable()) {
                                showBottomGuide();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * guideView must already be set. The guide layout is sized by DeviceInfo, added over the whole
     * window and given the aligned view as its touch target and the message as its text.
     */
    private void showGuideAt(View aligned, int message) {
        FrameLayout.LayoutParams params = DeviceInfo.getLayoutParams(getMainActivity(), guideView.getGuideLayout());
        guideView.getGuideLayout().setLayoutParams(params);
        ((FrameLayout) getMainActivity().getWindow().getDecorView()).addView(guideView.getGuideLayout());

        guideView.setTouchTargets(new View[] {aligned});
        guideView.setGuideTextRes(message);
    }

    /**
     * Returns whether the handwork guide was shown, not just whether the network is down. With no
     * network and tag 0, tag 1 is set; on "bill_add" showHandworkGuide clears it and returns the
     * guide's result, and true stops the bottom guide. With any network type other than -1 it
     * returns false at once.
     */
    private boolean isNetworkUnavailable() {
        if (NetworkUtil.getNetworkType(getMainActivity()) == -1) {
            getModel().setDialogTag(getModel().getDialogTag() | 1);
            return showHandworkGuide();
        }
        return false;
    }

    /**
     * Fires only when bit 1 is the only bit set and the record tab is selected, and it clears bit
     * 1 first, so each request shows the guide at most once. With the drawer open the tag is 3 and
     * this fails; after onDrawerClosed flips bit 2 the tag is 1 and the guide shows.
     */
    private boolean showHandworkGuide() {
        if (getModel().getDialogTag() == 1 && currentTab.equals("bill_add")) {
            getModel().setDialogTag(getModel().getDialogTag() ^ 1);
            return GuideHelper.showHandworkGuide(getMainActivity(), getView().getView(R.id.iv_handwork));
        }
        return false;
    }

    private boolean showBottomGuide() {
        return GuideHelper.showBillRecordGuide(getMainActivity(), getView().getView(R.id.ll_bottom));
    }

    /**
     * Gravity 3 is Gravity.LEFT, the edge this navigation drawer uses.
     */
    private boolean isDrawerOpen() {
        return getDrawerLayout().isDrawerOpen(3);
    }

    /**
     * true closes the drawer and false opens it.
     */
    private void setDrawerOpen(boolean open) {
        if (open) {
            getDrawerLayout().closeDrawer(3);
        } else {
            getDrawerLayout().openDrawer(3);
        }
    }

    private DrawerLayout getDrawerLayout() {
        return (DrawerLayout) getView().getView(R.id.drawerLayout);
    }

    /**
     * Drawer notices for whoever registers. onDrawerOpened is skipped while there is no current
     * sheet, but onDrawerClosed is not.
     */
    public interface DrawerCallback {
        void onDrawerOpened();
        void onDrawerClosed();
    }

    public boolean isCenterVisible() {
        return guideManager.isCenterVisible();
    }

    /**
     * True while the immersive guide is on screen.
     */
    public boolean isGuideShowing() {
        return guideView != null;
    }

    public void hideGuide() {
        guideManager.hide();
    }

    /**
     * Mode comes from the template's home_show (-1 without a template). The guide receives it
     * through setVolume, and the bottom bar shows only for mode 0.
     */
    private void updateBottomBar() {
        // 隐藏与显示底部bar。
        int mode = getHomeShowMode();
        guideManager.setVolume(mode);
        if (mode == 0) {
            getView().setVisibility(R.id.ll_bottom, View.VISIBLE);
        } else {
            getView().setVisibility(R.id.ll_bottom, View.GONE);
        }
    }

    public int getHomeShowMode() {
        SheetTempleteDb sheetTemplate = UserSheetController.getInstance().getTemplete();
        return (sheetTemplate != null) ? sheetTemplate.getHome_show() : -1;
    }

    /**
     * Codes 1 and 3 forward to the sheet presenter, and 4 is ignored. Any other code first tries a
     * merge when the status is not "0099", the controller is started and a sheet exists for user
     * 0. A user with no sheet, while unlocked, is sent to AddSheetActivity unless it is already on
     * the stack; otherwise an existing sheet presenter refreshes its list. The refresh animation
     * and loading view always end here.
     */
    @Override
    public void onSyncData(RespTBase<RespSyncData> resp, int i) {
        switch (i) {
            case 1:
                getSyncPresenter().onExitSyncResult(resp);
                break;
            case 3:
                getSyncPresenter().onBackupSyncResult(resp);
                break;
            case 4:
                break;
            default:
                if (resp != null) {
                    if (!"0099".equals(resp.getStatus()) && isControllerStarted()
                            && getDefaultSheetId() > 0) {
                        handleMergeSheet(getUserSheetId());
                    }
                }
                if (getUserSheetId() == 0 && !UserSheetController.getInstance().isLocked()) {
                    if (ActivityStackManager.getInstance().findActivity("com.selravo.wjz.activity.sheet.AddSheetActivity") == null) {
                        openAddSheetActivity();
                    }
                } else if (syncPresenter != null) {
                    syncPresenter.refreshSheetList();
                }
                getView().stopRefreshAnimation();
                getMainActivity().hideLoadingView(true);
                break;
        }
    }

    /**
     * Op 0 has no break, so after hiding the loading view it also runs the op 6 steps. Op 5
     * renames the drawer entry, and on the record tab the toolbar title, only for the current
     * sheet.
     */
    @Override
    public void onUserSheetChanged(UserSheetDb dataDb, int op) {
        switch (op) {
            case 0:
                getMainActivity().hideLoadingView(true);
            case 6:
                getModel().refreshSheetName();
                getModel().refreshStatVisibility();
                updateBottomBar();
                showHomeGuide();
                break;
            case 1:
                getModel().refreshStatVisibility();
                getModel().refreshSheetName();
                updateBottomBar();
                showHomeGuide();
                break;
            case 2:
            case 4:
                getModel().refreshStatVisibility();
                break;
            case 5:
                if (dataDb.getId() == getCurrentSheetId()) {
                    getModel().drawerSheetName.set(dataDb.getName());
                    if (currentTab.equals("bill_add")) {
                        getMainActivity().getNavigationBar().setTitle(dataDb.getName());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserSheetListChanged(List<UserSheetDb> userSheetDb, int op) {

    }
}
