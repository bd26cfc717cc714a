/*
 * Creates a user sheet from a template off the main thread, then makes it current and starts a
 * sync. run marks the sheet controller as in foreground and launches an AsyncTask. doInBackground
 * builds and saves the sheet and its catalogs, and onPostExecute, on the main thread, clears the
 * flag, switches to the new sheet, queues a SyncTask and reports to the callback.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.dao.SheetCatalogCache;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.dao.SheetTempleteCache;
import com.selravo.wjz.greendao.CatalogDb;
import com.selravo.wjz.greendao.SheetCatalogDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.CatalogCache;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class SheetCreateTask implements Task {
    private ResultCallback<Task> callback;
    private SheetTempleteDb sheetTemplete;
    public SheetCreateTask(SheetTempleteDb sheetTemplete) {
        this.sheetTemplete = sheetTemplete;
    }
    @Override
    public void run() {
        // Set true here and back to false only in onSheetCreated, so it stays true for the whole
        // background save.
        UserSheetController.getInstance().setInForeground(true);
        createSheet();
    }
    /**
     * 根据模板创建一个用户账本
     */
    private void createSheet() {
        new AsyncTask<UserSheetDb, Void, UserSheetDb>() {
            @Override
            protected UserSheetDb doInBackground(UserSheetDb... params) {
                return saveSheetInBackground(params);
            }

            @Override
            protected void onPostExecute(UserSheetDb userSheetDb) {
                onSheetCreated(userSheetDb);
            }
            protected UserSheetDb saveSheetInBackground(UserSheetDb... params) {
                // One timestamp is shared by the sheet and all of its catalogs.
                long currentTime = DateUtils.getTime(true);
                //模板账本
                SheetTempleteDb template = SheetTempleteCache.getInstance().findById(sheetTemplete.getId());
                UserSheetDb userSheetDb=new UserSheetDb().assignment(template);
                userSheetDb.setCreated(currentTime);
                userSheetDb.setUpdated(currentTime);
                // Every new sheet starts its month on day 1 with currency CNY, and the template
                // name is passed through makeUniqueName.
                userSheetDb.setBegin_of_month(1);
                userSheetDb.setCurrency("CNY");
                userSheetDb.setName(AppUtils.makeUniqueName(userSheetDb.getName(), 0));

                //创建账本的分类数据
                List<SheetCatalogDb> sheetCatalogs = SheetCatalogCache.getInstance().findBySheetTempleteId(sheetTemplete.getId());
                List<UserSheetCatalogDb> catalogList=new ArrayList<>();
                for (SheetCatalogDb sheetCatalog : sheetCatalogs) {
                    // Writes the new sheet's id, as it stands before saving, into each template
                    // catalog object returned by the cache.
                    sheetCatalog.setSheet_templete_id(userSheetDb.getId());
                    CatalogDb catalog = CatalogCache.getInstance().getById(sheetCatalog.getCatalog_id());
                    // Template catalogs whose catalog id is not found in CatalogCache are left
                    // out.
                    if(catalog!=null){
                        UserSheetCatalogDb userSheetCatalogDb=new UserSheetCatalogDb().assignment(sheetCatalog,catalog);
                        userSheetCatalogDb.setCreated(currentTime);
                        userSheetCatalogDb.setUpdated(currentTime);
                        catalogList.add(userSheetCatalogDb);
                    }
                }
                CatalogCache.cacheCatalogs(catalogList);
                userSheetDb.setSort_order((int) SheetDao.getInstance().getNextSortOrder(UserManager.getInstance().getUserId()));
                // The id is captured before the save and restored after it, so it matches the id
                // already written into the catalogs.
                long sheetId=userSheetDb.getId();
                SheetDao.getInstance().save(userSheetDb);
                userSheetDb.setId(sheetId);
                // Catalogs are saved only after the sheet.
                CatalogDao.getInstance().saveAll(catalogList);
                return userSheetDb;
            }
            protected void onSheetCreated(UserSheetDb userSheetDb) {
                List<Long> sheetIds=new ArrayList<>();
                // The previous current sheet id must be read before setCurrentSheet switches it,
                // so that the sync covers both the old sheet and the new one.
                sheetIds.add(UserSheetController.getInstance().getCurrentSheetId());
                sheetIds.add(userSheetDb.getId());
                //创建完账本后，切换到新账本
                UserSheetController.getInstance().setInForeground(false);
                UserSheetController.getInstance().setCurrentSheet(userSheetDb, 1);
                Navigator.runTask(MyApplication.getInstance(),new SyncTask(SyncTask.TASK_TYPE_SYNC_DATA_BY_SELF,sheetIds));
                callback.onResult(SheetCreateTask.this);
            }
        }.execute();
    }

    @Override
    public void setCallback(ResultCallback<Task> callback) {
        this.callback=callback;
    }
}
