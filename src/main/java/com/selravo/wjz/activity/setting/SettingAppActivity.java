/*
 * Drives the app's settings screen. After the base class creates the screen, onCreate fills three
 * containers with freshly inflated switches, wires the row clicks, then loads stored preferences
 * into the switches and labels. Each switch writes its state back through the shared
 * PreferenceHelper, and rows open other screens or dialogs. Results from the lock screens, bus
 * events and an observer registered with id 2 refresh parts of the screen. Because the switches
 * can be rebuilt for a new theme, their fields are reassigned whenever a container is refilled.
 */
package com.selravo.wjz.activity.setting;

import com.selravo.wjz.activity.setting.FeedbackActivity;
import com.selravo.wjz.activity.setting.EditCommonActivity;
import com.selravo.wjz.activity.setting.BudgetSettingActivity;
import com.selravo.wjz.activity.setting.LockSettingActivity;
import com.selravo.travel.activity.setting.AboutUsActivity;

import com.selravo.wjz.activity.setting.LockSetupActivity;

import com.selravo.wjz.activity.setting.AccountSettingActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.travel.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.travel.activity.bill.LabelActivity;
import com.selravo.travel.activity.other.FamilyAccountActivity;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.guide.PromptPointManager;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.observer.EventObserver;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.travel.ui.view.dialog.BottomShareDialog;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.UserManager;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.ThemeUtils;
import com.selravo.wjz.utils.ThreadUtils;
import com.selravo.wjz.model.ThemeColor;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 程序设置
 */
public class SettingAppActivity extends BaseSwipeBackActivity implements View.OnClickListener,EventObserver{

    /**
     * Holds this activity, so the inner adapter and intents can use it as their context.
     */
    Context mContext;
    SwitchCompat checkbox_location_id ;
    SwitchCompat checkbox_yaoyiyao_id;
    SwitchCompat checkbox_keyboard_sound_id;
    @Bind(R.id.layout_swich_location)
    FrameLayout layout_swich_location;
    @Bind(R.id.layout_swich_yaoyiyao)
    FrameLayout layout_swich_yaoyiyao;
    @Bind(R.id.layout_swich_fatherview)
    FrameLayout layout_swich_fatherview;


    BottomShareDialog mDialog;
    /**
     * Assigned only in initData, which runs after the switch listeners are attached; the listeners
     * read it only when a switch changes, so they never see it null.
     */
    PreferenceHelper spUtils;
    private boolean showKeySoundCheck ;
    private boolean lock_enable;

    /**
     * The bound containers are used right after super.onCreate, so binding must be finished by
     * then. The switches must exist before initView attaches listeners to them, and initData must
     * come last because it sets their checked states.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setcreateOneSwitchCompatView(R.layout.layout_swich_normal,layout_swich_location);
        setcreateOneSwitchCompatView(R.layout.layout_swich_normal,layout_swich_yaoyiyao);
        setcreateOneSwitchCompatView(R.layout.layout_swich_normal,layout_swich_fatherview);
        initView();
        initData();
    }
    /**
     * The layout's root must be a SwitchCompat or the cast throws. The container is matched by
     * identity to choose which switch field gets the new view, so a container not among the three
     * still receives the view but updates no field.
     */
    private void setcreateOneSwitchCompatView(int currentRes,FrameLayout layout){
        SwitchCompat swich = (SwitchCompat)LayoutInflater.from(this).inflate(currentRes,null);
        // Clears the previous switch so that a rebuild for a new theme leaves one switch per
        // container, not two.
        layout.removeAllViews();
        layout.addView(swich);
        if(layout == layout_swich_fatherview){
            checkbox_keyboard_sound_id = swich;
        } else if(layout == layout_swich_location){
            checkbox_location_id = swich;
        } else if(layout == layout_swich_yaoyiyao){
            checkbox_yaoyiyao_id = swich;
        }
    }
    private void initView() {
        getView(R.id.feedback_app_layout).setOnClickListener(this);
        getView(R.id.layout_month_budge_set).setOnClickListener(this);
        getView(R.id.relay_account_setting_layout).setOnClickListener(this);
        getView(R.id.layout_lock_set_redict).setOnClickListener(this);
        getView(R.id.label_manager_layout).setOnClickListener(this);
        getView(R.id.family_manager_layout).setOnClickListener(this);
        getView(R.id.layout_skin_set).setOnClickListener(this);
        getView(R.id.ll_begin_of_month).setOnClickListener(this);
        getView(R.id.about_us).setOnClickListener(this);
        this.getView(R.id.tv_export_bills).setOnClickListener(this);
        oncheckChange();
    }

    /**
     * Each listener writes the same preference that initData reads back: the key-sound switch
     * stores a boolean, while the location and shake switches store 1 or 0.
     */
    private void oncheckChange(){
        checkbox_keyboard_sound_id.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    spUtils.put("set_keysound", true);
                } else {
                    spUtils.put("set_keysound", false);
                }

            }
        });

        // 获取地理位置
        checkbox_location_id.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    spUtils.put("set_key_show_address", 1);
                } else {
                    spUtils.put("set_key_show_address", 0);
                }
            }
        });


        checkbox_yaoyiyao_id.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    spUtils.put("shake_feedback", 1);
                } else {
                    spUtils.put("shake_feedback", 0);
                }
            }
        });
    }

    /**
     * Unchecked cast to whatever type the caller assigns to, so a wrong target type fails only at
     * that assignment.
     */
    private <T extends View> T getView(int resId){
        return (T)findViewById(resId);
    }

    /**
     * A missing view is skipped silently instead of throwing.
     */
    final void setText(int viewId, String str) {
        TextView v = getView(viewId);
        if (v != null) {
            v.setText(str);
        }
    }

    /**
     * Observer callback: data is turned into text and parsed as an int, so a non-integer value
     * throws NumberFormatException. A result of -1 shows the network error view; any other number
     * hides it.
     */
    @Override
    public void update(Object data, int typeId) {
        int type = Integer.parseInt(String.valueOf(data));
        if (type == -1) {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.GONE);
        }
    }

    /**
     * Registers with the same id 2 that onDestroy later unregisters. Because event 29 calls this
     * method again, the registration and a new PreferenceHelper are repeated on each such event.
     */
    private void initData() {
        ObserverRegistry.register(this, 2);

        if (NetworkUtil.getNetworkType(this) != -1) {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_net_error_wrong).setVisibility(View.VISIBLE);
        }

        loadHeadImg();

        spUtils = new PreferenceHelper(this);

        // Defaults apply when a key is missing: key sound on (true), location on (1), shake off
        // (0), month start day "1". Calling setChecked here fires the listeners, which just write
        // the same values back.
        showKeySoundCheck = spUtils.get("set_keysound", true);
        checkbox_keyboard_sound_id.setChecked(showKeySoundCheck);

        lock_enable = UserManager.getInstance().isLockEnabled();
        if (lock_enable) {
            setText(R.id.tv_lock_state, getString(R.string.open));
        } else {
            setText(R.id.tv_lock_state, getString(R.string.close));
        }

        int index = spUtils.get("set_key_show_address", 1);
        if (index == 1) {
            checkbox_location_id.setChecked(true);
        } else {
            checkbox_location_id.setChecked(false);
        }

        // The stored day is shown as-is with the day suffix, so the default shows as "1" followed
        // by that suffix.
        setText(R.id.tv_begin_of_month, spUtils.get("month_begin_day", "1") + getString(R.string.day) );

        //是否 开启摇一摇建议反馈
        int shakeEnable =spUtils.get("shake_feedback", 0);
        if(shakeEnable ==1){
            checkbox_yaoyiyao_id.setChecked(true);
        }else{
            checkbox_yaoyiyao_id.setChecked(false);
        }

        //删除圆点
        PromptPointManager.removePromptPoint(4L);

    }

    /**
     * 加载头像
     */
    private void loadHeadImg() {
        // Nothing loads unless there is user info and a non-empty head path. A 200 by 200 sized
        // URL is then built from the image host and the path, and shown in the round avatar view.
        if(null!=UserManager.getInstance().getUserInfo()){ //加载头像
            String headImg = UserManager.getInstance().getUserInfo().getHead();
            if (!StringUtils.isEmpty(headImg)) {
                String thumbHeadUrl = ImageUrlBuilder.buildSizedPathWithHeight("http://img.cdn.example/", headImg, 200, 200);

                ImageLoader.getInstance().displayImage(thumbHeadUrl, (CircleImageView) getView(R.id.profile_image_account_setting), ImageOptions.getAvatarOptions());
            }
        }
    }

    /**
     * The checks are separate ifs, so each type is tested on its own.
     */
    @Override
    public void onEventMainThread(EventMessage event) {

        int type = event.getType();

        if(11 == type){
            loadHeadImg();
        }

        if (29 == type) { //预算更新状态
            initData();
        }

        if (1 == type) { // 月预算已保存，-1 为关闭
            // The data is cast to Double and its maximum with 0 is stored as text, so -1.0 is
            // saved as "0.0" and 1500.5 as "1500.5"; getMonthBudget reads this value on the next
            // resume.
            spUtils.put("latest_month_budget", String.valueOf(Math.max(0, (Double) event.getData())));
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_system_setting_view;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int whichPage) {
        navigationBar.setTitle(R.string.setting);
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    /**
     * The budget label is refreshed on every return to this screen, so a value saved while another
     * screen was open shows up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMonthBudget();
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    /**
     * The list starts empty, and filling it is handed to a background task together with this
     * adapter and the activity. Until then getCount returns 0 and the grid shows nothing.
     */
    class ThemeColorAdapter extends BaseAdapter{
        List<ThemeColor> colors = new ArrayList<>();
        public ThemeColorAdapter(){
            ThreadUtils.runAsync(new ThemeColorLoadCallback(this,SettingAppActivity.this));
        }
        @Override
        public int getCount() {
            return colors.size();
        }

        public ThemeColor getColorAt(int index){
            return colors.get(index);
        }

        @Override
        public Object getItem(int index) {
            return getColorAt(index);
        }

        /**
         * Every row reports id 0, so callers must tell rows apart by position.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        private int selectedTheme;

        /**
         * Reuses the holder stored in the view's tag. Color.parseColor throws
         * IllegalArgumentException if the stored color text cannot be parsed. The check icon
         * appears only on the entry whose theme equals selectedTheme; other rows have their image
         * cleared, so a reused row does not keep an old check.
         */
        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {
            ThemeColor color = colors.get(index);
            ViewHolder holder = null;
            if(null == view){
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_theme_item,null);
                holder = new ViewHolder();
                holder.colorView = (CircleImageView)view.findViewById(R.id.civ_color);
                holder.nameView = (TextView)view.findViewById(R.id.tv_name);
                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }
            holder.colorView.setBackgroundColor(Color.parseColor(color.color));
            holder.nameView.setText(color.name);
            if(selectedTheme == color.theme){
                holder.colorView.setImageResource(R.drawable.ic_done_white);
            } else {
                holder.colorView.setImageDrawable(null);
            }
            return view;
        }
        public void setSelectedTheme(int theme){
            this.selectedTheme = theme;
        }
        private class ViewHolder{
            CircleImageView colorView;
            TextView nameView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relay_account_setting_layout: // 账户信息
                Navigator.start(this, AccountSettingActivity.class);

                break;
            // Opening the lock rows requires a passport with a phone or an email; if there is no
            // passport, or both are empty, the bind dialog opens instead. Otherwise an enabled
            // lock opens the settings screen with request 2101, and a disabled one opens the setup
            // screen with request 2102.
            case R.id.layout_lock_set_redict: { // 锁屏密码
                UserPassport passport = UserManager.getInstance().getPassport();
                if (passport == null) {
                    showBindDialog();
                } else {
                    if (StringUtils.isEmpty(passport.getPhone())
                            && StringUtils.isEmpty(passport.getEmail())) {
                        showBindDialog();
                    } else {
                        if (UserManager.getInstance().isLockEnabled()) {
                            Navigator.startForResult(this, LockSettingActivity.class, 2101);
                        } else {
                            Navigator.startForResult(this, LockSetupActivity.class, 2102);
                        }
                    }
                }
            }
            break;
            case R.id.tv_export_bills :
                // Opens the edit screen with presenter_type 1 for this row.
                Intent inetent = new Intent(mContext, EditCommonActivity.class);
                inetent.putExtra("presenter_type", 1);
                startActivity(inetent);
                break;
            case R.id.ll_begin_of_month:
                toSetBeginOfMonth();
                break;
            case R.id.layout_month_budge_set:
                Navigator.start(this, BudgetSettingActivity.class);
                break;
            case R.id.label_manager_layout: {
                Intent intent = new Intent(this,LabelActivity.class);
                intent.putExtra("label_type",1);
                startActivity(intent);
            }
            break;
            case R.id.family_manager_layout:
                Navigator.start(this, FamilyAccountActivity.class);
                break;

            case R.id.layout_skin_set:
                skinChangeDialog();
                break;

            case R.id.feedback_app_layout:
                Navigator.start(this, FeedbackActivity.class);
                break;

            case R.id.about_us:
                  // Without a break, control falls into default, which only breaks, so the
                  // behaviour is the same.
                  Navigator.start(this,  AboutUsActivity.class);
            default:
                break;
        }
    }

    /**
     * Offers days 1 to 28 as choices. The stored day minus 1 picks the preselected index, so the
     * default "1" selects index 0 and "15" selects index 14. A stored value that is not an integer
     * makes parseInt throw before the dialog is shown.
     */
    private void toSetBeginOfMonth() {
        String[] items = new String[28];
        String day = getString(R.string.day);
        for (int index = 0; index < items.length; index++) {
            items[index] = String.valueOf(index + 1) + day;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(getString(R.string.set_begin_of_month));
        builder.items(items);
        builder.itemsCallbackSingleChoice(Integer.parseInt(spUtils.get("month_begin_day", "1")) - 1, new BeginOfMonthSelectListener(this));
        builder.show();
    }

    /**
     * The latest dialog is kept in mDialog; the confirm and cancel listeners each get this
     * activity.
     */
    private void showBindDialog() {
        mDialog = new BottomShareDialog(this, R.string.bind_dialog_title, R.string.bind_phone_or_email, R.string.cancel, R.string.gobind, new BindDialogConfirmListener(this));

        mDialog.setCancelListener(new BindDialogCancelListener(this));
        mDialog.setCancelable(true);
        mDialog.show();
    }

    /**
     * 皮肤切换
     */
    private void skinChangeDialog() {
        // The inflated panel's root must be a GridView for the cast. The click listener is
        // attached after show so it can be given the live dialog along with the adapter.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择主题色");
        ThemeColorAdapter adapter = new ThemeColorAdapter();
        // The current theme index marks which color row shows the check.
        int theme = ThemeUtils.getThemeIndex(this);
        adapter.setSelectedTheme(theme);
        View contextView = LayoutInflater.from(this).inflate(R.layout.colors_panel_layout,null);
        GridView gridView = (GridView)contextView;
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setCacheColorHint(0);
        gridView.setAdapter(adapter);
        builder.setView(contextView);
        AlertDialog dialog = builder.show();
        gridView.setOnItemClickListener(new ThemeColorClickListener(this,dialog,adapter));
    }

    /**
     * Reads all three checked states before the containers are refilled, because refilling
     * replaces the switch objects. The states are restored before oncheckChange attaches listeners
     * to the new switches, so restoring them writes no preferences.
     */
    final void changeSwichTheme(){
        boolean checkds = checkbox_keyboard_sound_id.isChecked();
        boolean checkloc = checkbox_location_id.isChecked();
        boolean checkyao = checkbox_yaoyiyao_id.isChecked();
        int currentRes = ThemeUtils.getSwitchLayout(this);
        //决定开关颜色
        setcreateOneSwitchCompatView(currentRes,layout_swich_fatherview);
        setcreateOneSwitchCompatView(currentRes,layout_swich_location);
        setcreateOneSwitchCompatView(currentRes,layout_swich_yaoyiyao);
        checkbox_keyboard_sound_id.setChecked(checkds);
        checkbox_location_id.setChecked(checkloc);
        checkbox_yaoyiyao_id.setChecked(checkyao);
        oncheckChange();
    }

    /**
     * Returning from the lock settings screen (2101) refreshes the on or off label and sends the
     * new state to the server. A successful setup (2102) that returns extras then opens the
     * settings screen with 2101, so this method runs again when the user comes back from it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2101) {
            lock_enable = UserManager.getInstance().isLockEnabled();
            if (lock_enable) {
                setText(R.id.tv_lock_state, getString(R.string.open));
            } else {
                setText(R.id.tv_lock_state, getString(R.string.close));
            }
            apiPwdCheck();
        } else if (requestCode == 2102) { // 设置解锁密码
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Navigator.startForResult(this, LockSettingActivity.class, 2101);
                }
            }
        }
    }

    /**
     * Sends "on" or "off" for the gesture setting from the cached lock_enable, with this
     * activity's hashCode passed as the last argument.
     */
    private void apiPwdCheck() {
        UserApi.setSetting("gesture", lock_enable ? "on" : "off",
                new PwdCheckCallback(this), hashCode());
    }


    /**
     * Values equal to any of the three zero strings show "not set". Any other value is cut, not
     * rounded, to two decimals, so "1234.567" shows 1234.56 and "0.005" shows 0.00, followed by
     * the currency suffix. Text that BigDecimal cannot parse is caught and shown unchanged with
     * the suffix.
     */
    private void getMonthBudget() {

        String budge = spUtils.get("latest_month_budget",
                getString(R.string.zero));

        if (budge.equals(getString(R.string.zero))
                || budge.equals(getString(R.string.zero_point_zore))
                || budge.equals(getString(R.string.zero_point_zore_zero))) {

            setText(R.id.tv_month_budge_number,
                    getString(R.string.not_set));

        } else {

            try {
                setText(R.id.tv_month_budge_number,
                        new BigDecimal(budge).setScale(2, BigDecimal.ROUND_DOWN) + getString(R.string.yuan));
            } catch (Exception e) {
                e.printStackTrace();
                setText(R.id.tv_month_budge_number,budge + getString(R.string.yuan));
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObserverRegistry.unregister(this, 2);
    }

}
