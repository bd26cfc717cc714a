/*
 * Runs a three-column grid of the user's account sheets on the main screen, binding each
 * VUserSheet from the view model and handling taps, long-press menus and the dialogs that follow.
 * Sheet changes arrive from UserSheetController as integer type codes; each is applied to the
 * model list first and then turned into matching adapter notifications, so both must stay in step.
 * Switching, deleting, leaving a shared sheet and backing one up by email are multi-step flows
 * that keep their target in the model's selected sheet across dialogs, sync tasks and network
 * callbacks, and most failure branches reset it to null. setupRecyclerView creates the adapter, so
 * it has to run before any notification; onStart calls it before loading.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.analysis.RecyclerAdapter;
import com.selravo.wjz.analysis.ViewHolder;
import com.selravo.wjz.analysis.AdapterDataListener;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.activity.sheet.FuseUserSheetActivity;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.common.task.SaveSheetTask;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.dao.SheetMemberDao;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter.UserSheetManageViewModel;
import com.selravo.wjz.mvp.view.MainView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.TintRelativeLayout;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the adapter's data source and as a listener for sheet visibility and sheet changes, so
 * the model's sheet list is the one list the adapter reads from.
 */
public class UserSheetPresenter extends BasePresenter<MainView,UserSheetManageViewModel> implements AdapterDataListener , UserSheetController.OnVisibilityListener, UserSheetController.OnUserSheetChangedListener{

    /**
     * Created lazily by getBackupHelper and reused after that; onStop forwards to it only once it
     * exists.
     */
    private BackupEmailDialogPresenter backupHelper;

    /**
     * Pixel size of the four_dp resource, read once in the constructor and passed to TintUtils
     * whenever an item background is built.
     */
    private int cellSpacing;

    /**每一列的间距*/
    private float cellMargin;
    /**每一列的宽*/
    private float cellWidth;
    /**每一行的高度*/
    private float cellHeight;

    /**网格布局的列数*/
    private int spanCount;

    /**适配器*/
    private RecyclerAdapter<VUserSheet> sheetAdapter;

    @Override
    protected Base getActivity() {
        return getMainActivity();
    }

    public UserSheetPresenter(MainView view) {
        super(view);
        setModel(new UserSheetManageViewModel());

        // Read here rather than in onStart because it does not depend on the RecyclerView's
        // measured size.
        cellSpacing = getMainActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each start builds a new adapter and recomputes the cell size
        // from the list's current width.
        setupRecyclerView();

        // When the controller has already started, nothing is loaded here; onShow loads the sheets
        // instead.
        if (!isControllerStarted()){
            loadSheets();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (backupHelper != null){
            backupHelper.onStop();
        }
    }

    /**
     * Reloads the model and starts a full sync every time the page is shown.
     */
    @Override
    public void onShow() {
        loadSheets();
    }

    @Override
    public void onHide() {
    }

    /**
     * Handles one sheet's change by type code: 0 and 6 only move the selection highlight (0 also
     * hides the loading view), 1 moves the highlight and inserts, 2 reloads everything, 3 removes,
     * 4 inserts without touching the highlight, and 5 updates one row.
     */
    @Override
    public void onUserSheetChanged(UserSheetDb sheet, int type) {
        int index;
        switch (type){
            case 0:{
                getMainActivity().hideLoadingView(true);
                // The old highlight is cleared first and then the new one is found, so both rows
                // get redrawn; an index of -1 means that row is not in the list.
                index = getModel().clearStaleSelection();
                if (index > -1){
                    sheetAdapter.notifyItemChanged(index);
                }

                index = getModel().findSelectedSheetIndex();
                if (index > -1){
                    sheetAdapter.notifyItemChanged(index);
                }
                break;
            }
            case 1:{
                index = getModel().clearStaleSelection();
                if (index > -1){
                    sheetAdapter.notifyItemChanged(index);
                }

                // insertSheet returns a code rather than a row position, and notifyRemovedItems
                // turns that code into the matching adapter call.
                index = getModel().insertSheet(sheet);
                notifyRemovedItems(index);

                index = getModel().findSelectedSheetIndex();
                if (index > -1){
                    sheetAdapter.notifyItemChanged(index);
                }
                break;
            }
            case 2:
                // The visitor's sheets became the user's (UserSheetUidTask): all are listed anew.
                getModel().initDataFinish(new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        sheetAdapter.notifyDataSetChanged();
                    }
                }, 0);
                break;
            case 4:
                index = getModel().insertSheet(sheet);
                notifyRemovedItems(index);
                break;
            case 3://删除
                removeSheet(sheet);
                break;
            case 5:
                index = getModel().updateSheet(sheet);
                if (index > -1){
                    sheetAdapter.notifyItemChanged(index);
                }
                break;
            case 6:
                index = getModel().clearStaleSelection();
                if (index > -1){
                    sheetAdapter.notifyItemChanged(index);
                }

                index = getModel().findSelectedSheetIndex();
                if (index > -1){
                    sheetAdapter.notifyItemChanged(index);
                }
                break;
        }
    }

    /**
     * Turns insertSheet's return code into positions counted back from the end of the list. For
     * example, with 6 entries after the insert, code 0 redraws row 5, code 1 reports an insert at
     * row 4, code 2 reports an insert at row 5, and any other code notifies nothing.
     */
    private void notifyRemovedItems(int index){
        int cursor = getModel().getSheets().size();
        switch (index){
            case 0:{
                sheetAdapter.notifyItemChanged(cursor -1);
                break;
            }
            case 1:{
                sheetAdapter.notifyItemInserted(cursor - 2);
                break;
            }
            case 2:{
                sheetAdapter.notifyItemInserted(cursor - 1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Applies a batch of changes: type 5 updates each sheet's row one at a time, and type 3
     * removes them all and redraws the whole grid.
     */
    @Override
    public void onUserSheetListChanged(List<UserSheetDb> sheets, int type) {
        int index;
        switch (type){
            case 5:
                for (UserSheetDb sheetDb : sheets){
                    index = getModel().updateSheet(sheetDb);
                    if (index > -1){
                        sheetAdapter.notifyItemChanged(index);
                    }
                }
                break;
            case 3://删除
                index = getModel().removeSheets(sheets);
                // A full refresh is used here because several rows may have left the list at once;
                // nothing is redrawn when removeSheets returns zero or less.
                if (index > 0){
                    index = getModel().findSelectedSheetIndex();
                    sheetAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /***************************************************************************************/
    /************************************ RecyclerAdapter's Data Listener ******************/
    /***************************************************************************************/
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position indexes the same list the adapter was built with, so the model list must
        // not change without a notification.
        final VUserSheet sheet = getModel().getSheets().get(position);
        holder.getBinding().setVariable(6,sheet);
        // Runs the binding right away so a recycled row never shows the previous sheet's data for
        // a frame.
        holder.getBinding().executePendingBindings();

        ImageView ivCover = (ImageView) holder.findView(R.id.iv_cover);
        TintRelativeLayout rllBackground = (TintRelativeLayout) holder.findView(R.id.rl_cover);

        // The background is built from the sheet's colour string. A non-empty one is parsed with
        // Color.parseColor, which throws IllegalArgumentException on text it cannot read. An empty
        // one gives a white fill with a one-dp grey border.
        rllBackground.setTintBackgroundListener(new TintBackgroundListener() {
            @Override
            public Drawable getTintDrawable() {
                Drawable drawable;
                if (StringUtils.isNotEmpty(sheet.getBg_color())){
                    drawable = TintUtils.createCoverBackground(TintUtils.getBorderColor(sheet.getBg_color())
                            ,Color.parseColor(sheet.getBg_color())
                            ,cellSpacing);

                }else {
                    int strokeWidth = getMainActivity().getResources().getDimensionPixelSize(R.dimen.one_dp);
                    drawable = TintUtils.createBorderBackground(ContextCompat.getColor(getMainActivity(), R.color.color_dddddd)
                            ,ContextCompat.getColor(getMainActivity(), R.color.white)
                            ,strokeWidth
                            ,cellSpacing);
                }
                return drawable;
            }
        });
        // Applies the drawable that the listener above provides.
        rllBackground.setTintBackground(rllBackground.getDrawable());

        // The selection mark takes a different tint only when the background string equals that
        // exact lowercase text; comparing the text does not match other spellings of the same
        // colour.
        int color = "#ff5a5b".equals(sheet.getBg_color()) ? ContextCompat.getColor(getMainActivity(),R.color.color_fcff00) : ContextCompat.getColor(getMainActivity(),R.color.color_f03b31);
        ImageView ivSelect = (ImageView) holder.findView(R.id.iv_select);
        ivSelect.setImageDrawable(ImageOptions.tintDrawable(ivSelect.getDrawable(),color));

        // Type 1 entries are the add-sheet cell and show a fixed drawable. The image is cleared
        // before loading a cover so a recycled cell never shows another sheet's picture while
        // ImageLoader works.
        if (sheet.getType() == 1){
            ivCover.setImageResource(R.drawable.selector_add_sheet);
        }else {
            ivCover.setImageBitmap(null);

            String uri = FileUtils.getInstance().getImageUrl(1,sheet.getBg_image());
            ImageLoader.getInstance().displayImage(uri,ivCover,ImageOptions.getDisplayOptions());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getMainActivity()).inflate(R.layout.layout_user_sheet_item, parent, false);

        // Every cell gets the fixed size from setupRecyclerView, cut down to whole pixels; before
        // that method runs both values are zero.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = (int) cellWidth;
        params.height = (int) cellHeight;
        itemView.setLayoutParams(params);

        // The holder gets the model's live list and itemCallback, so clicks map a position back to
        // a VUserSheet.
        return new ViewHolder<>(itemView, DataBindingUtil.bind(itemView),getModel().getSheets(),itemCallback);
    }

    private ListItemListener<VUserSheet> itemCallback = new ListItemListener() {
        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
            return handleLongClick(parent,view,(VUserSheet) o,position);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, Object o, int position) {
            handleClick(parent,view,(VUserSheet)o,position);
        }

        // Type 1 opens the add screen only once the controller has started and otherwise posts
        // event 44. Type 2 always opens it. Any other sheet is switched to through SaveSheetTask,
        // but only if it is not already current and no sync is running. Tapping the current sheet
        // does nothing.
        public void handleClick(ViewGroup parent, View view, VUserSheet sheet, int position){
            if (sheet.getType() == 1){
                if (isControllerStarted()){
                    openAddSheet(true);
                }else {
                    EventBus.getDefault().post(new EventMessage(44));
                }
            }else if (sheet.getType() == 2){
                openAddSheet(true);
            }else {
                if (getCurrentSheetId() != sheet.getId()){
                    if (isSyncing()){
                        getMainActivity().showToast(getMainActivity().getString(R.string.please_wait_for_sync));
                    }else {
                        EventBus.getDefault().post(new EventMessage(48));
                        getMainActivity().showLoadingView(false, getMainActivity().getString(R.string.changing_user_sheet));
                        Navigator.run(getMainActivity(), new SaveSheetTask(sheet, 0));
                    }
                }
            }
        }

        // The add cells (types 1 and 2) get no menu. A sheet whose uid matches the signed-in user
        // gets the source-6 menu. Anyone else's shared sheet gets the source-5 menu, which is
        // refused during a sync. The method always returns true, so the long press is consumed.
        public boolean handleLongClick(ViewGroup parent, View view, VUserSheet sheet, int position){
            if (sheet.getType() != 1 && sheet.getType() != 2){
                if (sheet.getUid() == UserManager.getInstance().getUid()){
                    getModel().setSelectedSheet(sheet);
                    /**展示删除编辑等操作*/
                    String[] menuItems = getMainActivity().getResources().getStringArray(R.array.merge_edit_and_delete);
                    getView().showItemsDialog(getMainActivity().getString(R.string.label_please_choose),menuItems,6);
                }else {
                    if (isSyncing()){
                        getMainActivity().showToast(getMainActivity().getString(R.string.please_wait_for_sync));
                    }else {
                        getModel().setSelectedSheet(sheet);
                        /**展示合并与取消联手的操作*/
                        String[] menuItems = getMainActivity().getResources().getStringArray(R.array.merge_and_unbind);
                        getView().showItemsDialog(getMainActivity().getString(R.string.label_please_choose),menuItems,5);
                    }
                }
            }
            return true;
        }
    };

    /***************************************************************************************/
    /************************************ ITEM CLICK EVENT     *****************************/
    /***************************************************************************************/
    public void onDialogResult(int button, int source) {
        // Source 5 is the menu for another user's sheet: button 0 only shows a toast, and any
        // other button asks for confirmation with source 1. Source 6 is the owner's menu.
        switch (source){
            case 5:{
                VUserSheet sheet = getModel().getSelectedSheet();
                if (sheet != null){
                    if (button == 0){
                        getMainActivity().showToast(getMainActivity().getString(R.string.you_can_merge_that_the_sheet_is_yours));
                    }else {
                        getView().showDialog(R.string.unbind_prompt, getMainActivity().getString(R.string.remove_prompt), R.string.cancel, R.string.remove, 1);
                    }
                }
                break;
            }
            case 6:{
                handleMenuAction(button);
                break;
            }
        }
    }

    /**
     * Returns null when the list has one entry or none. findViewByPosition also gives null for a
     * position that is not currently laid out.
     */
    public View getSheetViewAt(int index){
        return getModel().getSheets().size() > 1 ? ((RecyclerView) getView().getView(R.id.rlv_sheets)).getLayoutManager().findViewByPosition(index) : null;
    }

    /**
     * Confirming source 1 starts a self-sync of the selected sheet with request code 1 before
     * leaving it. Any non-positive answer drops the selection.
     */
    public void onConfirmDialogResult(int result, int source) {
        switch (source){
            case 1:{
                if (result == DialogInterface.BUTTON_POSITIVE){
                    if (getModel().getSelectedSheet() != null){
                        List<Long> locals = new ArrayList<>();
                        locals.add(getModel().getSelectedSheet().getId());
                        getMainActivity().showLoadingView(false, getMainActivity().getString(R.string.exiting_unite_recording_and_do_not_shut_application));
                        Navigator.run(getMainActivity(), new SyncTask(SyncTask.TASK_TYPE_SYNC_DATA_BY_SELF, locals, 1));
                    }
                    break;
                }
                getModel().setSelectedSheet(null);
                break;
            }
        }
    }

    /**退出联手记时，先退出，在成功的回调里面进行删除*/
    public void onExitSyncResult(RespTBase<RespSyncData> result) {
        // A status of exactly "0000" counts as success; any other status, or a null result, leaves
        // the shared sheet untouched and ends the flow.
        if (result != null && "0000".equals(result.getStatus())){
            quitUniteSheetRemote();
        }else {
            getModel().setSelectedSheet(null);

            Logger.log(tag,"退出联手记时，同步失败");
            getMainActivity().hideLoadingView(true);
            getMainActivity().showToast("退出联手记失败");
        }
    }

    /**
     * Callbacks for the backup dialog opened from the delete menu.
     */
    private BackupEmailDialogPresenter.EmailDialogListener backupListener = new BackupEmailDialogPresenter.EmailDialogListener() {

        @Override
        public void onSendClicked() {
            getMainActivity().showLoadingView(false,getMainActivity().getString(R.string.please_wait_for_backuping));

            List<Long> locals = new ArrayList<>();
            // This reads the selected sheet without a null check, so a selection must exist while
            // this dialog is open.
            locals.add(getModel().getSelectedSheet().getId());

            Navigator.run(getMainActivity(), new SyncTask(SyncTask.TASK_TYPE_SYNC_DATA_BY_SELF, locals,3));
        }

        @Override
        public void onDismiss(DialogInterface dialog, int whichButton) {
            // 3 is the dismiss result handleMenuAction sets before showing the dialog; with that
            // value the selection is kept for the rest of the backup flow.
            if (whichButton != 3){
                getModel().setSelectedSheet(null);
            }
        }
    };

    /**
     * After a successful self-sync the helper sends the backup email. If the helper was never
     * created, or the sync failed, the selection is dropped and a failure toast is shown.
     */
    public void onBackupSyncResult(RespTBase<RespSyncData> result){
        if (result != null && "0000".equals(result.getStatus())){
            if (backupHelper != null){
                backupHelper.sendEmail();
            }else {
                getModel().setSelectedSheet(null);

                getMainActivity().hideLoadingView(true);
                getMainActivity().showToast(getMainActivity().getString(R.string.backup_user_sheet_fail));
            }
        }else {
            getModel().setSelectedSheet(null);
            getMainActivity().hideLoadingView(true);
            getMainActivity().showToast(getMainActivity().getString(R.string.backup_user_sheet_fail));
        }
    }

    public void updateSelectedSheet(long oldID, long newID){
        getModel().adjustSheetCount(oldID,newID);
    }

    /**
     * 刷新界面
     */
    public void refreshSheetList(){
        // Redraws only when the model reports that it loaded more than zero further sheets.
        if (getModel().loadRemainingSheets() > 0){
            sheetAdapter.notifyDataSetChanged();
        }
    }

    /********************************************************************************************/
    /******************************* Private Method ********************************************/
    /********************************************************************************************/
    private void loadSheets(){
        // The model loads its data first. Only in the callback, once the list is filled, is the
        // adapter refreshed and a full SyncTask started.
        getModel().initDataFinish(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                sheetAdapter.notifyDataSetChanged();

                if (!isControllerStarted()){
                    Navigator.run(getMainActivity(), new SyncTask(SyncTask.TASK_TYPE_SYNC_ALL));
                }else {
                    getView().startRefreshAnimation();
                    // The value compared with zero is the number of sheets stored for the current
                    // uid, so the blocking loading view appears only when that user has no local
                    // sheets yet.
                    long lastSyncTime = getLastSyncTime();
                    Navigator.run(getMainActivity(), new SyncTask(SyncTask.TASK_TYPE_SYNC_ALL));
                    if (lastSyncTime <= 0){
                        getMainActivity().showLoadingView(false,"正在同步数据");
                    }
                }
            }
        }, 0);
    }

    private long getLastSyncTime(){
        // Counts the sheets stored in SheetDao for the signed-in uid; the result is a count, not a
        // time.
        return SheetDao.getInstance().countSheets(UserManager.getInstance().getUid());
    }

    private void setupRecyclerView(){
        sheetAdapter = new RecyclerAdapter<>(getModel().getSheets(), this);
        spanCount = 3;
        GridLayoutManager layoutManager = new GridLayoutManager(getMainActivity(), spanCount);

        RecyclerView rvSheets = (RecyclerView) getView().getView(R.id.rlv_sheets);
        rvSheets.setLayoutManager(layoutManager);
        rvSheets.setAdapter(sheetAdapter);

        cellMargin = getMainActivity().getResources().getDimension(R.dimen.five_point_five_dp);
        // Width divided by spanCount is integer division, and then both side margins are taken
        // off. For example, a width of 1080 px with a 16.5 px margin gives 360 - 33 = 327 px, and
        // the height is 327 / 0.8 = 408.75, set to 408 px in onCreateViewHolder.
        cellWidth = rvSheets.getWidth() / spanCount - cellMargin * 2;
        cellHeight = cellWidth / 0.8f;
    }

    /*******************************************************************************************
     ************************************* 自己的联手记菜单操作 ***************************************
     *******************************************************************************************/
    private void handleMenuAction(int item){
        // Items of the owner's menu: 1 edits a copy of the sheet, 0 opens the merge screen and
        // keeps the selection, and 2 deletes. A delete happens locally at once when the controller
        // has not started. Otherwise it is refused while other members remain or a sync runs, and
        // it goes through an email backup first when merge records exist.
        switch (item){
            case 1:{
                // The copy is made before the selection is cleared, because clearing it first
                // would leave nothing to copy for the intent.
                UserSheetDb sheet = new UserSheetDb().assignment(getModel().getSelectedSheet());
                getModel().setSelectedSheet(null);

                Intent intent = new Intent(getMainActivity(), EditSheetActivity.class);
                intent.putExtra("user_sheet",sheet);
                getMainActivity().startActivity(intent);
                break;
            }
            case 0:{
                if (getModel().getSelectedSheet() != null){
                    Intent intent = new Intent(getMainActivity(), FuseUserSheetActivity.class);
                    intent.putExtra("user_sheet",getModel().getSelectedSheet());
                    getMainActivity().startActivity(intent);
                }
                break;
            }
            case 2:{
                if(!isControllerStarted()){
                    deleteLocalSheet();
                }else {
                    // A count above one means other members are still on the shared sheet, so it
                    // cannot be deleted yet.
                    if (SheetMemberDao.getInstance().countMembers(getModel().getSelectedSheet().getId()) > 1){
                        getMainActivity().showToast(getMainActivity().getString(R.string.unite_sheet_can_be_delete_when_all_member_exit_it));
                    }else {
                        if (isSyncing()){
                            getMainActivity().showToast(getMainActivity().getString(R.string.please_wait_for_sync));
                            getModel().setSelectedSheet(null);
                            return;
                        }

                        if (getModel().getSelectedSheet() != null){
                            if(MergeSheetDao.getInstance().countRecords(getModel().getSelectedSheet().getId()) > 0){
                                // Sets the request id and dismiss result before show(), so the
                                // dialog and backupListener see the values for this sheet.
                                getBackupHelper().setRequestId(getModel().getSelectedSheet().getId());
                                getBackupHelper().setDismissResult(3);
                                getBackupHelper().show();
                            }else {
                                deleteLocalSheet();
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }


    private BackupEmailDialogPresenter getBackupHelper(){
        if (backupHelper == null){
            // Passes backupListener along with the result callback. A "0000" status deletes the
            // sheet locally and any other status drops the selection. Either way the loading view
            // is hidden and the server's message is shown.
            backupHelper = new BackupEmailDialogPresenter(getView(), new ResultCallback<RespBase>() {
                @Override
                public void onResult(RespBase result) {
                    if ("0000".equals(result.getStatus())){
                        deleteLocalSheet();
                    }else {
                        getModel().setSelectedSheet(null);
                    }
                    getMainActivity().hideLoadingView(true);
                    getMainActivity().showToast(result.getMessage());
                }
            },backupListener);
        }
        return backupHelper;
    }

    private void removeSheet(UserSheetDb sheet){
        // The sheet's currency settings are removed and saved before the row leaves the grid,
        // whether or not the model still holds it.
        CurrencyTacticsUtil.getInstance().removeCurrencyInfo(sheet.getId());
        CurrencyTacticsUtil.getInstance().saveCurrencyInfos();

        int index = getModel().removeSheet(sheet);
        if (index > -1){
            sheetAdapter.notifyItemRemoved(index);

            // If the removed sheet was the current one and entries remain, the first entry becomes
            // current through SaveSheetTask with code 3, and that path does not hide the loading
            // view here. Otherwise the view is closed directly.
            if (getModel().getSheets().size() > 1 && sheet.getId() == UserSheetController.getInstance().getCurrentSheetId()){
                Navigator.run(getMainActivity(), new SaveSheetTask(getModel().getSheets().get(0), 3));
            }else {
                /**直接关闭过度窗口即可*/
                getMainActivity().hideLoadingView(true);
            }

            // While the user still has stored sheets, the model may add a placeholder entry. With
            // none left, the current sheet id is reset to 0 and the add screen opens without a
            // back option.
            if (SheetDao.getInstance().countSheets(UserManager.getInstance().getUid()) > 0){
                index = getModel().addPlaceholderSheet();
                if (index > -1){
                    sheetAdapter.notifyItemInserted(index);
                }
            }else {
                UserSheetController.getInstance().saveCurrentSheetId(0L);
                openAddSheet(false);
            }
        }else {
            getMainActivity().hideLoadingView(true);
        }
    }

    /**
     * Deletes the stored row, then reports the copy to the controller with code 3, the same code
     * onUserSheetChanged treats as removal. The selection is cleared last so the copy can still be
     * made.
     */
    private void deleteLocalSheet(){
        if (getModel().getSelectedSheet() != null){
            SheetDao.getInstance().deleteSheet(getModel().getSelectedSheet().getId());

            UserSheetDb sheet = new UserSheetDb().assignment(getModel().getSelectedSheet());
            UserSheetController.getInstance().setCurrentSheet(sheet, 3);

            getModel().setSelectedSheet(null);
        }
    }

    private void quitUniteSheetRemote(){
        // The activity's hashCode is passed along with the request, so the call is tied to this
        // activity instance.
        UserApi.exitBillShare(getModel().getSelectedSheet().getId(), new ApiCallback<RespBase>() {
            @Override
            public void onResponse(RespBase result) {
                if ("0000".equals(result.getStatus())){
                    final VUserSheet selectedSheet = getModel().getSelectedSheet();
                    // Clearing the sheet's stored data runs off the main thread, and onPostExecute
                    // comes back on the main thread to update the UI and the controller.
                    new AsyncTask<RespBase, Void, RespBase>() {
                        @Override
                        protected RespBase doInBackground(RespBase... params) {
                            // The selection is read once before the task starts and checked again in
                            // onPostExecute. The selected sheet can be reset to null while the
                            // request is in flight.
                            if (selectedSheet != null){
                                SheetDao.getInstance().clearSheetData(selectedSheet.getId());
                            }
                            return params[0];
                        }

                        @Override
                        protected void onPostExecute(RespBase respBase) {
                            // Event 48 is posted before the controller is told, matching the order
                            // used when switching sheets. If the selection was cleared meanwhile,
                            // only the loading view is closed.
                            if (getModel().getSelectedSheet() != null){
                                EventBus.getDefault().post(new EventMessage(48));

                                UserSheetDb sheet = new UserSheetDb().assignment(getModel().getSelectedSheet());
                                UserSheetController.getInstance().setCurrentSheet(sheet, 3);

                                getMainActivity().showToast(respBase.getMessage());

                                getModel().setSelectedSheet(null);
                            }else {
                                getMainActivity().hideLoadingView(true);
                            }
                        }
                    }.execute(result);
                }else {
                    // A non-"0000" reply keeps the sheet, drops the selection, shows the server's
                    // message and closes the loading view.
                    getModel().setSelectedSheet(null);

                    getMainActivity().showToast(result.getMessage());
                    getMainActivity().hideLoadingView(true);
                }
            }
        }, getMainActivity().hashCode());
    }

    protected MainViewActivity getMainActivity(){
        // The view is cast directly, so this presenter works only with a MainViewActivity; any
        // other view throws ClassCastException.
        return (MainViewActivity) getView();
    }

    /**
     * 跳转到添加账本的界面
     * @param canBack 是否可以返回
     */
    private void openAddSheet(boolean canBack){
        Intent addSheet = new Intent(getMainActivity(), AddSheetActivity.class);
        // Passed as the is_can_back extra: handleClick passes true, while removeSheet passes false
        // once the user has no sheets left.
        addSheet.putExtra("is_can_back", canBack);
        getMainActivity().startActivity(addSheet);
    }
}
