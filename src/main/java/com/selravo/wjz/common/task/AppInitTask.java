/*
 * Runs the app's startup loading off the main thread and then reports a status code to the sheet
 * controller. The background step loads the user and the catalog cache, pre-initializes QbSdk,
 * runs the version upgrade routine and loads the current sheet, in that order. It then derives a
 * code from login state, pending save-file tasks and the visitor flag. On the main thread that
 * code goes to UserSheetController.setStyleId before the callback fires. setCallback must be
 * called before execute, because the callback is used without a null check once the work ends.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.guide.PromptPointManager;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.net.http.CookieStore;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.AccountHistory;
import com.selravo.wjz.utils.CatalogCache;
import com.selravo.wjz.utils.DeviceInfo;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserManager;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * 应用初始化任务
 */
public class AppInitTask implements Task {

    /**
     * Set through setCallback and invoked exactly once, on the main thread, after initialization
     * finishes.
     */
    private ResultCallback<Task> callback;

    @Override
    public void execute() {
        initApp();
    }

    /**
     * 初始化应用
     */
    private void initApp() {
        new AsyncTask<Void, Integer, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                return initInBackground(params);
            }

            @Override
            protected void onPostExecute(Integer result) {
                onInitResult(result);
            }

            // Codes: 0 when logged in with at least one pending SaveFileTask; -2 for a visitor
            // whose current sheet id is non-zero; -3 for a visitor on sheet id 0; -1 for
            // everything else, including a logged-in user with no pending tasks.
            protected Integer initInBackground(Void... params) {
                Integer result = -1;
                UserManager.getInstance().loadUserInfo();
                CatalogCache.init();
                QbSdk.preInit(MyApplication.getInstance());
                //升级逻辑
                upgradeIfNeeded();
                // Must run before the visitor branch below, which reads the current sheet id that
                // this call loads.
                UserSheetController.getInstance().loadCurrentSheet();
                if (UserManager.getInstance().isLogin()) {
                    List<SaveFileTask> uploadList = CookieStore.getSaveFileTasks();
                    // A null or empty task list leaves the result at -1.
                    if (!(uploadList == null || uploadList.size() == 0)) {
                        result = 0;
                    }
                } else if (isVisitor()) {
                    result = UserSheetController.getInstance().getCurrentSheetId() == 0 ? -3 : -2;
                }
                return result;
            }

            // Runs on the main thread. Login is checked again before notifyStart, while setStyleId
            // receives every code, including -1.
            protected void onInitResult(Integer result) {
                if (result == 0 && UserManager.getInstance().isLogin()) {
                    UserSheetController.getInstance().notifyStart();
                }
                UserSheetController.getInstance().setStyleId(result);
                callback.onResult(AppInitTask.this);
            }

        }.execute();
    }

    /**
     * The flag defaults to true when the key is absent, so a user who is not logged in and has no
     * stored flag counts as a visitor.
     */
    private boolean isVisitor() {
        PreferenceHelper preferenceHelper = new PreferenceHelper(MyApplication.getInstance());
        return preferenceHelper.get("visitor", true);
    }

    @Override
    public void setCallback(ResultCallback<Task> callback) {
        this.callback = callback;
    }

    /******************************************************************************
     ****    Static Utility Methods    ****
     ******************************************************************************/

    /**
     * 需要进行版本兼容处理
     *
     */
    private static final void upgradeIfNeeded() {
        // Compares the stored version_code in "app_setting" (0 when absent) with the installed
        // version code, and does work only when the stored one is lower. Example: stored 19,
        // installed 21: the under-18 block is skipped, the under-20 block runs, and the cached
        // template images are dropped and then rewritten from assets.
        PreferenceHelper apPH = new PreferenceHelper(MyApplication.getInstance(), "app_setting");
        int old_version_code = apPH.get("version_code", 0);
        int cur_version_code = DeviceInfo.getVersionCode(MyApplication.getInstance());
        if (old_version_code < cur_version_code) {
            if (cur_version_code == 15) {
                PromptPointManager.addPromptPoint(4L);
            }
            PreferenceHelper pH = new PreferenceHelper(MyApplication.getInstance());
            // Each block checks only the old version, so upgrading from 17 runs both this block
            // and the under-20 block.
            if (old_version_code < 18) {
                pH.remove("html_make_money");
                pH.remove("html_jqgn");
                pH.remove("sp_to_credit_card_url");
                pH.remove("sp_left_menu_daikuan");
                pH.remove("sp_left_menu_make_money");
                apPH.remove("currency_info");
                // Uses a separate helper on the same "app_setting" store that apPH reads.
                new PreferenceHelper(MyApplication.getInstance(), "app_setting")
                        .remove("record_mode");
            }
            if (old_version_code < 20) {
                pH.remove("taobao_openid");
                pH.remove("taobao_nickName");
                pH.remove("month_begin_day");
                pH.remove("family_push_data");
                apPH.remove("view_state");
                apPH.remove("travel_info");
                // Because the version is stored here, an exception in the template step still
                // leaves the new version recorded whenever the old one was below 20.
                apPH.put("version_code", cur_version_code);
            }

            try {
                // 模板图片处理
                String templeteName = "templete";
                // Each asset name under "templete" maps to a disk-cache key built by
                // FileUtils.getFilePath, and that key is used for remove, get and save.
                String[] filenames = MyApplication.getInstance().getAssets().list(templeteName);//获取文件名称数据
                for (String name : filenames) {
                    String fileUrl = FileUtils.getInstance().getFilePath(1, name);
                    // Only upgrades from versions 19 or 20 evict the cached copy, which forces the
                    // missing-file branch below to copy it again from assets.
                    if (old_version_code >= 19 && old_version_code < 21) {
                        //清除已经缓存的图片
                        ImageLoader.getInstance().getDiskCache().remove(fileUrl);
                    }

                    File fileCache = ImageLoader.getInstance().getDiskCache().get(fileUrl);
                    boolean isNeedDownload = true;
                    // A cached file is never overwritten; assets are copied only when the cache
                    // has no entry or the file is gone.
                    if (fileCache == null || !fileCache.exists()) {//磁盘缓存中没有该图片时从assets写入磁盘缓存
                        isNeedDownload = true;
                    } else {
                        isNeedDownload = false;
                    }

                    if (isNeedDownload) {
                        // The finally block closes the stream even if save throws; that exception
                        // then reaches the catch below, which skips the remaining files and the
                        // version write.
                        InputStream is = MyApplication.getInstance().getAssets().open(templeteName + File.separator + name);
                        try {
                            ImageLoader.getInstance().getDiskCache().save(fileUrl, is, null);
                        } finally {
                            is.close();
                        }
                    }
                }

                //更新保存本地键值版本
                apPH.put("version_code", cur_version_code);
            } catch (Exception e) {
                // Failures are only printed. When the version write above was skipped, the upgrade
                // steps run again on the next start.
                e.printStackTrace();
            }
        }
        // Runs on every call, whether or not an upgrade was needed.
        AccountHistory.init();
    }

}
