/*
 * Gives locally created sheets, stored with uid 0, the logged-in user's uid, together with their
 * active members, child sheets, catalogs and bills. Everything is saved in a background AsyncTask.
 * The sheets get consecutive sort orders, starting from the next free value for that uid. On the
 * main thread, the first fixed sheet becomes current with code 2. The controller is then unlocked
 * and the callback runs, even when no sheets were found.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.dao.InvestmentDataManager;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.dao.UserMemberManager;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.List;

/**
 * 刷新用户uid字段任务
 */
public class UserSheetUidTask implements Task {

    private ResultCallback<Task> callback;

    @Override
    public void execute() {
        fixSheetUids();
    }

    /**
     * 修复账本uid
     */
    private void fixSheetUids() {
        new AsyncTask<Void,Integer,List<UserSheetDb>>() {

            @Override
            protected List<UserSheetDb> doInBackground(Void... params) {
                return fixInBackground(params);
            }

            @Override
            protected void onPostExecute(List<UserSheetDb> result) {
                onFixed(result);
            }

            protected List<UserSheetDb> fixInBackground(Void... params) {
                // Read once, so every record in this run gets the same uid.
                long uid = UserManager.getInstance().getUid();
                // Sheets with uid 0 are the ones fixed. The order of this list decides their sort
                // orders and which sheet becomes current.
                List<UserSheetDb> localSheetList = SheetDao.getInstance().listSheetsByUid(0L);
                // Example: if the next free order is 4, three local sheets get 4, 5 and 6.
                long sort_order = SheetDao.getInstance().getNextSortOrder(uid);
                for (UserSheetDb sheet : localSheetList) {
                    // A normalized name is written back only when it differs from the stored one.
                    String sheet_name = AppUtils.normalizeName(sheet.getName(), 0);
                    if (!sheet_name.equals(sheet.getName())) {
                        sheet.setName(sheet_name);
                    }
                    // The long counter is narrowed to int for the field.
                    sheet.setSort_order((int) sort_order);
                    sheet.setUid(uid);
                    if (sheet.getSyncstatus() == 9) {
                        sheet.setSyncstatus(1);
                    }
                    // The original id is captured before saving, and all the child queries below
                    // use this captured value.
                    long sheet_id = sheet.getId();
                    SheetDao.getInstance().saveSheet(sheet);
                    //保存后恢复原id
                    sheet.setId(sheet_id);

                    // Only active members are updated; the others keep their old uid.
                    List<UserMemberDb> memberList = UserMemberManager.getInstance().listActiveMembers(sheet_id);
                    for (UserMemberDb member : memberList) {
                        member.setUid(uid);
                        if (member.getSyncstatus() == 9) {
                            member.setSyncstatus(1);
                        }
                    }
                    UserMemberManager.getInstance().updateMembers(memberList);

                    List<UserSheetChildDb> childSheetList = InvestmentDataManager.getInstance().queryChildSheets(sheet_id);
                    for (UserSheetChildDb childSheet : childSheetList) {
                        childSheet.setUid(uid);
                        if (childSheet.getSyncstatus() == 9) {
                            childSheet.setSyncstatus(1);
                        }
                    }
                    InvestmentDataManager.getInstance().saveChildSheets(childSheetList);

                    List<UserSheetCatalogDb> catalogList = CatalogDao.getInstance().listCatalogs(sheet_id);
                    for (UserSheetCatalogDb catalog : catalogList) {
                        catalog.setUid(uid);
                        if (catalog.getSyncstatus() == 9) {
                            catalog.setSyncstatus(1);
                        }
                    }
                    CatalogDao.getInstance().saveCatalogs(catalogList);

                    List<UserBillDb> billList = MergeSheetDao.getInstance().listBills(sheet_id);
                    for (UserBillDb bill : billList) {
                        bill.setUid(uid);
                        if (bill.getSyncstatus() == 9) {
                            bill.setSyncstatus(1);
                        }
                    }
                    MergeSheetDao.getInstance().saveBills(billList);
                    // Incremented after each sheet is fully processed, so every sheet gets a
                    // distinct order.
                    sort_order += 1;
                }
                return localSheetList;
            }

            protected void onFixed(List<UserSheetDb> result) {
                // An empty or null result leaves the current sheet unchanged, but the controller
                // is still unlocked and the callback still fires.
                if (result != null && result.size() > 0) {
                    UserSheetController.getInstance().setCurrentSheet(result.get(0), 2);
                }
                UserSheetController.getInstance().setLocked(false);
                callback.onResult(UserSheetUidTask.this);
            }

        }.execute();
    }

    @Override
    public void setCallback(ResultCallback<Task> callback) {
        this.callback = callback;
    }
}
