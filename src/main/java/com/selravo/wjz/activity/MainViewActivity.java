/*
 * Hosts the main screen: a drawer of radio-button tabs, a sync indicator, dialogs and a guide
 * overlay. The logic is delegated to a MainViewPresenter, which calls back through the MainView
 * interface. onCreate builds the presenter, applies the theme and selects a tab, either the one
 * restored from saved state or the user sheet tab, before handing the presenter to the base class.
 * Once the decor view has posted, the presenter starts and loads data unless its guide is showing.
 * Lifecycle, key, permission and activity-result events are forwarded to the presenter, which
 * holds the tab, fragment and drawer toggle state.
 */
package com.selravo.wjz.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.common.task.AppInitTask;
import com.selravo.wjz.fragment.SheetChildFragment;
import com.selravo.wjz.guide.GuideOverlay;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter2.MainViewPresenter;
import com.selravo.wjz.mvp.view.MainView;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.dialog.PopupDialog;
import com.selravo.wjz.utils.DeviceInfo;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.StringUtils;
import com.tencent.smtt.sdk.QbSdk;

public class MainViewActivity extends BaseActivity implements MainView, View.OnClickListener {

    /**
     * Created in onCreate; the methods that dereference it without a check rely on onCreate having
     * run.
     */
    private MainViewPresenter mPresenter;
    DrawerLayout drawerLayout;
    /**
     * Only one PopupDialog is tracked at a time; each show method dismisses the previous one
     * before replacing it.
     */
    private PopupDialog mDialog;//弹出框


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Start time for the two timing logs, one taken after super.onCreate and one at the end.
        long currentTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        Logger.log(TAG, "super.onCreate耗时：" + (System.currentTimeMillis() - currentTime));
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initDrawLayoutByVersion();

        final int[] bottomTabIds = new int[]{R.id.rb_user_sheet, R.id.rb_sheet_report, R.id.rb_sheet_unite, R.id.rb_notice, R.id.rb_bank, R.id.rb_finance};


        //创建主页Presenter对象
        mPresenter = new MainViewPresenter(this);
        mPresenter.applyTheme(UserSheetController.getInstance().getThemeId(), TintUtils.getThemeColor(), TintUtils.getPrimaryColor());
        // Only a restored bundle holding a non-empty tag string restores a tab; a restored bundle
        // without one leaves no tab checked here.
        if (savedInstanceState != null) {
            String tag = savedInstanceState.getString("tag");
            if (StringUtils.isNotEmpty(tag)) {
                mPresenter.setNeedRefresh(true);
                mPresenter.setCurrentTab(tag);
                RadioGroup rg_drawer_items = getView(R.id.rg_drawer_items);
                rg_drawer_items.clearCheck();
                // The saved tag is compared with each tab button's view tag; the first equal one
                // is checked, and if none matches the group stays cleared.
                for (int id : bottomTabIds) {
                    View radioButton = getView(id);
                    if (tag.equals(radioButton.getTag())) {
                        setRadioGroupClick(id);
                        break;
                    }
                }
                // On restore, the loading view is hidden here, and app init and the QbSdk pre-init
                // are started.
                showLoadingView(false);
                Navigator.start(getContext(), new AppInitTask());
                QbSdk.preInit(this);
            }
        } else {
            // A fresh start selects the user sheet tab.
            setRadioGroupClick(R.id.rb_user_sheet);
        }

        //设置Presenter
        setPresenter(mPresenter);

        Logger.log(TAG, "onCreate耗时：" + (System.currentTimeMillis() - currentTime));


    }

    private void initDrawLayoutByVersion() {
        drawerLayout = getView(R.id.drawerLayout);
        // Before Lollipop, each of these views is shifted up by the status bar height and the skin
        // background loses the same height; for example, a top margin of 72 px with a 24 px status
        // bar becomes 48 px.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = DeviceInfo.getStatusBarHeight(this);
            View fl_setting = getView(R.id.fl_setting);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fl_setting.getLayoutParams();
            layoutParams.topMargin = layoutParams.topMargin - statusBarHeight;
            fl_setting.setLayoutParams(layoutParams);

            View civ_avator = getView(R.id.civ_avator);
            layoutParams = (RelativeLayout.LayoutParams) civ_avator.getLayoutParams();
            layoutParams.topMargin = layoutParams.topMargin - statusBarHeight;
            civ_avator.setLayoutParams(layoutParams);

            View skin_layout_bg_id = getView(R.id.skin_layout_bg_id);
            ViewGroup.LayoutParams skinLayoutParams = skin_layout_bg_id.getLayoutParams();
            skinLayoutParams.height -= statusBarHeight;
            skin_layout_bg_id.setLayoutParams(skinLayoutParams);

            View drawer =  getView(R.id.sl_item);
            FrameLayout.LayoutParams drawerLayoutParam = (FrameLayout.LayoutParams) drawer.getLayoutParams();
            drawerLayoutParam.topMargin =  drawerLayoutParam.topMargin - statusBarHeight;
            drawer.setLayoutParams(drawerLayoutParam);
        }
    }

    @Override
    protected void initAfterDecorViewPost() {
        mPresenter.onStart();
        if (!mPresenter.isGuideShowing()) {
            mPresenter.initData();
        }
    }

    /** The presenter started after the decor view posted leaves the sheet controller here. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop is called only for a presenter that still reports itself attached, pairing with
        // the onStart in initAfterDecorViewPost.
        if (mPresenter != null && mPresenter.isAttached()) {
            mPresenter.onStop();
        }
    }

    @Override
    public void hideLoadingView(boolean isFinish) {
        super.hideLoadingView(isFinish);
    }


    @Override
    public void themeUIChange(@ColorInt final int themeColor, @ColorInt int textColor) {
        setStateBarColor();
        drawerLayout.setStatusBarBackgroundColor(themeColor);
        // Only the first three drawer items get their icons tinted with the theme colour.
        int[] tabIds = new int[]{R.id.rb_user_sheet, R.id.rb_sheet_report, R.id.rb_sheet_unite};
        for (int tabId : tabIds) {
            drawerLayoutThemeChange(tabId, themeColor);
        }
    }

    @Override
    public boolean isApplyTheme() {
        return false;
    }

    @Override
    protected void setStateBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and later only: the recents card colour is set to the primary colour, with
            // no label or icon.
            setTaskDescription(new ActivityManager.TaskDescription(null, null, TintUtils.getPrimaryColor()));
        }
    }

    private void drawerLayoutThemeChange(int id, int themeColor) {
        RadioButton drawerItem = getView(id);
        Drawable[] drawables = drawerItem.getCompoundDrawables();
        // Only the left drawable is tinted and put back; the top, right and bottom drawables are
        // replaced with null.
        if (drawables != null && drawables.length > 0) {
            Drawable sheetDrawable = drawables[0];
            sheetDrawable = ImageOptions.tintDrawable(sheetDrawable, themeColor);
            drawerItem.setCompoundDrawables(sheetDrawable, null, null, null);
        }
    }

    @Override
    public void setRadioGroupClick(int id) {
        RadioGroup radioGroup = getView(R.id.rg_drawer_items);
        if (radioGroup != null) {
            // Clearing first makes check(id) a real change even when id is already checked,
            // because RadioGroup ignores a check of the current id and its listeners would not
            // fire.
            radioGroup.clearCheck();
            radioGroup.check(id);
        }
    }

    /**
     * 设置语音view
     *
     * @param isShowVoiceView
     */
    @Override
    public void setVoiceView(boolean isShowVoiceView) {
        // The voice bar shows only when it is asked for and the presenter's home show mode is 0;
        // any other mode hides it.
        int visibility = isShowVoiceView && mPresenter.getHomeShowMode() == 0 ? View.VISIBLE : View.GONE;
        setVisibility(R.id.ll_bottom, visibility);
    }

    @Override
    public void setVisibility(int id, int visibility) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The drawer toggle may be null; when present, its indicator is synced after state restore
        // and on configuration changes.
        if (mPresenter.getDrawerToggle() != null) {
            mPresenter.getDrawerToggle().syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPresenter.getDrawerToggle() != null) {
            mPresenter.getDrawerToggle().onConfigurationChanged(newConfig);
        }
    }

    public boolean isRecordState() {
        return mPresenter.isCenterVisible();
    }

    public void hideRecord() {
        mPresenter.hideGuide();
    }

    @Override
    public void startRefreshAnimation() {
        // The sync button is made unfocusable while the icon spins and is made focusable again in
        // stopRefreshAnimation.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.main_right_syn_degress);
        operatingAnim.startNow();
        View imageView = getView(R.id.iv_sync);
        imageView.setAnimation(operatingAnim);
        View flSync = getView(R.id.fl_sync);
        flSync.setFocusable(false);
    }

    @Override
    public void stopRefreshAnimation() {
        View flSync = getView(R.id.fl_sync);
        flSync.setFocusable(true);
        View imageView = getView(R.id.iv_sync);
        imageView.clearAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key order: open drawer, then record state, then a non-sheet fragment, else the task
        // goes to the background. The record and background branches consume the key with true.
        // The drawer and fragment branches return false.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else if (isRecordState()) {
                hideRecord();
                return true;
            } else if (!(mPresenter.getCurrentFragment() instanceof SheetChildFragment)) {
                // For a non-sheet fragment the presenter decides whether the key is handled; if it
                // is not, the user sheet tab is opened through the same path as a drawer click.
                if (!mPresenter.isFragmentCheckable(event.getKeyCode())) {
                    View rb_user_sheet = getView(R.id.rb_user_sheet);
                    mPresenter.onNavItemClick(rb_user_sheet);
                }
            } else {
                // The task is moved back rather than the activity being finished; the key is
                // consumed so the default back action does not finish it anyway.
                moveTaskToBack(true);
                return true;
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void operateDrawer(boolean isOpen) {
        if (isOpen) {
            drawerLayout.openDrawer(Gravity.START);
        } else {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override
    protected boolean isControlStateBarBySelf() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state into the bundle before the base class saves the view
        // hierarchy.
        if (mPresenter != null) {
            mPresenter.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showCustomViewDialog(View customView, int type, boolean isCancelable, float lightValue) {
        dismissDialogIfIsOpen();
        mDialog = new PopupDialog(this, customView, 2);
        mDialog.setTheme(type);
        mDialog.setCancelable(isCancelable);
        // A light value of 0 leaves the dialog's default dim amount; any other value overrides it.
        if (lightValue != 0)
            mDialog.setDimAmount(lightValue);
        showDialog();
    }


    @Override
    public PopupDialog getDialog() {
        return mDialog;
    }

    @Override
    public void showDialog(int messageId, String btnPositiveText, int btnPositiveColor, int btnNegativeColor, int dialogType) {
        dismissDialogIfIsOpen();
        // The callback passes both the button result and the dialog's own result to the presenter,
        // then clears mDialog, so dismissDialogIfIsOpen has nothing to dismiss afterwards.
        mDialog = new PopupDialog(this, messageId, btnPositiveText, btnPositiveColor, btnNegativeColor, new PopupDialog.DialogCallback() {
            @Override
            public void onDialogResult(int result) {
                mPresenter.onDialogResult(result, mDialog.getResult());
                mDialog = null;
            }
        });
        mDialog.setTheme(dialogType);
        // Dialog type 209 is shown non-cancelable; every other type goes through showDialog(),
        // which makes it cancelable.
        if (209 == dialogType) {
            mDialog.setCancelable(false);
            mDialog.show();
        } else {
            showDialog();
        }
    }

    @Override
    public void showItemsDialog(String title, String[] types, final int state) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(title);
        builder.items(types);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int itemIndex, CharSequence itemValue) {
                // The chosen item index is paired with the state fixed when the dialog was built.
                mPresenter.setSheetSyncState(itemIndex, state);
            }
        });
        builder.show();
    }

    private void dismissDialogIfIsOpen() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Always sets cancelable to true before showing, which replaces any earlier setCancelable on
     * the same dialog.
     */
    private void showDialog() {
        if (mDialog != null) {
            mDialog.setCancelable(true);
            mDialog.show();
        }
    }

    /**
     * 显示引导
     */
    public void showGuide(View rect, int x, int y, int width, int height, String str) {
        // A new overlay is made on each call and anchored to the given view at the given position
        // and size, showing the text str.
        GuideOverlay guide = new GuideOverlay(this);
        guide.showAtAnchor(rect, x, y, width, height, str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon dismisses the current popup dialog; other clicks are ignored.
            case R.id.iv_close:
                dismissDialogIfIsOpen();
                break;
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_mainview;
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }


    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // Each time the activity resumes, the presenter delivers pending messages and handles
            // user-like pushes.
            mPresenter.pushPendingMessage(MainViewActivity.this);
            mPresenter.handleUserLikePush();
        }
    }

    @Override
    public <T extends View> T getView(int resId) {
        // Unchecked cast to the caller's expected type: a mismatch surfaces as a
        // ClassCastException where the result is assigned, and an id not found gives null.
        return (T) findViewById(resId);
    }

    @Override
    public void setText(int id, String text) {
        // Null text, and views that are not TextViews, are ignored.
        if (text != null) {
            View view = getView(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
    }

    public void loadImage(int id, String uri, DisplayImageOptions displayOptions) {
        ImageView imageView = getView(id);
        // Universal Image Loader loads uri asynchronously into the view with the given display
        // options.
        ImageLoader.getInstance().displayImage(uri, imageView, displayOptions);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go wholly to the presenter.
        mPresenter.handlePermissionResult(requestCode, permissions, grantResults);
    }

    public void setDrawerLayoutListener(MainViewPresenter.DrawerCallback listener) {
        // Stores the drawer callback on the presenter, so it needs onCreate to have run.
        mPresenter.setDrawerCallback(listener);
    }

}
