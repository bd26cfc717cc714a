/*
 * Makes a user sheet the current one. The given view model is copied into a database entity, and
 * the catalogs of its sheet template are cached off the main thread. After a 300 ms pause on the
 * main thread, the sheet becomes current and a sync is dispatched. The controller's foreground
 * flag is raised in run and lowered just before the switch, framing the whole operation.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.utils.CatalogCache;
import com.selravo.wjz.utils.Navigator;

import java.util.ArrayList;
import java.util.List;

public class SaveSheetTask implements Task {

    private UserSheetDb sheetDb;
    private int mode;
    private ResultCallback<Task> callback;

    public SaveSheetTask(VUserSheet sheet, int mode) {

        sheetDb = new UserSheetDb().assignment(sheet);
        this.mode = mode;
    }

    @Override
    public void run() {
        UserSheetController.getInstance().setInForeground(true);
        saveSheetAsync();
    }


    private void saveSheetAsync() {

        //异步保存账户操作
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return loadTemplate(params);
            }

            // Runs in doInBackground. The catalog query by template id is the only background
            // work, and onPostExecute ignores the Void result.
            protected Void loadTemplate(Object... params) {

                /**本地储存账本模板下科目集合信息**/
                CatalogCache.cacheCatalogs(CatalogDao.getInstance().queryBySheetTemplate(sheetDb.getSheet_templete_id()));

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {

                // 延迟300毫秒后切换当前账本并发起同步
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Builds the ids to sync. For mode 3 the list holds only the new sheet,
                        // e.g. [new id]; for any other mode the previous current sheet comes
                        // first, e.g. [old id, new id].
                        List<Long> list = new ArrayList<>();
                        if (mode != 3) {
                            // This is read before setCurrentSheet below; afterwards it would
                            // return the new sheet's id.
                            list.add(UserSheetController.getInstance().getCurrentSheetId());
                        }

                        list.add(sheetDb.getId());

                        UserSheetController.getInstance().setInForeground(false);
                        UserSheetController.getInstance().setCurrentSheet(sheetDb, 0);
                        Navigator.dispatch(MyApplication.getInstance(), new SyncTask(SyncTask.TASK_TYPE_SYNC_DATA_BY_SELF, list));

                        // The callback must be set before run, since it is dereferenced without a
                        // null check.
                        callback.onResult(SaveSheetTask.this);
                    }
                }, 300);
            }
        }.execute();
    }

    @Override
    public void setCallback(ResultCallback<Task> callback) {
        this.callback = callback;
    }
}
