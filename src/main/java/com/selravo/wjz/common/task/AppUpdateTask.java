/*
 * Checks the server for a newer app version, offers it in a dialog, downloads the package with its
 * progress shown in notification id 1, and then offers to install it. run chooses between the
 * throttled auto check and the manual check, and requestUpdateCheck compares the server version
 * with the installed one. It then finishes quietly, offers a package that is already downloaded,
 * or offers a download. The state field decides what the shared dialog's buttons and dismiss
 * listener do, and the download callbacks move it on to the install prompt. Most exit paths go
 * through finishTask, which unregisters from EventBus and hands the task back to the callback;
 * getContext casts that callback to TaskService.
 */
package com.selravo.wjz.common.task;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStackManager;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.model.api.AppVersion;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.net.http.HpDownloader;
import com.selravo.wjz.download.DownloadListener;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskStateListener;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.ui.view.dialog.PopupDialog;
import com.selravo.wjz.utils.CatalogCache;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.DeviceInfo;
import com.selravo.wjz.utils.FileCache;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.PreferenceHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <b>APP升级任务</b></p>
 * <p/>
 * 下载进度显示在通知栏中
 */
public class AppUpdateTask implements DownloadListener, Task {
    public static final int CHECK_UPDATE_AUTO = 0;// 开启APP自动检测最新版
    public static final int CHECK_UPDATE_HAND = 1;// 手动检测最新版
    private final String TAG = "TaskAppUpdateEvent";
    // 最新版本信息
    private AppVersion appVersion;
    /**
     * Holds the final package path, but from the download setup onward it holds the temporary path
     * ending in .cocha, and onFinished strips that suffix off again.
     */
    private String apkPath;
    // 检测模式
    private int checkMode;
    // 状态
    private final int STATE_CHECKING = 0;
    private final int STATE_CHECKED = 1;
    private final int STATE_PROMPT = 2;
    private final int STATE_INSTALL_READY = 4;
    private final int STATE_DOWNLOADING = 3;
    private final int STATE_CANCELLED = -1;
    private final int STATE_ACTIVE = 1;
    /**
     * Set to STATE_CHECKED when the request starts, STATE_PROMPT or STATE_INSTALL_READY when a
     * dialog is due, STATE_DOWNLOADING once the user accepts, and STATE_CANCELLED on the negative
     * button; the dialog callbacks and onResume branch on it.
     */
    private int state;
    // 通知
    private NotificationManager notificationManager;
    /**
     * Created in showNotification and dereferenced by onProgress and onFinished, so those rely on
     * the positive-button branch calling showNotification before HpDownloader.download.
     */
    private Notification notification;
    private RemoteViews remoteViews;
    // 任务回调
    private ResultCallback<Task> callback;
    private TaskStateListener taskStateListener;

    /**
     * 创建应用升级任务
     *
     * @param checkMode 检测模式 {@link #CHECK_UPDATE_AUTO, #CHECK_UPDATE_HAND}
     */
    public AppUpdateTask(int checkMode) {
        // On resume, re-shows the dialog that matches the current state so that a pending prompt
        // or install offer comes back; other states show nothing.
        taskStateListener = new TaskStateListener() {
            @Override
            public void onPause() {}

            @Override
            public void onResume() {
                // 恢复时重新弹出当前状态对应的提示
                if (state == STATE_PROMPT) {
                    showUpdateDialog(R.string.find_newest_version, appVersion.getContent(), R.string.sure,
                            appVersion.getForced());
                } else if (state == STATE_INSTALL_READY) {
                    showUpdateDialog(R.string.insert_prompt,
                            getContext().getString(R.string.have_download_newest_version_is_insert), R.string.insert,
                            appVersion.getForced());
                }
            }
        };
        this.checkMode = checkMode;
        Logger.log(TAG, "启动 " + (this.checkMode == CHECK_UPDATE_AUTO ? "自动" : "手动") + " 检测更新！！！");
        // Registration lets onEventMainThread receive messages; finishTask removes it again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void run() {
        if (checkMode == CHECK_UPDATE_AUTO) {
            //距上次检测是否已满24小时
            long lastTime = CatalogCache.getLong("/base/update");
            // A check is made only when the cached last-check time is non-negative and at least
            // 24*60*60 = 86400 units of DateUtils.getTime(true) have passed. The same
            // getTime(true) value is cached on success, so both sides use one unit. Otherwise the
            // task ends without a request.
            if (lastTime >= 0 && DateUtils.getTime(true) - lastTime >= 24 * 60 * 60) {
                requestUpdateCheck();
            } else {
                finishTask();
            }
        } else {
            requestUpdateCheck();
        }
    }

    /**
     * The task's hashCode goes along with the request, and the response callback alone decides how
     * the task continues.
     */
    private void requestUpdateCheck() {
        state = STATE_CHECKED;

        com.selravo.wjz.api.UserApi.checkUpdate(new ApiCallback<RespTBase<AppVersion>>() {
            @Override
            public void onResponse(RespTBase<AppVersion> response) {
                // Only status "0000" counts as success, and only then is the last-check time used
                // by the auto throttle refreshed.
                if (response.getStatus().equals("0000")) {
                    CatalogCache.putLong("/base/update", DateUtils.getTime(true));
                    appVersion = response.getData();
                    if (appVersion != null) {
                        // 最新版本信息
                        int curAppVerCode = DeviceInfo.getVersionCode(getContext());
                        // An update is offered only when the server code is strictly greater than
                        // the installed one and released equals 1.
                        if (appVersion.getCode() > curAppVerCode && appVersion.getReleased() == 1) {
                            PreferenceHelper preferenceHelper = new PreferenceHelper(getContext());
                            if (checkMode == CHECK_UPDATE_AUTO) {
                                // updatePrompt holds the version code the user declined. In auto
                                // mode any server code at or below it is skipped: with 42 stored,
                                // server 42 ends the task, while server 43 clears the mark and
                                // prompts.
                                int code = preferenceHelper.get("updatePrompt", 0);
                                if (appVersion.getCode() <= code) {
                                    // 用户已选择不再提醒此版本
                                    finishTask();
                                    return;
                                } else {
                                    preferenceHelper.put("updatePrompt", 0);
                                }
                            } else {// 手动更新
                                // A manual check always clears the declined mark so the prompt is
                                // shown.
                                preferenceHelper.put("updatePrompt", 0);
                            }
                            state = STATE_PROMPT;
                            // Takes everything after the last slash as the file name, so a URL
                            // ending in /pkg/app.apk gives app.apk; with no slash, lastIndexOf
                            // returns -1 and the whole URL is used.
                            String filename = appVersion.getUrl().substring(appVersion.getUrl().lastIndexOf("/") + 1, appVersion.getUrl().length());
                            apkPath = FileUtils.getInstance().getCacheFilePath(3, filename);
                            File f = new File(apkPath);
                            if (f.exists()) {
                                // An archive that cannot be parsed yields 0, so it counts as
                                // outdated and is deleted.
                                int apkCode = getApkVersionCode(apkPath);
                                if (appVersion.getCode() <= apkCode) {
                                    // 已经下载过最新安装包，提示安装
                                    showInstallPrompt(appVersion.getForced());
                                    return;
                                } else {// 删除旧的安装包
                                    FileCache.getInstance().delete(apkPath);
                                }
                            }
                            // From here apkPath is the temporary download target, and any leftover
                            // partial file is removed so the download starts fresh.
                            apkPath = apkPath + ".cocha";// 删除临时下载包
                            f = new File(apkPath);
                            if (f.exists()) {
                                f.delete();
                            }
                            showNewVersionPrompt(appVersion.getForced(), appVersion.getContent());
                        } else {
                            if (checkMode == CHECK_UPDATE_HAND) {
                                Toaster.getInstance().show("已经是最新版了");
                            }
                            finishTask();
                        }
                    } else {
                        if (checkMode == CHECK_UPDATE_HAND) {
                            Toaster.getInstance().show("已经是最新版了");
                        }
                        finishTask();
                    }
                } else {
                    // Failure messages from the server are shown only in manual mode.
                    if (checkMode == CHECK_UPDATE_HAND) {
                        Toaster.getInstance().show(response.getMessage());
                    }
                    // On status fail_network finishTask is not called, so the callback is not
                    // notified and the EventBus registration stays in place.
                    if (!"fail_network".equals(response.getStatus())) {
                        finishTask();
                    }
                }
            }
        }, hashCode());
    }

    /**
     * 获取安装包中所含应用的版本code
     */
    private int getApkVersionCode(String apkPath) {
        // Reads the package metadata without installing it, and returns 0 when the archive cannot
        // be parsed.
        PackageInfo info = getContext().getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        return info != null ? info.versionCode : 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        if (message == null) return;
        // Only type 16 carrying an AppUpdateTask is handled, by showing a wait toast; every other
        // type is ignored.
        switch (message.getType()) {
            case 16:
                if (message.getData() instanceof AppUpdateTask) {
                    Toaster.getInstance().show("更新服务已启动，请稍后...");
                }
                break;
        }
    }

    /**
     * 提示用户安装应用
     */
    private void showInstallPrompt(long action) {
        // The state is set before the dialog so that its positive button installs instead of
        // downloading.
        state = STATE_INSTALL_READY;
        showDialogSafely(R.string.insert_prompt, getContext().getString(R.string.have_download_newest_version_is_insert), R.string.insert, action);
    }

    /**
     * 安装应用
     */
    private void installApk() {
        // Clears the declined-version mark so that a later auto check is not suppressed by it.
        savePromptState(0);
        File apkfile = new File(apkPath);
        if (apkfile.exists()) {
            // 通过Intent安装APK文件
            Intent i = new Intent();
            // From API 24 a file URI handed to another app throws, so the package is shared
            // through the FileProvider authority with a read grant; older versions use the plain
            // file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                i.setAction(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(getContext(), "com.selravo.travel.fileprovider", apkfile);
                i.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                i.setAction(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            }
            getContext().startActivity(i);
        }
        // Ends the task even when the file is missing; no intent is sent in that case, but the
        // callback still runs.
        finishTask();
    }

    /**
     * 显示更新提示
     */
    private void showNewVersionPrompt(long ops, String content) {
        showDialogSafely(R.string.find_newest_version, content, R.string.sure, ops);
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog(int title, String message, int yes, long ops) {
        boolean isCancelable = false;
        int noRes = 0;
        // A nonzero ops adds a cancel button and makes the dialog cancelable; with 0 only the
        // positive button exists and the dialog is not cancelable.
        if (ops != 0) {
            isCancelable = true;
            noRes = R.string.cancel;
        }
        PopupDialog dialog = new PopupDialog(getCurrentActivity(), title, message, noRes, yes,
                new PopupDialog.DialogCallback() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // In STATE_INSTALL_READY the positive button launches the
                                // installer. In STATE_PROMPT it moves to STATE_DOWNLOADING, shows
                                // the notification and downloads into the temporary path, with
                                // this task as the listener.
                                if (state == STATE_INSTALL_READY) {
                                    installApk();
                                } else if (state == STATE_PROMPT) {// 点击更新
                                    state = STATE_DOWNLOADING;
                                    showNotification();
                                    HpDownloader.download(appVersion.getUrl(), apkPath, AppUpdateTask.this);
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                state = STATE_CANCELLED;
                                // Records the declined version code that the auto check compares
                                // against, narrowing the long code to int.
                                savePromptState((int) appVersion.getCode().longValue());// 不再提醒此版本
                                break;
                        }
                    }
                }
        );
        dialog.setCancelable(isCancelable);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal ends the task unless a download is running; in STATE_DOWNLOADING the
                // task stays alive until onFinished.
                if (state == STATE_CANCELLED || state == STATE_PROMPT || state == STATE_INSTALL_READY) {
                    finishTask();
                    // 关闭通知栏
                    if (notificationManager != null) {
                        notificationManager.cancel(1);
                    }
                }
            }
        });
    }

    /**
     * With no top activity, or when MainViewActivity reports isRecordState true, the task ends
     * without a dialog; any other top activity gets the dialog.
     */
    private void showDialogSafely(int title, String message, int yes, long ops) {
        Activity currentAct = getCurrentActivity();
        if (currentAct != null) {
            if (currentAct instanceof MainViewActivity) {
                if (!((MainViewActivity) currentAct).isRecordState()) {
                    showUpdateDialog(title, message, yes, ops);
                } else {
                    finishTask();
                }
            } else {
                showUpdateDialog(title, message, yes, ops);
            }
        } else {
            finishTask();
        }

    }

    /**
     * 保存提醒状态
     */
    private void savePromptState(int verCode) {
        PreferenceHelper helper = new PreferenceHelper(getContext());
        helper.put("updatePrompt", verCode);
    }

    /**
     * 获取当前Activity
     */
    private Activity getCurrentActivity() {
        return ActivityStackManager.getInstance().getTopActivity();
    }

    /**
     * 展示通知
     */
    private void showNotification() {
        // Posts an ongoing notification with a custom layout whose progress bar runs from 0 to 100
        // and starts at 0%. Id 1 is shared by every later update and cancel.
        notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notification = buildNotification();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        String progress = getContext().getString(R.string.uploading) + "0%";
        remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.update_app_notification_item);
        remoteViews.setProgressBar(R.id.pbDownload, 100, 0, false);
        remoteViews.setTextViewText(R.id.tvProcess, progress);
        notification.contentView = remoteViews;
        notificationManager.notify(1, notification);
    }

    private Notification buildNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext());
        builder.setSmallIcon(R.mipmap.ic_logo).setAutoCancel(false).setTicker(getContext().getText(R.string.wjz_start_downloading)).setContentTitle(getContext().getText(R.string.app_name));
        return builder.build();
    }

    @Override
    public boolean equals(Object obj) {
        // Treats any two AppUpdateTask instances as equal, whatever their mode or state.
        return getClass() == obj.getClass();
    }


    @Override
    public void setCallback(ResultCallback<Task> callback) {
        this.callback = callback;
    }

    private Context getContext() {
        return (TaskService) callback;
    }

    @Override
    public void onFinished(int state) {
        // State 0 means success. The label switches to the finished text, then the .cocha suffix
        // is stripped, so app.apk.cocha becomes app.apk, and the rename result decides between the
        // install prompt and the failure toast.
        if (state == 0) {
            String progress = getContext().getString(R.string.load_finish);
            notification.contentView.setTextViewText(R.id.tvProcess, progress);
            notificationManager.notify(1, notification);
            File apkFile = new File(apkPath);
            if (apkFile.exists()) {
                apkPath = apkPath.substring(0, apkPath.lastIndexOf("."));// 去掉临时下载包后缀
                if (apkFile.renameTo(new File(apkPath))) {
                    showInstallPrompt(appVersion.getForced());
                } else {
                    finishTask();
                    notificationManager.cancel(1);
                    Toaster.getInstance().show("下载失败");
                }
            }
        } else {
            finishTask();
            notificationManager.cancel(1);
            Toaster.getInstance().show("下载失败");
        }
    }

    /**
     * 任务结束
     */
    private void finishTask() {
        // Posts type 36 with this task's hash, the same value used as the request tag. It
        // unregisters only if still registered, so a second call does not unregister twice, and
        // then reports to the callback.
        EventBus.getDefault().post(new EventMessage(36, hashCode()));
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        callback.onResult(this);
    }

    @Override
    public void onProgress(int x) {
        // x is read as a percentage on the 0..100 bar, so 37 shows the uploading string followed
        // by 37%.
        String progress = getContext().getString(R.string.uploading) + x + "%";
        notification.contentView.setTextViewText(R.id.tvProcess, progress);
        notification.contentView.setProgressBar(R.id.pbDownload, 100, x, false);
        notificationManager.notify(1, notification);
    }

    @Override
    public void onCancelled2() {
        // Only removes the notification; the task is not finished here.
        notificationManager.cancel(1);
    }
}
