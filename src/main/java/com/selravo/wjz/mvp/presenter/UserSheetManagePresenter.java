/*
 * Shows the user's sheets in a three-column grid, where a tap switches the current sheet and a
 * long press offers edit or delete. The constructor sets list margins; onStart builds the grid and
 * adapter, then loads the model and redraws. Deleting a sheet that has bills goes through
 * BackupEmailDialogPresenter: sending runs a SyncTask with code 3, onSyncData then calls
 * sendEmail, and the helper's result callback deletes the sheet on status "0000". The model's
 * selected sheet is the state shared across these steps. It is cleared when the backup fails, when
 * the dialog is dismissed with a result other than 3, or when the sheet is deleted. Controller
 * callbacks keep the grid in step with sheet changes made elsewhere.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.mvp.presenter2.BackupEmailDialogPresenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.activity.sheet.UserSheetManageActivity;
import com.selravo.wjz.analysis.AdapterDataListener;
import com.selravo.wjz.analysis.RecyclerAdapter;
import com.selravo.wjz.analysis.ViewHolder;
import com.selravo.wjz.analysis.listener.ListItemListener;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.common.task.SaveSheetTask;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.dao.SheetMemberDao;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.UserSheetController.OnSyncDataListener;
import com.selravo.wjz.mvp.UserSheetController.OnUserSheetChangedListener;
import com.selravo.wjz.mvp.presenter.UserSheetManageViewModel;
import com.selravo.wjz.mvp.view.ItemsDialogView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.ImageOptions;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.UserManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserSheetManagePresenter extends BasePresenter<ItemsDialogView, UserSheetManageViewModel> implements AdapterDataListener, OnUserSheetChangedListener, OnSyncDataListener {
    protected Base getBase() {
        // The view must be a UserSheetManageActivity, as getActivity casts it.
        return getActivity();
    }

    public UserSheetManagePresenter(ItemsDialogView dialogView) {
        super(dialogView);
        setModel(new UserSheetManageViewModel());
        // The list's layout params are cast to RelativeLayout.LayoutParams; the list gets 16dp
        // side margins, 20dp on top and none below.
        RecyclerView view = (RecyclerView) getView().getView(R.id.rlv_datalist);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int margin = getActivity().getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
        params.setMargins(margin, getActivity().getResources().getDimensionPixelSize(R.dimen.twenty_dp),
                margin, 0);
        view.setLayoutParams(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // setupGrid runs before the data load so sheetAdapter exists when the load callback fires;
        // it also builds a new adapter on every start.
        setupGrid();
        getModel().initDataFinish(new ResultCallback() {
            @Override
            public void onResult(Object data) {
                sheetAdapter.notifyDataChanged();
            }
        }, 0);
    }

    private void setupGrid() {
        sheetAdapter = new RecyclerAdapter<>(getModel().getSheets(), this);
        spanCount = 3;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        RecyclerView view = (RecyclerView) getView().getView(R.id.rlv_datalist);
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setLayoutManager(layoutManager);
        view.setAdapter(sheetAdapter);
        cellMargin = getActivity().getResources().getDimension(R.dimen.eight_dp);
        cellBottomMargin = getActivity().getResources().getDimension(R.dimen.twenty_dp);
        // The list width is divided by the span count in integer arithmetic before both side
        // margins are subtracted. For a 1000 px list and an 8 px margin, 1000 / 3 = 333 and 333 -
        // 16 = 317. The height is width / 0.8, so 317 gives 396.25, truncated to 396 when the
        // holder is created. The width is read at this call, so it reflects the list's current
        // layout.
        cellWidth = view.getWidth() / spanCount - cellMargin * 2;
        cellHeight = cellWidth / 0.8f;
        getActivity().hideLoadingView(true);
    }

    private BackupEmailDialogPresenter backupHelper;

    /**
     * Created once on first use and then reused, so the setRequestId call in onMenuItemSelected
     * and the sendEmail call in onSyncData reach the same instance.
     */
    private BackupEmailDialogPresenter getBackupHelper() {
        if (backupHelper == null) {
            backupHelper = new BackupEmailDialogPresenter(getView(), new ResultCallback<RespBase>() {
                @Override
                public void onResult(RespBase data) {
                    // Status "0000" deletes the selected sheet; any other status drops the
                    // selection. Either way the loading view is hidden and the server message
                    // shown.
                    if ("0000".equals(data.getStatus())) {
                        deleteCurrentSheet();
                    } else {
                        getModel().setSelectedSheet(null);
                    }
                    getActivity().hideLoadingView(true);
                    getActivity().showToast(data.getMessage());
                }
            }, backupListener);
            // onDismiss keeps the selected sheet only when which is 3, the same number given here.
            backupHelper.setDismissResult(3);
        }
        return backupHelper;

    }

    private BackupEmailDialogPresenter.EmailDialogListener backupListener = new BackupEmailDialogPresenter.EmailDialogListener() {
        @Override
        public void onSendClicked() {
            // Only the selected sheet's id goes into the sync list.
            getActivity().showLoadingView(false, "正在备份，请稍后...");
            List<Long> ids = new ArrayList<>();
            ids.add(getModel().getSelectedSheet().getId());
            // request code 3 is answered in onSyncData
            Navigator.runTask(getActivity(), new SyncTask(SyncTask.TASK_TYPE_SYNC_DATA_BY_SELF, ids, 3));
        }

        @Override
        public void onDismiss(DialogInterface dialog, int which) {
            if (which != 3) {
                getModel().setSelectedSheet(null);
            }
        }
    };

    /**
     * Items follow merge_edit_and_delete: item 1 edits the selected sheet and item 2 deletes it. When the controller has started,
     * deletion is refused while other members remain or while a sync is running. A sheet with
     * bills goes through the backup dialog first; an empty one is deleted at once. When the
     * controller has not started, deletion skips all these checks.
     */
    public void onMenuItemSelected(int menuId) {
        switch (menuId) {
            case 1: {
                // The selected sheet is copied into a new UserSheetDb for the edit screen and
                // stays selected afterwards.
                UserSheetDb sheet = new UserSheetDb().assignment(getModel().getSelectedSheet());
                Intent intent = new Intent(getActivity(), EditSheetActivity.class);
                intent.putExtra("user_sheet", sheet);
                getActivity().startActivity(intent);
            }
            break;
            case 2: {
                if (isControllerStarted()) {
                    // This refusal keeps the selected sheet, unlike the syncing case below, which
                    // clears it.
                    if (SheetMemberDao.getInstance().getMemberCount(getModel().getSelectedSheet().getId()) > 1) {
                        getActivity().showToast(getActivity().getString(R.string.unite_sheet_can_be_delete_when_all_member_exit_it));
                        return;
                    }
                    if (isSyncing()) {
                        getActivity().showToast("正在同步，请稍后操作...");
                        getModel().setSelectedSheet(null);
                        return;
                    }
                    if (getModel().getSelectedSheet() != null) {
                        // The bill count decides the path: with 3 bills the backup dialog opens
                        // for this sheet id, and with 0 the sheet is deleted at once.
                        long number = MergeSheetDao.getInstance().getBillCount(getModel().getSelectedSheet().getId());
                        if (number > 0) {
                            getBackupHelper().setRequestId(getModel().getSelectedSheet().getId());
                            getBackupHelper().show();
                        } else {
                            deleteCurrentSheet();
                        }
                    }
                } else {
                    deleteCurrentSheet();
                }
            }
            break;

        }
    }

    /**
     * Only request code 3 is handled. A successful sync with a helper present sends the backup
     * email, whose outcome arrives in the helper's result callback. A failed sync or a missing
     * helper clears the selection, hides the loading view and toasts a failure.
     */
    @Override
    public void onSyncData(RespTBase<RespSyncData> object, int requestCode) {
        switch (requestCode) {
            case 3:
                if ("0000".equals(object.getStatus())) {
                    if (backupHelper != null) {
                        backupHelper.sendEmail();
                    } else {
                        getModel().setSelectedSheet(null);
                        getActivity().hideLoadingView(true);
                        getActivity().showToast("备份账本失败");
                    }
                } else {
                    getModel().setSelectedSheet(null);
                    getActivity().hideLoadingView(true);
                    getActivity().showToast("备份账本失败");
                }
                break;
        }

    }


    /**
     * Type 3 removes the sheet by id and updates the grid only if it was found, and type 5
     * replaces it in place. Any other type finishes the activity, so a type 1 change, for example,
     * closes this screen.
     */
    @Override
    public void onUserSheetChanged(UserSheetDb sheet, int type) {
        int index = -1;
        switch (type) {
            case 3:
                index = getModel().removeSheetById(sheet.getId());
                if (index > -1) {
                    sheetAdapter.notifyRemoved(index);
                }
                break;
            case 5:
                index = getModel().updateSheet(sheet);
                sheetAdapter.notifyChanged(index);
                break;
            default:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onUserSheetListChanged(List<UserSheetDb> sheets, int type) {

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VUserSheet sheet = getModel().getSheets().get(position);
        // 6: data binding variable id of the sheet item
        holder.getBinding().setVariable(6, sheet);
        holder.getBinding().executePendingBindings();
        ImageView img_view = (ImageView) holder.getView(R.id.iv_cover);
        View item_view = holder.getItemView();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) item_view.getLayoutParams();
        // Margins are reapplied on every bind from cellMargin and cellBottomMargin, truncated to
        // whole pixels.
        layoutParams.setMargins((int) cellMargin, 0, (int) cellMargin, (int) cellBottomMargin);
        item_view.setLayoutParams(layoutParams);
        // Type 1 entries show the fixed add drawable. For other sheets the bitmap is cleared first
        // so a reused holder does not keep the previous cover while the new one loads.
        if (sheet.getType() == 1) {
            img_view.setImageResource(R.drawable.ic_templete_add);
        } else {
            img_view.setImageBitmap(null);
            String imageUrl = FileUtils.getInstance().getImageUrl(1, sheet.getBg_image());
            ImageLoader.getInstance().displayImage(imageUrl, img_view, ImageOptions.getDefault());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_sheet_item, parent, false);
        TextView textView = (TextView) itemView.findViewById(R.id.tv_sheet);
        // Text is fixed at 16sp, and the cell size comes from the floats set in setupGrid,
        // truncated to int.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = (int) cellWidth;
        params.height = (int) cellHeight;
        itemView.setLayoutParams(params);
        return new ViewHolder<>(itemView, DataBindingUtil.bind(itemView),
                getModel().getSheets(), sheetItemListener);
    }


    private ListItemListener<VUserSheet> sheetItemListener = new ListItemListener<VUserSheet>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, VUserSheet item, int position) {
            // Types 1 and 2 both open AddSheetActivity. A real sheet is switched to only when it
            // differs from the current one and no sync is running. The switch posts EventMessage
            // 48, shows a loading view and runs SaveSheetTask with request 0.
            if (item.getType() == 1) {
                Navigator.startActivity(getActivity(), AddSheetActivity.class);
            } else if (item.getType() == 2) {
                Navigator.startActivity(getActivity(), AddSheetActivity.class);
            } else {
                if (getCurrentSheetId() != item.getId()) {
                    if (isSyncing()) {
                        getActivity().showToast("正在同步，请稍后切换账本...");
                    } else {
                        EventBus.getDefault().post(new EventMessage(48));
                        getActivity().showLoadingView(false, "正在切换账本...");
                        Navigator.runTask(getActivity(), new SaveSheetTask(item, 0));
                    }
                }
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, final VUserSheet item, int position) {
            // Types 1 and 2 ignore long presses. Only sheets whose uid equals UserManager's uid
            // get the menu, and the press is consumed in every case.
            if (item.getType() == 1 || item.getType() == 2)
                return true;
            if (item.getUid() == UserManager.getInstance().getUid()) {
                getModel().setSelectedSheet(item);
                String[] items = getActivity().getResources().getStringArray(R.array.merge_edit_and_delete);
                getView().showItemsDialog(getActivity().getString(R.string.label_please_choose), items);
            }
            return true;
        }
    };

    private void deleteCurrentSheet() {
        // The sheet is deleted from SheetDao and copied before the selection is cleared, because
        // the copy is what the controller receives with type 3 and its id is used to drop the
        // sheet from the model.
        if (getModel().getSelectedSheet() != null) {
            SheetDao.getInstance().deleteSheet(getModel().getSelectedSheet().getId());
            UserSheetDb deleteSheet = new UserSheetDb().assignment(getModel().getSelectedSheet());
            UserSheetController.getInstance().setCurrentSheet(deleteSheet, 3);
            getModel().setSelectedSheet(null);
            int index = -1;
            index = getModel().removeSheetById(deleteSheet.getId());
            // A -1 index means the model no longer had the sheet, so the adapter is not notified.
            if (index > -1) {
                sheetAdapter.notifyRemoved(index);
            }
            // When the last sheet is gone the screen closes.
            if (getModel().getSheets().size() == 0) {
                getActivity().finish();
            }
        }
    }

    /**
     * Built anew in setupGrid on each start; the cell size fields below are also set there and
     * read when holders are created and bound.
     */
    private RecyclerAdapter<VUserSheet> sheetAdapter;
    private float cellWidth;
    private float cellHeight;
    private float cellBottomMargin;
    private float cellMargin;
    private int spanCount;

    protected UserSheetManageActivity getActivity() {
        return (UserSheetManageActivity) getView();
    }
}
