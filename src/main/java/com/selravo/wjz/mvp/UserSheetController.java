/*
 * Process-wide hub that tracks the current account sheet and broadcasts changes to registered
 * presenters. BasePresenter instances join in onStart and leave in onStop; most notify methods
 * walk the list and call presenters implementing the matching listener interface, while
 * notifyThemeChanged calls applyTheme on every presenter. The current sheet is held in memory and
 * its id persisted per user in the app_setting preferences, so getCurrentSheet can reload it
 * lazily, and its template is cached beside it. loadInitData seeds a new database on a background
 * task, and the initializing flag it holds back refresh callbacks until seeding ends.
 */
package com.selravo.wjz.mvp;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.annotation.ColorInt;

import com.selravo.wjz.activity.ActivityStackManager;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.dao.CountryExchangeCache;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.dao.SheetTempleteCache;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.utils.CatalogCache;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.greendao.database.Database;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class UserSheetController {

    /**
     * Replaced by getInstance when the application changes, which drops the registered presenters
     * and the cached sheet.
     */
    private static UserSheetController instance;

    /**
     * The application this instance serves. Each Robolectric test starts a new MyApplication in
     * the same process, so a controller of an earlier one is replaced.
     */
    private final MyApplication application = MyApplication.getInstance();

    private boolean started;
    private boolean syncing;
    /**
     * Set by loadInitData before its task starts and cleared in onPostExecute, even when seeding
     * failed, because the exception is caught inside the background step.
     */
    private boolean initializing;
    private boolean inForeground;
    private boolean locked;
    private boolean refreshing = false;

    private int currentSheetIndex;

    /**
     * Reloaded by getCurrentSheet when null or holding id 0, replaced by setCurrentSheet and
     * cleared by clearSheet.
     */
    private UserSheetDb currentSheet;
    private SheetTempleteDb currentTemplete;
    //用于缓存String类型的currencyCode到String类型的Sign的转换
    private Map<String, String> currencyCache;

    private int styleId = -10011;
    /**
     * Notification order is registration order; addPresenter checks contains first, so no
     * presenter appears twice.
     */
    private List<BasePresenter> presenters = new ArrayList<>();

    public static UserSheetController getInstance() {
        // A new controller starts with no presenters and no current sheet, so nothing from the
        // earlier application carries over.
        if (instance == null || instance.application != MyApplication.getInstance()) {
            synchronized (UserSheetController.class) {
                instance = new UserSheetController();
            }
        }
        return instance;
    }

    /**
     * Duplicates are ignored. A presenter added while started gets onShow at once rather than
     * waiting for the next notifyStart, and onRefresh unless initialisation still runs (its end
     * notifies the refresh).
     */
    public void addPresenter(BasePresenter presenter) {
        if (!presenters.contains(presenter)) {
            // Both callbacks run before the add, so the presenter is not yet in the list while
            // they execute, and onShow always comes before onRefresh.
            if (started && presenter instanceof OnVisibilityListener) {
                ((OnVisibilityListener) presenter).onShow();
            }
            if (started && !initializing && presenter instanceof OnRefreshListener) {
                ((OnRefreshListener) presenter).onRefresh();
            }
            presenters.add(presenter);
        }
    }

    public void removePresenter(BasePresenter presenter) {
        if (presenters.contains(presenter)) {
            presenters.remove(presenter);
        }

    }

    /**
     * @description 获取当前账本的模板
     */
    public SheetTempleteDb getTemplete() {
        // The outer check avoids locking when the cached template already matches, and the recheck
        // under the lock stops two threads from both fetching; for example sheet template 4 with
        // cached template 3 refetches 4. With no current sheet or a null template id the previous
        // currentTemplete is returned unchanged.
        if (currentSheet != null && currentSheet.getSheet_templete_id() != null &&
                (currentTemplete == null || currentTemplete.getId() != currentSheet.getSheet_templete_id().longValue())) {
            synchronized (SheetTempleteDb.class) {
                if (currentTemplete == null || currentTemplete.getId() != currentSheet.getSheet_templete_id().longValue()) {
                    currentTemplete = SheetTempleteCache.getInstance().findById(currentSheet.getSheet_templete_id());
                }
            }
        }
        return currentTemplete;
    }

    public long getTempleteId() {
        // The template id is unboxed, so a current sheet must carry a non-null one.
        return currentSheet != null ? currentSheet.getSheet_templete_id().longValue() : 0l;
    }

    public void notifyStart() {
        started = true;
        // Listeners must not add or remove presenters inside these enhanced for loops, since an
        // ArrayList changed mid-iteration throws ConcurrentModificationException.
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof OnVisibilityListener) {
                ((OnVisibilityListener) presenter).onShow();
            }
        }
    }

    public void notifyStop() {
        started = false;
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof OnVisibilityListener) {
                ((OnVisibilityListener) presenter).onHide();
            }
        }
    }

    /**
     * Also removes the saved id for the current user, so the next getCurrentSheet finds nothing to
     * load and returns null.
     */
    public void clearSheet() {
        currentSheet = null;
        currentTemplete = null;
        new PreferenceHelper(MyApplication.getInstance(), "app_setting").remove(sheetPrefKey());
    }

    public UserSheetDb getCurrentSheet() {
        // A sheet with id 0 counts as missing and triggers a reload; if loading finds nothing, the
        // current value is returned unchanged.
        if (currentSheet == null || currentSheet.getId() == 0) {
            loadCurrentSheet();
        }
        return currentSheet;
    }

    public long getThemeId() {
        return currentSheet == null || currentSheet.getTheme_id() == null ? 0l : currentSheet.getTheme_id();
    }

    public void loadCurrentSheet() {
        // The id is stored per user under sheetPrefKey with default 0; only positive ids are
        // looked up, and a missing row leaves currentSheet as it was. On success the template,
        // location currency and catalog cache are loaded for that sheet.
        long sheetId = new PreferenceHelper(MyApplication.getInstance(), "app_setting")
                .getLong(sheetPrefKey(), Long.valueOf(0l)).longValue();
        UserSheetDb sheet = null;
        if (sheetId > 0) {
            sheet = SheetDao.getInstance().findById(sheetId);
        }
        if (sheet != null) {
            currentSheet = sheet;
            getTemplete();
            CurrencyTacticsUtil.getInstance().recordLocationCurrency();
            CatalogCache.load(sheet.getId());
        }
    }

    public void saveCurrentSheetId(long id) {
        new PreferenceHelper(MyApplication.getInstance(), "app_setting").putLong(sheetPrefKey(), Long.valueOf(id));
    }

    /**
     * Symbols come from CountryExchangeCache first, then java.util.Currency, which throws
     * IllegalArgumentException for a code that is not an ISO 4217 currency. Results are cached per
     * code, and a cached empty string counts as a miss. An empty code returns an empty string
     * without any lookup.
     */
    public String getCurrencySymbol(String code) {
        if (currencyCache == null) {
            currencyCache = new HashMap<>();
        }
        String sign = "";
        if (StringUtils.isEmpty(code)) {
            return sign;
        }
        if (StringUtils.isNotEmpty(currencyCache.get(code))) {
            sign = currencyCache.get(code);
        } else {
            sign = CountryExchangeCache.getInstance().getCurrencySymbol(code);
            if (StringUtils.isEmpty(sign)) {
                sign = Currency.getInstance(code).getSymbol();
            }
            currencyCache.put(code, sign);
        }
        return sign;
    }

    private String sheetPrefKey() {
        // Keyed by user id so each account keeps its own current sheet; uid 42 gives
        // current_user_sheet_42.
        return "current_user_sheet_" + UserManager.getInstance().getUid();
    }

    public long getCurrentSheetId() {
        return currentSheet == null ? 0 : currentSheet.getId();
    }

    public String getCurrency() {
        return currentSheet == null ? "CNY" : StringUtils.isEmpty(currentSheet.getCurrency()) ? "CNY" : currentSheet.getCurrency();
    }

    public String getBgColor() {
        return currentSheet == null ? "#5bbce2" : StringUtils.isEmpty(currentSheet.getBg_color()) ? "#5bbce2" : currentSheet.getBg_color();
    }

    public boolean isStarted() {return started;}

    public boolean isSyncing() {return syncing;}

    public int getStyleId() { return styleId; }

    public void setSyncing(boolean syncing) {this.syncing = syncing;}

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public boolean isInitializing() {return initializing;}

    public void setInitializing(boolean initializing) {this.initializing = initializing;}

    public boolean isLocked() {return locked;}

    public void setLocked(boolean locked) {this.locked = locked;}

    public int getCurrentSheetIndex() {return currentSheetIndex;}

    public void setCurrentSheetIndex(int currentSheetIndex) {this.currentSheetIndex = currentSheetIndex;}

    public void setStyleId(int styleId) {
        this.styleId = styleId;
        // The index loop rereads size on each pass, so a presenter appended during a callback is
        // also notified.
        for (int i = 0; i < presenters.size(); i++) {
            BasePresenter presenter = presenters.get(i);
            if (presenter instanceof OnThemeChangedListener) {
                ((OnThemeChangedListener) presenter).onThemeChanged(styleId);
            }
        }
    }

    public void notifySheetListChanged(List<UserSheetDb> items, int type) {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof OnUserSheetChangedListener) {
                ((OnUserSheetChangedListener) presenter).onUserSheetListChanged(items,type);
            }
        }
    }

    public void setCurrentSheet(UserSheetDb sheet, int type) {
        long currentThemeId = currentSheet != null && currentSheet.getTheme_id() != null ? currentSheet.getTheme_id() : 0l;
        long newThemeId = sheet.getTheme_id() != null ? sheet.getTheme_id() : 0;
        // A switch happens when there is no current sheet, when the id differs and type is 0, 1 or
        // 6, or when the current id is 0 and type is 2; with current id 3, new id 7 and type 2
        // nothing switches. sheet must be non-null because its theme id is read above.
        if (currentSheet == null ||
                (currentSheet.getId() != sheet.getId() && (type == 1 || type == 0 || type == 6)) ||
                (currentSheet.getId() == 0 && type == 2)) {
            // Switching persists the id for the current user and clears CatalogCache before the
            // template and theme are applied, so catalog entries loaded for the previous sheet are
            // dropped.
            currentSheet = sheet;
            saveCurrentSheetId(sheet.getId());
            CatalogCache.clear();
            getTemplete();
            applyThemeColor(sheet.getTheme_id(), sheet.getBg_color());
            CurrencyTacticsUtil.getInstance().recordLocationCurrency();

        } else if (type == 5 && currentSheet.getId() == sheet.getId()) {
            applyThemeColor(sheet.getTheme_id(), sheet.getBg_color());
        }
        // Listeners are told for every type, whether or not the sheet switched.
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof OnUserSheetChangedListener) {
                ((OnUserSheetChangedListener) presenter).onUserSheetChanged(sheet, type);
            }
        }
    }

    /**
     * Text and interval colours are derived from bgColor once and reused for each activity on the
     * stack and then for every presenter.
     */
    public void applyThemeColor(long themeId, String bgColor) {
        Stack<Activity> activities = ActivityStackManager.getInstance().getActivities();
        int textPrimaryColor = TintUtils.getTextPrimaryColor(bgColor);
        int intervalColor = TintUtils.getIntervalColor(bgColor);
        if (activities != null) {
            for (Activity activity : activities) {
                TintUtils.applyTint(activity, textPrimaryColor, intervalColor);
            }
        }
        notifyThemeChanged(themeId, textPrimaryColor, intervalColor);
    }

    /**
     * @description 接受数据同步的消息
     */
    public void notifySyncData(RespTBase<RespSyncData> item, int type) {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof OnSyncDataListener) {
                ((OnSyncDataListener) presenter).onSyncData(item, type);
            }
        }
    }

    /**
     * @description 当account的sheet的共享列表发生改变时，广播到所有Presenter，让它们刷新UI
     */
    public void notifyShares(List<UserSheetShareDb> shares) {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof OnShareListChangedListener) {
                ((OnShareListChangedListener) presenter).onShareListChanged(shares);
            }
        }
    }

    public void notifyCatalogChanged(UserSheetCatalogDb item, int type) {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof OnCatalogChangedListener) {
                ((OnCatalogChangedListener) presenter).onCatalogChanged(item, type);
            }
        }
    }

    public void notifyThemeChanged(long themeId, @ColorInt int textPrimary, @ColorInt int interval) {
        for (BasePresenter presenter : presenters) {
            presenter.applyTheme(themeId, textPrimary, interval);
        }

    }

    public void notifyOwnerChanged(boolean isOwner, long uid) {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof OnSyncStateListener) {
                ((OnSyncStateListener) presenter).onSyncStateChanged(isOwner, uid);
            }
        }
    }

    /**
     * Called by DaoMaster.createAllTables once every table of a new database exists: seeds the
     * templates, catalogs and currencies from initdata.sql through loadInitData.
     */
    public void initTables(Database db) {
        loadInitData(db);
    }

    public void loadInitData(Database executor) {
        // Set before the task is queued, so addPresenter holds back onRefresh from the moment
        // seeding is requested.
        initializing = true;
        new AsyncTask<Database, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Database... params) {
                return insertInitData(params);
            }

            @Override
            protected void onPostExecute(Integer result) {
                logTotal(result);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                logProgress(values);
            }

            protected Integer insertInitData(Database... executors) {
                int count = 0;
                // Seeding runs only when the template cache reports no latest update time;
                // otherwise nothing executes and 0 is returned.
                if (SheetTempleteCache.getInstance().getLatestUpdated() == 0) {
                    count = 1;
                    InputStreamReader inputStreamReader;
                    BufferedReader bufferedReader;
                    try {
                        inputStreamReader = new InputStreamReader(
                                MyApplication.getInstance().getAssets().open("initdata.sql"), "UTF-8");
                        bufferedReader = new BufferedReader(inputStreamReader);
                        String lineTxt;
                        // Each line of initdata.sql runs as one statement in a single transaction;
                        // a failure skips setTransactionSuccessful, so endTransaction in finally
                        // rolls back every line.
                        executors[0].beginTransaction();
                        while ((lineTxt = bufferedReader.readLine()) != null) {
                            executors[0].execSQL(lineTxt);
                            // Progress is published before count increments, and count starts at
                            // 1, so a three-line file publishes 1, 2, 3 and returns 4.
                            publishProgress(count);
                            count++;
                        }
                        executors[0].setTransactionSuccessful();
                        inputStreamReader.close();
                        bufferedReader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        executors[0].endTransaction();
                    }
                }
                return count;
            }

            protected void logProgress(Integer... values) {
                Logger.log("PresenterController", "正在插入第 " + values[0] + " 条数据");
            }

            // Runs on the main thread after the background step; initializing is cleared before
            // notifyRefresh, so isInitializing already reads false inside onRefresh.
            protected void logTotal(Integer result) {
                Logger.log("PresenterController", "总计插入：" + result + " 条数据");
                initializing = false;
                notifyRefresh();
            }

        }.execute(executor);
    }

    public void setRefreshing(boolean refreshing) {this.refreshing = refreshing;}

    public void notifyRefresh() {
        for (BasePresenter presenter : presenters) {
            if (presenter instanceof OnRefreshListener) {
                ((OnRefreshListener) presenter).onRefresh();
            }
        }
    }

    public boolean isRefreshing() { return refreshing; }


    /**
     * onShow comes from notifyStart and from addPresenter while started; onHide only from
     * notifyStop.
     */
    public interface OnVisibilityListener {
        void onShow();

        void onHide();
    }

    /**
     * Sent by notifyRefresh, by the end of loadInitData, and by addPresenter while started and not
     * initializing.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnSyncDataListener {
        void onSyncData(RespTBase<RespSyncData> item, int type);
    }

    /**
     * onUserSheetChanged comes from setCurrentSheet after any switch, with the caller's type
     * passed through.
     */
    public interface OnUserSheetChangedListener {
        void onUserSheetListChanged(List<UserSheetDb> items,int type);
        void onUserSheetChanged(UserSheetDb item,int type);
    }

    public interface OnShareListChangedListener {
        void onShareListChanged(List<UserSheetShareDb> items);
    }

    /**
     * Receives the style id from setStyleId; separate from applyTheme, which carries colour
     * changes.
     */
    public interface OnThemeChangedListener {
        void onThemeChanged(int styleId);
    }

    public interface OnCatalogChangedListener {
        void onCatalogChanged(UserSheetCatalogDb item, int type);
    }

    public interface OnSyncStateListener {
        void onSyncStateChanged(boolean isOwner, long uid);
    }
}
