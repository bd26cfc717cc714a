/*
 * Sets up the sheet search filter screen. The order is onStart, findViews, then
 * setupRecyclerViews. The query is reset, the sheet template's query condition is applied, and the
 * time and type lists are built from the model's keys. Members load in the background and their
 * grid appears only if any exist. Chip taps change the choose flags on the model's items.
 * Event-bus messages 306 to 308 write id lists into the type chips, and the date dialog fills the
 * last time chip. search() then reads all of this from the model, so every selection lives in the
 * model and the adapters only display it.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.BillSerchChooseTypeActivity;
import com.selravo.wjz.activity.bill.BillSerchResultActivity;
import com.selravo.wjz.adapter.recyclerview.CommonAdapter;
import com.selravo.wjz.adapter.recyclerview.OnItemClickListener;
import com.selravo.wjz.adapter.recyclerview.ViewHolder;
import com.selravo.wjz.dao.SheetMemberDao;
import com.selravo.wjz.dao.SheetTempleteCache;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.model.view.SerchTimeModel;
import com.selravo.wjz.model.view.SerchTypeModel;
import com.selravo.wjz.model.view.SerchUserModel;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.model.SheetSearchModel;
import com.selravo.wjz.mvp.view.RoundBackgroundView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.recycleview.FullyGridLayoutManager;
import com.selravo.wjz.ui.recycleview.GridDividerDecoration;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.DatePickDialog;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.EditTextUtils;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the sheet search filter screen. It fills three 3-column chip grids (members, time,
 * type) from lists held in the SheetSearchModel model. search() turns those choices into the
 * query request.
 */
public class SheetSearchPresenter extends BasePresenter<RoundBackgroundView, SheetSearchModel> {

    /**
     * Created only in showUsers, after the background load finds at least one shared member, so it
     * may stay null, and refreshUsers checks for that.
     */
    private UserAdapter userAdapter;

    /**
     * Built in setupRecyclerViews; refresh and applyDateRange check for null in case they run
     * before that.
     */
    private TimeAdapter timeAdapter;

    /**
     * Built in setupRecyclerViews; refresh and applyValueList check for null before using it.
     */
    private TypeAdapter typeAdapter;

    /**
     * Hidden until showUsers runs. refresh uses isShown() on it to decide whether to reset the
     * member choices.
     */
    private RecyclerView userRecyclerView;

    private RecyclerView timeRecyclerView;

    private RecyclerView typeRecyclerView;

    private TextView userNameView;

    /**
     * Visible only when the model has a remark query. Its visibility decides whether search reads
     * its text and whether refresh clears it.
     */
    private EditText queryInput;

    private TextView remarkView;

    /**
     * Holds the open custom-date dialog and is set back to null when the dialog is dismissed.
     */
    private DatePickDialog datePickerDialog;

    /**
     * Cached in onStart. The chooser launch, the date dialog and the error toast all use it.
     */
    private Base activity;


    public SheetSearchPresenter(RoundBackgroundView view) {
        super(view);
        // Each presenter owns its own model instance, which every grid and search() read and
        // write.
        setModel(new SheetSearchModel());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity and views must be bound before setupRecyclerViews, because that method uses
        // all of them.
        activity = getView().getThisActivity();
        findViews();
        setupRecyclerViews();
    }

    private void setupRecyclerViews() {

        // Reset comes first, so the template parsing and list building below start from the
        // model's reset state.
        getModel().resetQuery();

        // The member grid and its label stay hidden unless the background load finds shared
        // members; showUsers reveals them.
        userRecyclerView.setVisibility(View.GONE);
        userNameView.setVisibility(View.GONE);
        // This only starts the background task. The member grid may appear after the rest of this
        // method has finished.
        loadUsers();
        // The template's query condition is applied only when there is a current sheet with a
        // positive id, its template is cached, and the condition is non-empty.
        if (getCurrentUserSheet() != null && getCurrentUserSheet().getId() > 0) {
            SheetTempleteDb templete = SheetTempleteCache.getInstance().findById(getCurrentUserSheet().getSheet_templete_id());
            if (templete != null) {
                String queryCondition = templete.getQuery_condition();
                if (StringUtils.isNotEmpty(queryCondition)) {
                    getModel().parseQueryCondition(queryCondition);
                }
            }
        }

        // Runs after any template condition is parsed and before hasRemarkQuery and the key lists
        // are read below.
        getModel().initQueryItems();
        if (getModel().hasRemarkQuery()) {
            remarkView.setVisibility(View.VISIBLE);
            queryInput.setVisibility(View.VISIBLE);
            EditTextUtils.configure(queryInput);
            // The length limiter is attached only when the remark input is shown, and only on this
            // path.
            queryInput.addTextChangedListener(queryTextWatcher);
        } else {
            remarkView.setVisibility(View.GONE);
            queryInput.setVisibility(View.GONE);
        }

        // One dp in pixels, used as the divider width for all three grids.
        int dpWidth = getView().getThisActivity().getResources().getDimensionPixelSize(R.dimen.one_dp);

        //==========>设置时间
        FullyGridLayoutManager timeFullyGridLayoutManager = new FullyGridLayoutManager(getView().getThisActivity(), 3);
        // Replaces the model's time list before the adapter below is built on it.
        loadTimeItems();
        timeRecyclerView.addItemDecoration(new GridDividerDecoration(3, dpWidth, false));  //设置自创的分割线
        timeRecyclerView.setLayoutManager(timeFullyGridLayoutManager);
        timeRecyclerView.setNestedScrollingEnabled(false);

        // The adapter gets the model's current list. refresh builds a new list later and passes it
        // in through setData.
        timeAdapter = new TimeAdapter(getView().getThisActivity(), R.layout.item_adapter_bill_serch, getModel().getTimeList());
        timeRecyclerView.setAdapter(timeAdapter);

        //==========>设置类型
        FullyGridLayoutManager typeFullyGridLayoutManager = new FullyGridLayoutManager(getView().getThisActivity(), 3);
        loadTypeItems();

        typeRecyclerView.addItemDecoration(new GridDividerDecoration(3, dpWidth, false));  //设置自创的分割线
        typeRecyclerView.setLayoutManager(typeFullyGridLayoutManager);
        typeRecyclerView.setNestedScrollingEnabled(false);
        typeAdapter = new TypeAdapter(getView().getThisActivity(), R.layout.item_adapter_bill_serch,getModel().getTypeList());
        typeRecyclerView.setAdapter(typeAdapter);

        // Only some type chips toggle here. Category, payment method, member and object chips open
        // a chooser with the tapped item; their selection is set by applyValueList when event 306,
        // 307 or 308 arrives.
        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {

                SerchTypeModel serchTypeModel = (SerchTypeModel) item;

                //所有
                if ("所有".equals(serchTypeModel.getShowName())) {
                    int length = getModel().getTypeList().size();
                    for (int i = 0; i < length; i++) {
                        if (position == i) {
                            getModel().getTypeList().get(i).setChoose(true);
                        } else {
                            getModel().getTypeList().get(i).setChoose(false);
                        }
                    }
                    typeAdapter.notifyDataSetChanged();
                }
                //类型
                if ("类别".equals(serchTypeModel.getShowName())) {

                    Navigator.startActivity(activity, BillSerchChooseTypeActivity.class, "type", serchTypeModel);

                } else if (serchTypeModel.getShowName().equals("支付方式")) {//付款方式

                    Navigator.startActivity(activity, BillSerchChooseTypeActivity.class, "type", serchTypeModel);

                } else if (serchTypeModel.getShowName().equals("成员") || serchTypeModel.getShowName().equals("对象")) {//成员  或者 对象

                    Navigator.startActivity(activity, BillSerchChooseTypeActivity.class, "type", serchTypeModel);

                } else if ("待报销".equals(serchTypeModel.getShowName())) {    //待报销

                    int length = getModel().getTypeList().size();
                    for (int i = 0; i < length; i++) {

                        if (getModel().getTypeList().get(i).getShowName().equals("已报销") ||
                                getModel().getTypeList().get(i).getShowName().equals("所有")) {
                            getModel().getTypeList().get(i).setChoose(false);
                        }
                    }

                    serchTypeModel.setChoose(true);
                    typeAdapter.notifyDataSetChanged();

                } else if ("已报销".equals(serchTypeModel.getShowName())) {   //已报销

                    int length = getModel().getTypeList().size();
                    for (int i = 0; i < length; i++) {
                        if (getModel().getTypeList().get(i).getShowName().equals("待报销") ||
                                getModel().getTypeList().get(i).getShowName().equals("所有")) {
                            getModel().getTypeList().get(i).setChoose(false);
                        }
                    }
                    serchTypeModel.setChoose(true);
                    typeAdapter.notifyDataSetChanged();
                }


            }
        });

    }


    /**
     * Must run before setupRecyclerViews and refresh, which use these fields without null checks.
     */
    private void findViews() {
        userRecyclerView = (RecyclerView) getView().getView(R.id.recyclerview_sheet_user);
        timeRecyclerView = (RecyclerView) getView().getView(R.id.recyclerview_sheet_time);
        typeRecyclerView = (RecyclerView) getView().getView(R.id.recyclerview_sheet_type);
        userNameView = (TextView) getView().getView(R.id.tv_name_user);
        queryInput = (EditText) getView().getView(R.id.et_query_input);
        remarkView = (TextView) getView().getView(R.id.tv_name_remark);
    }


    /**
     * Builds a new time list. Each key's label comes from showNameMap, and keys with an empty
     * label are skipped. The first key is pre-chosen, but if that key has no label it is dropped.
     * For example, keys [a, b] where only b has a label give [b] with nothing chosen. TimeAdapter
     * treats the last item in the list as the custom-date chip.
     */
    private void loadTimeItems() {
        getModel().setTimeList(new ArrayList<SerchTimeModel>());

        for (int i = 0; i < getModel().getTimeKeys().size(); i++) {
            SerchTimeModel item = new SerchTimeModel();
            if (i == 0) {
                item.setChoose(true);
            }

            String title = getModel().getShowNameMap().get(getModel().getTimeKeys().get(i));
            if (StringUtils.isNotEmpty(title)) {
                item.setShowName(title);
                getModel().getTimeList().add(item);
            }
        }
    }

    /**
     * Builds a new type list the same way as loadTimeItems: empty-label keys are skipped, and the
     * first key is pre-chosen only if it survives.
     */
    private void loadTypeItems() {
        getModel().setTypeList(new ArrayList<SerchTypeModel>());

        for (int i = 0; i < getModel().getTypeKeys().size(); i++) {
            SerchTypeModel item = new SerchTypeModel();
            if (i == 0) {
                item.setChoose(true);
            }
            String title = getModel().getShowNameMap().get(getModel().getTypeKeys().get(i));
            if (StringUtils.isNotEmpty(title)) {
                item.setShowName(title);
                getModel().getTypeList().add(item);
            }
        }
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        loadTimeItems();
        loadTypeItems();
        if (userRecyclerView.isShown()) {
            refreshUsers();
        }
        if (timeAdapter != null) {
            timeAdapter.setData(getModel().getTimeList());
        }
        if (typeAdapter != null) {
            typeAdapter.setData(getModel().getTypeList());
        }

        if (queryInput.isShown()) {
            queryInput.setText("");
        }
    }

    /**
     * Chooses only the item whose uid equals the current user's uid and clears the rest. If no
     * item matches, nothing is chosen.
     */
    private void refreshUsers() {
        int length = getModel().getUserList().size();
        for (int i = 0; i < length; i++) {
            SerchUserModel item = getModel().getUserList().get(i);
            if (UserManager.getInstance().getUid() == item.getUid()) {
                item.setChoose(true);
            } else {
                item.setChoose(false);
            }
        }

        if (userAdapter != null) {
            userAdapter.setData(getModel().getUserList());
        }
    }


    //----------------------------------------------------Click--------------------------------------------------------

    public void search() {
        if (queryInput.isShown()) {
            getModel().setRemark(queryInput.getText().toString());
        }
        Navigator.startActivity(getView().getThisActivity(), BillSerchResultActivity.class, "billQueryReq", getModel().getBillQueryReq());
    }


    @Override
    protected boolean shouldRegisterEventBus() {
        // Returning true makes the base presenter register for events, which is how
        // onEventMainThread receives the chooser results.
        return true;
    }


    @Override
    public void onEventMainThread(EventMessage message) {

        // Each message's data is cast unchecked to List<Long>. Ids other than 306, 307 and 308 are
        // ignored.
        switch (message.getEventId()) {
            case 306: // 类别
                List<Long> categoryList = (List<Long>) message.getData();
                applyValueList(categoryList, "类别");
                break;
            case 307: // 成员
                List<Long> uidList = (List<Long>) message.getData();
                applyValueList(uidList, "成员");

                break;
            case 308: // 支付方式
                List<Long> payTypeList = (List<Long>) message.getData();
                applyValueList(payTypeList, "支付方式");
                break;
        }
    }

    /**
     * Writes the id list into the chip whose name matches, marks that chip chosen and clears "所有".
     * The member and object chips share one list: event 307 with ids [5, 9] gives both "成员" and
     * "对象" the same list, so each shows "(2)" through TypeAdapter. For other keys, only the
     * matching chip changes.
     */
    private void applyValueList(List<Long> valueList, String valueKey) {
        int length = getModel().getTypeList().size();
        if (valueKey.equals("成员") || valueKey.equals("对象")) {
            // 成员与对象共用同一份选中列表
            for (int i = 0; i < length; i++) {
                if (getModel().getTypeList().get(i).getShowName().equals(valueKey) ||
                        getModel().getTypeList().get(i).getShowName().equals("对象")) {
                    getModel().getTypeList().get(i).setValueList(valueList);
                    getModel().getTypeList().get(i).setChoose(true);
                } else if ("所有".equals(getModel().getTypeList().get(i).getShowName())) {
                    getModel().getTypeList().get(i).setChoose(false);
                }
            }
        } else {
            for (int i = 0; i < length; i++) {
                if (getModel().getTypeList().get(i).getShowName().equals(valueKey)) {
                    getModel().getTypeList().get(i).setValueList(valueList);
                    getModel().getTypeList().get(i).setChoose(true);
                } else {
                    if ("所有".equals(getModel().getTypeList().get(i).getShowName())) {
                        getModel().getTypeList().get(i).setChoose(false);
                    }
                }
            }
        }

        if (typeAdapter != null) {
            typeAdapter.notifyDataSetChanged();
        }
    }

//------------------------------------------------------users----------------------------------------------------
    public void loadUsers() {
       // The share lookup and the building of the list run on a background thread. onPostExecute
       // runs on the main thread, where showing the grid touches the views.
       new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadSharedUsers(params);
            }

            @Override
            protected void onPostExecute(Boolean showUsers) {
                onUsersLoaded(showUsers);
            }

            // With no shared members this returns false, leaving the model's user list untouched
            // and the grid hidden.
            protected Boolean loadSharedUsers(Void... params) {
                SheetMemberDao dao = SheetMemberDao.getInstance();
                List<UserSheetShareDb> list = dao.findBySheetId(UserSheetController.getInstance().getCurrentSheetId());
                int sharedUserCount = list.size();
                if (sharedUserCount == 0) {
                    return false;
                }
                getModel().setUserList(new ArrayList<SerchUserModel>());
                SerchUserModel item;
                // Every member starts unchosen. showUsers later picks the current user.
                for (int i = 0; i < sharedUserCount; i++) {
                    item = new SerchUserModel();
                    item.setChoose(false);
                    item.setUid(list.get(i).getUid());
                    item.setShowName(list.get(i).getUser_nick());
                    getModel().getUserList().add(item);
                }
                return true;
            }

            protected void onUsersLoaded(Boolean showUsers) {
                super.onPostExecute(showUsers);
                // Views are changed only when at least one member was loaded.
                if (showUsers) {
                    showUsers();
                }
            }
        }.execute();
    }

    /**
     * Reveals the member grid. The current user's item is relabelled "我的" and chosen, and the
     * others stay unchosen from the load.
     */
    private void showUsers() {
        userRecyclerView.setVisibility(View.VISIBLE);
        userNameView.setVisibility(View.VISIBLE);
        int dpWidth = getView().getThisActivity().getResources().getDimensionPixelSize(R.dimen.one_dp);

        //==========>设置成员
        FullyGridLayoutManager timeFullyGridLayoutManager = new FullyGridLayoutManager(getView().getThisActivity(), 3);
        userRecyclerView.addItemDecoration(new GridDividerDecoration(3, dpWidth, false));  //设置自创的分割线
        userRecyclerView.setLayoutManager(timeFullyGridLayoutManager);
        userRecyclerView.setNestedScrollingEnabled(false);

        int length = getModel().getUserList().size();
        for (int i = 0; i < length; i++) {
            SerchUserModel item = getModel().getUserList().get(i);
            if (UserManager.getInstance().getUid() == item.getUid()) {
                item.setShowName("我的");
                item.setChoose(true);
            }
        }
        userAdapter = new UserAdapter(getView().getThisActivity(), R.layout.item_adapter_bill_serch, getModel().getUserList());
        userRecyclerView.setAdapter(userAdapter);

        userAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                //获取到最后一个被选中的索引值
                SerchUserModel userModel = (SerchUserModel) item;

                //获取长度
                int lenght = getModel().getUserList().size();
                //选中的人数
                int count = 0;
                //选中的索引值
                int index = -1;

                for (int i = 0; i < lenght; i++) {
                    if (getModel().getUserList().get(i).isChoose()) {
                        count++;
                        index = i;
                    }
                }

                //至少保留一个选中的成员
                if (count >= 2 || position != index) {
                    if (userModel.isChoose()) {
                        userModel.setChoose(false);
                    } else {
                        userModel.setChoose(true);
                    }
                    userAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private class UserAdapter extends CommonAdapter<SerchUserModel> {

        public UserAdapter(Context context, int layoutId, List<SerchUserModel> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Draws the member name, styled by its chosen flag.
         */
        @Override
        public void convert(ViewHolder holder, final SerchUserModel item, int position) {
            TextView textView = (TextView) holder.getView(R.id.text_bill_serch_id);
            textView.setText("" + item.getShowName());
            updateChipStyle(item.isChoose(), textView);
        }
    }

//---------------------------------------------------type-------------------------------------------------------------
    private class TypeAdapter extends CommonAdapter<SerchTypeModel> {

        public TypeAdapter(Context context, int layoutId, List<SerchTypeModel> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Adds the number of chosen ids to the label. For example, category with three ids reads
         * "类别(3)".
         */
        @Override
        public void convert(ViewHolder holder, final SerchTypeModel item, int position) {
            final TextView textView = (TextView) holder.getView(R.id.text_bill_serch_id);
            if (item.getValueList() != null && item.getValueList().size() > 0) {
                String countText = "(" + item.getValueList().size() + ")";
                textView.setText(item.getShowName() + countText);
            } else {
                textView.setText(item.getShowName());
            }
            updateChipStyle(item.isChoose(), textView);
        }
    }

    //----------------------------------------------------------time----------------------------------

    private class TimeAdapter extends CommonAdapter<SerchTimeModel> {

        public TimeAdapter(Context context, int layoutId, List<SerchTimeModel> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Shows the stored range only when both start and end are positive. If the start falls in
         * the current year, both ends use MM.dd; otherwise both use yyyy.MM.dd. The end's year is
         * never checked on its own.
         */
        @Override
        public void convert(ViewHolder holder, final SerchTimeModel item, final int position) {
            final TextView textView = (TextView) holder.getView(R.id.text_bill_serch_id);
            if (item.getStarttime() > 0 && item.getEndtime() > 0) {
                String startTimeStr;
                String endTimeStr;
                String nowYear = DateUtils.getCurrentYear();
                if (DateUtils.formatTime(item.getStarttime(), "yyyy").equals(nowYear)) {
                    startTimeStr = DateUtils.formatTime(item.getStarttime(), "MM.dd");
                    endTimeStr = DateUtils.formatTime(item.getEndtime(), "MM.dd");
                } else {
                    startTimeStr = DateUtils.formatTime(item.getStarttime(), "yyyy.MM.dd");
                    endTimeStr = DateUtils.formatTime(item.getEndtime(), "yyyy.MM.dd");
                }
                textView.setText(startTimeStr + "-" + endTimeStr);
            } else {
                textView.setText(item.getShowName());
            }

            updateChipStyle(item.isChoose(), textView);

            // The click listener is set on the label at every bind. The last position is the
            // custom-date chip: it opens the picker and becomes the chosen chip at once, before
            // any range is picked.
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (getModel().getTimeList().size() - 1 == position) {    //日期自定义
                        showDatePicker(item);
                        selectTime(item, position);
                    } else {
                        selectTime(item, position);
                    }
                }
            });
        }

        /**
         * Acts only on a chip that is not already chosen, making it the single chosen time chip.
         * Tapping a chosen chip changes nothing.
         */
        private void selectTime(final SerchTimeModel item, int position) {
            //如果没有选择，去选中
            if (!item.isChoose()) {
                int length = getModel().getTimeList().size();
                for (int i = 0; i < length; i++) {
                    if (position == i) {
                        getModel().getTimeList().get(i).setChoose(true);
                    } else {
                        getModel().getTimeList().get(i).setChoose(false);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A chosen chip gets the view's round stroke background and theme-coloured text. An unchosen
     * one gets the transparent ripple background and grey text.
     */
    private void updateChipStyle(boolean isSelected, TextView chipView) {
        if (isSelected) {
            getView().setRoundBackgroundStroke(chipView, 0);
            chipView.setTextColor(TintUtils.getThemeColor());
        } else {
            chipView.setBackgroundResource(R.drawable.ripple_click_bg_tran);
            chipView.setTextColor(ContextCompat.getColor(getView().getThisActivity(), R.color.color_666666));
        }
    }

    private void showDatePicker(SerchTimeModel timeModel) {
        // The dialog starts from the chip's current range, and a picked range is written back into
        // that same chip.
        datePickerDialog = new DatePickDialog(activity, timeModel.getStarttime(), timeModel.getEndtime(), new DatePickDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(YearMonthWeekModel yearMonthWeekModel) {
                applyDateRange(yearMonthWeekModel, timeModel);
            }
        });
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The reference is cleared on dismiss so the field only ever points at an open
                // dialog.
                datePickerDialog = null;
            }
        });
        datePickerDialog.show();
    }

    private void applyDateRange(YearMonthWeekModel yearMonthWeekModel, SerchTimeModel model) {
        // A start after the end is rejected with a toast and the chip keeps its old range. An
        // equal start and end is accepted.
        if (yearMonthWeekModel.getStartTime() > yearMonthWeekModel.getEndTime()) {
            Toaster.getInstance().show(activity.getString(R.string.data_choose_mistake));
        } else {
            model.setStarttime(yearMonthWeekModel.getStartTime());
            model.setEndtime(yearMonthWeekModel.getEndTime());

            if (timeAdapter != null) {
                timeAdapter.notifyDataSetChanged();
            }
        }
    }


    //---------------------------------------------------------edittext--------------------

    private TextWatcher queryTextWatcher = new TextWatcher() {
        private int changeEnd;
        private int maxLength = 16;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Records where the latest insertion ends; afterTextChanged deletes back from this
            // point.
            changeEnd = start + count;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Empty input needs no limit check.
                if (StringUtils.isEmpty(queryInput.getText().toString())) {
                    return;
                }
                int costLength = MoneyFormatter.getTextLength(editable.toString());

                int length = costLength - maxLength;
                if (length > 0) {
                    // Half the excess, rounded up, is deleted, ending at the change point. Example:
                    // length 20 with max 16 gives excess 4, so 2 chars are removed; an excess of 1 gives 1.
                    // The delete re-enters onTextChanged, which moves changeEnd to the deletion
                    // start, so the cursor lands there.
                    editable.delete(changeEnd - (length + 1) / 2, changeEnd);
                    queryInput.setSelection(changeEnd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
