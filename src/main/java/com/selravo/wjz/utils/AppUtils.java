package com.selravo.wjz.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetDbDao;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.mvp.UserSheetController;
import com.igexin.sdk.PushManager;
import com.wacai.lib.common.sdk.SdkConfig;

import java.util.Calendar;

/**
 * App-wide helpers: main-process start-up, local ids, unique sheet names, the current month cycle
 * of the current sheet, the register request, and the app market page.
 */
public class AppUtils {

    private static long lastId;

    private AppUtils() {
    }

    /** Start-up work of the main process: the image loader. */
    public static void initMainProcess() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(MyApplication.getInstance()));
        }
    }

    /** A new id for a local row: the current time in milliseconds, never repeated in a run. */
    public static synchronized long generateId() {
        long id = System.currentTimeMillis();
        if (id <= lastId) {
            id = lastId + 1;
        }
        lastId = id;
        return id;
    }

    /**
     * name when the logged-in user has no sheet of that name, else name followed by the first
     * number from n + 1 up that is free (n is where numbering starts, 0 to try name itself).
     */
    public static String makeUniqueName(String name, int n) {
        String candidate = n == 0 ? name : name + n;
        UserSheetDbDao dao = MyApplication.getInstance().getDaoSession().getUserSheetDbDao();
        long count = dao.queryBuilder()
                .where(UserSheetDbDao.Properties.Name.eq(candidate),
                        UserSheetDbDao.Properties.Uid.eq(UserManager.getInstance().getUid()))
                .count();
        return count > 0 ? makeUniqueName(name, n + 1) : candidate;
    }

    /** See {@link #makeUniqueName(String, int)}. */
    public static String normalizeName(String name, int n) {
        return makeUniqueName(name, n);
    }

    private static int currentBeginOfMonth() {
        UserSheetDb sheet = UserSheetController.getInstance().getCurrentSheet();
        int begin = sheet == null ? 1 : sheet.getBegin_of_month();
        return begin > 0 ? begin : 1;
    }

    /** True when a month starting on day beginOfMonth has already started in this calendar month. */
    public static boolean isMonthStartCurrent(int beginOfMonth) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(DateUtils.getCurrentTime(true));
        return now.get(Calendar.DAY_OF_MONTH) >= Math.max(beginOfMonth, 1);
    }

    /** {@link #isMonthStartCurrent(int)} for the current sheet's month start day. */
    public static boolean isMonthStartCurrent() {
        return isMonthStartCurrent(currentBeginOfMonth());
    }

    /** True when the time falls in the current sheet's current month cycle. */
    public static boolean isInCurrentPeriod(long time) {
        int begin = currentBeginOfMonth();
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(DateUtils.getCurrentTime(true));
        if (!isMonthStartCurrent(begin)) {
            month.add(Calendar.MONTH, -1);
        }
        long start = DateUtils.getCycleStart(month.getTimeInMillis(), begin);
        long end = DateUtils.getCycleEnd(month.getTimeInMillis(), begin);
        return time >= start && time <= end;
    }

    /** A register request carrying this device and app. */
    public static ReqReg createRegRequest() {
        ReqReg req = new ReqReg();
        req.setImei(DeviceInfo.getImei());
        req.setClient("android");
        req.setModel(Build.MODEL);
        req.setOs(Build.VERSION.RELEASE);
        req.setUuid(DeviceInfo.getUuid());
        req.setVersion(DeviceInfo.getVersion());
        req.setChannel(SdkConfig.getInstance().getChannel());
        req.setGetuiClientId(PushManager.getInstance().getClientid(MyApplication.getInstance()));
        return req;
    }

    /** Opens the app's page in a market app, if one is installed. */
    public static void openAppMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no market app
        }
    }
}
