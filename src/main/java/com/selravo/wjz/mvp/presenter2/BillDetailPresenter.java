/*
 * Drives the bill detail screen on top of the bill-editing presenter it extends. After the parent
 * styles the title, it may correct the stored exchange rate, builds and starts a catalog pager for
 * non-example bills, and queues the reimbursing guide. Sync results rewrite the bill's id and
 * status and set syncstatus to 9 when a cloud bill's cid equals the local id, and onBeforeSave
 * turns a 9 back into 1. Confirming the delete prompt removes the attached sound file, passes the
 * bill to startSaveTask with -2 and closes the activity. The isExample flag gates editing, the
 * catalog pager, the guide and the delete action.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.guide.GuideHelper;
import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.UserSheetController.OnSyncDataListener;
import com.selravo.wjz.mvp.model.CatalogPagerModel;
import com.selravo.wjz.mvp.view.CostInputView;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.FileCache;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.StringUtils;

import java.util.List;

/**
 * 用于展示账单详情和编辑账单
 */

public class BillDetailPresenter extends BillEditPresenter implements OnSyncDataListener {

    /**
     * Shows the expense and income category pages; each updateTitleStyle call on a non-example
     * bill builds a new one and starts it.
     */
    private CatalogPagerPresenter catalogPresenter;
    public BillDetailPresenter(CostInputView view) {
        super(view);
    }

    @Override
    void updateTitleStyle() {
        super.updateTitleStyle();
        // The rate is adjusted only when a finite, non-zero rate and a positive amount are
        // present, so the division below never divides by zero.
        if (getModel().exchange.get() != null && getModel().exchange.get() != Double.POSITIVE_INFINITY
                && getModel().exchange.get() != 0
                && getModel().ammount.get() != null && getModel().ammount.get() > 0) {
            // The derived rate is cash over amount, and it replaces the stored rate only when the
            // two fall on opposite sides of 1.0. Example: cash 50 and amount 100 give 0.5, so a
            // stored 2.0 becomes 0.5, while a stored 0.8 is kept. A derived rate of exactly 1.0
            // never replaces anything.
            double exchange = getModel().getCash() / getModel().ammount.get();
            if ((exchange > 1.0 && getModel().exchange.get() <= 1.0) || (exchange < 1.0 && getModel().exchange.get() >= 1.0)) {
                getModel().exchange.set(exchange);
            }
        }
        if (!isExample) {
            // catalogPresenter stays null for example bills. onStop checks for that, but
            // expandCatalogPanel dereferences it directly.
            catalogPresenter = new CatalogPagerPresenter(getView(), new CatalogPagerModel(), catelogAdapter, isIncome);
            catalogPresenter.onStart();
        }
        updateCategoryStyle();
        if (!isIncome && getModel().isBaoxiaoVisible.get() && !isExample) {
            // The guide is posted to the view's queue so it runs after the current pass, when
            // tv_reimbursing can be used as its anchor.
            getView().getView(R.id.tv_reimbursing).post(new Runnable() {
                @Override
                public void run() {
                    GuideHelper.showReimbursingGuide(getBillDetailsActivity(), getView().getView(R.id.tv_reimbursing));
                }
            });
        }

        // Bill type 2 makes the reminder row visible and sets its hint to the see_reminding text.
        if(getModel().getBillType() == 2) {
            getModel().isRemindVisible.set(true);
            getView().setHint(R.id.tv_set_remind,getBillDetailsActivity().getString(R.string.see_reminding));
        }
    }

    @Override
    public void expandCatalogPanel() {
        hideCalculator();
        // The panel expands to the height the catalog presenter computed, which is its rows of
        // items plus a fixed margin.
        getView().expandAnimation(catalogPresenter.getCatalogHeight());
    }

    @Override
    protected boolean isEditable() {
        return !isExample;
    }

    @Override
    public void onStop() {
        super.onStop();
        if(catalogPresenter != null) {
            catalogPresenter.onStop();
        }
    }

    /** The delete prompt's positive button (-1) deletes the bill; other prompts go to the parent. */
    @Override
    public void onDialogConfirm(int which, int dialogType) {
        if (dialogType != BillDetailsActivity.DIALOG_TAG_DELETE_BILL) {
            super.onDialogConfirm(which, dialogType);
            return;
        }
        switch (which) {
            case -1:
                openGallery();
                break;
            default:
        }
    }

    /**
     * Returns -1; the delete menu is inflated directly in bindShareUser instead.
     */
    @Override
    public int getMenuId() {
        return -1;
    }

    @Override
    public void bindShareUser(NavigationBar navigationBar, int navigation_id) {
        super.bindShareUser(navigationBar, navigation_id);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        navigationBar.inflateMenu(new int[]{R.menu.menu_delete});
    }

    @Override
    protected void onBeforeSave() {
        // 9 is the value onSyncData sets after matching a cloud bill; saving changes it to 1, and
        // any other value is left as it is.
        if (getModel().syncstatus.get() == 9) {
            getModel().syncstatus.set(1);
        }
    }


    @Override
    public void onSyncData(RespTBase<RespSyncData> respTBase, int syncInterval) {
        if (respTBase != null) {
            RespSyncData data = respTBase.getData();
            if (data != null) {
                List<HpUserBill> cloudBillList = data.getUser_bill_list();
                if (cloudBillList != null) {
                    for (HpUserBill billDb : cloudBillList) {
                        // The first cloud bill whose cid equals the local id supplies the new id
                        // and status, and the loop stops there. A null response, data, list or cid
                        // leaves the model unchanged.
                        if (billDb.getCid() != null && billDb.getCid().longValue() == getModel().id.get()) {
                            getModel().id.set(billDb.getId());
                            getModel().syncstatus.set(9);
                            getModel().status.set(billDb.getStatus());
                            break;
                        }
                    }

                }
            }
        }
    }

    @Override
    public void openNoticeList() {
        // Opens the notice list inside CommonActivity, which picks the screen from the
        // fragment_type extra.
        Intent intent = new Intent(getBillDetailsActivity(), CommonActivity.class);
        intent.putExtra("fragment_type", CommonActivity.FRAGMENY_TYPE_NOTICE_LIST);
        getBillDetailsActivity().startActivity(intent);
    }

    @Override
    public Base.TransitionMode getTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    /**
     * Called only from the delete confirmation. It deletes the local sound file when a path is
     * stored, hands the bill to startSaveTask with -2, then finishes the activity.
     */
    private void openGallery(){
        if (StringUtils.isNotEmpty(getModel().soundPath.get())) {
            String path = FileUtils.getInstance().getFilePath(getModel().soundPath.get());
            FileCache.getInstance().deleteFile(path);
        }
        startSaveTask(getModel().getUserBill(), -2);
        getBillDetailsActivity().finish();
    }

    @Override
    public boolean canShowOption(int id) {
        // Delete is offered only for non-example bills; for example bills the id falls through to
        // the parent's handling.
        if (id == R.id.action_delete && !isExample) {
            getView().showDeleteDialog();
            return true;
        }
        return super.canShowOption(id);
    }

}
