/*
 * Runs a two-way data sync with the server for one or more account sheets, stores what comes back,
 * and reports to the sheet controller and a listener when every round is done. start picks the
 * first sheet id by task type. startSync builds the request map off the main thread and posts it
 * through UserApi.syncAll. saveSyncData writes the response on a background thread and then
 * applies current-sheet changes on the main thread. continueSync then moves syncIndex through
 * sheetIds until no id is left. syncIndex, sheetIds and the deleted and pending sheet lists are
 * shared state across rounds; syncIndex starts at -1 and is never reset.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.activity.ActivityStackManager;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.utils.CatalogCache;
import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.dao.CountryExchangeCache;
import com.selravo.wjz.dao.ExchangeRateCache;
import com.selravo.wjz.dao.InvestmentDataManager;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.SheetCatalogCache;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.dao.SheetMemberDao;
import com.selravo.wjz.dao.SheetTempleteCache;
import com.selravo.wjz.dao.ThemeCache;
import com.selravo.wjz.dao.UserBillBudgetManager;
import com.selravo.wjz.dao.UserMemberManager;
import com.selravo.wjz.dao.UserPayChannelManager;
import com.selravo.wjz.greendao.CatalogDb;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.SheetCatalogDb;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserBillBudgetDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.api.ImageUrlBuilder;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.model.HpExchangeRate;
import com.selravo.wjz.model.api.HpCatelog;
import com.selravo.wjz.model.api.HpCountryExchange;
import com.selravo.wjz.model.api.HpSheetCatelog;
import com.selravo.wjz.model.api.HpSheetTemplete;
import com.selravo.wjz.model.api.HpTheme;
import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.HpUserBillBudget;
import com.selravo.wjz.model.api.HpUserPayChannel;
import com.selravo.wjz.model.api.HpUserSheet;
import com.selravo.wjz.model.api.HpUserSheetCatelog;
import com.selravo.wjz.model.api.HpUserSheetChild;
import com.selravo.wjz.model.api.HpUserSheetMember;
import com.selravo.wjz.model.api.HpUserSheetShare;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;
import com.selravo.wjz.utils.FileCache;
import com.selravo.wjz.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Each task object drives one chain of request rounds; the chain is strictly sequential because
 * every round is started from the end of the previous one.
 */
public class SyncTask implements Task {
    public static final int TASK_TYPE_SYNC_ALL = 0;//同步全部数据
    public static final int TASK_TYPE_SYNC_ABOUT_USER = 1;//同步t_user表相关
    public static final int TASK_TYPE_SYNC_DATA_BY_SELF = 2;//同步数据表独立
    public static final int TASK_TYPE_SYNC_BY_MAP = 3;//同步数据表指定参数

    //同步日志打印标题
    private final String taskName = "TaskSynEvent" ;

    /**
     * Passed unchanged to notifySyncData when the run finishes; it is 0 whenever a constructor
     * does not take it.
     */
    private int syncFlag;
    private ResultCallback<Task> listener;

    /**
     * 任务类型
     */
    private int taskType;

    /**
     * Ordered sheet ids, one per round after the first. For TASK_TYPE_SYNC_ABOUT_USER this list is
     * rebuilt by loadSheetIds. When it is null, the run ends after the first request.
     */
    private List<Long> sheetIds;

    /**
     * Set in start and read only to log the elapsed time at the end.
     */
    private long startTime;

    /**
     * Main constructor; the int-based overloads below all delegate to it.
     */
    public SyncTask(int taskType, List<Long> sheetIds, int syncFlag) {
        this.taskType = taskType;
        this.sheetIds = sheetIds;
        this.syncFlag = syncFlag;
    }

    /**
     * Map-driven run: the given map is sent as-is and sheetIds stays null, so exactly one request
     * is made, and saveSyncData sees sheet id 0.
     */
    public SyncTask(HashMap<String, Object> paramMap, int syncFlag) {
        this.paramMap = paramMap;
        this.taskType = TASK_TYPE_SYNC_BY_MAP;
        this.syncFlag = syncFlag;
    }


    /**
     * Delegates through the two-argument overload, so sheetIds is null and syncFlag is 0.
     */
    public SyncTask(int taskType) {
        this(taskType, (List<Long>) null);
    }

    public SyncTask(int taskType, List<Long> sheetIds) {
        this(taskType, sheetIds, 0);
    }

    public SyncTask(int taskType, int syncFlag) {
        this(taskType, null, syncFlag);
    }

    @Override
    public void start() {
        // The syncing flag is raised before any branch runs and is cleared only in
        // applySyncResult, after the last round.
        startTime = System.currentTimeMillis();
        UserSheetController.getInstance().setSyncing(true);
        switch (taskType) {
            case TASK_TYPE_SYNC_ABOUT_USER:
                loadSheetIds();
                break;
            case TASK_TYPE_SYNC_DATA_BY_SELF:
                // This type needs a non-null, non-empty sheetIds, or get(0) throws; the rest of
                // the list is then synced in later rounds.
                startSync(sheetIds.get(0));
                break;
            case TASK_TYPE_SYNC_BY_MAP:
                startSync(0L);
                break;
            default:
                // Covers TASK_TYPE_SYNC_ALL and any unknown type; while the controller reports
                // refreshing, sheet id 0 is sent instead of the current sheet.
                if (UserSheetController.getInstance().isRefreshing()) {
                    startSync(0);
                }
                else {
                    startSync(UserSheetController.getInstance().getCurrentSheetId());
                }
        }
    }

    /**
     * Puts every sheet of the user except the current one first and appends the current sheet
     * last, so the current sheet is synced in the final round. For example, sheets 4, 7, 9 with
     * current 7 give [4, 9, 7].
     */
    private void loadSheetIds() {
        new AsyncTask<Void, Void, Void>() {


            @Override
            protected Void doInBackground(Void... params) {
                List<UserSheetDb> sheetList = SheetDao.getInstance().listByUserId(UserManager.getInstance().getUserId());
                sheetIds = new ArrayList<>();
                if (sheetList.size() > 0) {
                    for (UserSheetDb sheetDb : sheetList) {
                        if (sheetDb.getId() != UserSheetController.getInstance().getCurrentSheetId()) {
                            sheetIds.add(sheetDb.getId());
                        }
                    }
                }
                // Appended unconditionally, so the list always has at least one element, even when
                // the current id is 0 or the user has no sheets.
                sheetIds.add( UserSheetController.getInstance().getCurrentSheetId() );
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (null != sheetIds && sheetIds.size() > 0) {
                    // The first round starts back on the main thread once the list is ready.
                    startSync(sheetIds.get(0));
                }
            }
        }.execute();
    }

    /**
     * sheetId is captured for logging and for saveSyncData; the map itself is built on the
     * background thread because it reads several local stores.
     */
    private void startSync(final long sheetId) {
        new AsyncTask<Long, Void, HashMap<String, Object>>() {

            @Override
            protected HashMap<String, Object> doInBackground(Long... params) {
                HashMap<String, Object> paramMap = null;
                if (taskType == TASK_TYPE_SYNC_BY_MAP) {
                    paramMap = SyncTask.this.paramMap;
                }
                else {
                    // A value of -1 marks the first round, which gets the full map including
                    // sheets and pay channels. Non-ALL types move the index to 0 here, so
                    // continueSync's increment next points at sheetIds[1]. SYNC_ALL stays at -1,
                    // so its next round reads sheetIds[0], which is null for the one-argument
                    // constructor and ends the run.
                    if (syncIndex == -1) {
                        if (taskType != TASK_TYPE_SYNC_ALL) {
                            syncIndex = 0;
                        }
                        paramMap = buildFullParams(params[0]);
                    }
                    else {
                        // Later rounds send only the per-sheet data.
                        paramMap = buildSheetParams(params[0]);
                    }
                }
                return paramMap;
            }

            @Override
            protected void onPostExecute(HashMap<String, Object> paramMap) {
                Logger.log( taskName, "正在同步的账本id：" + sheetId ) ;
                // The task's hashCode goes along with the request; the same value is posted in the
                // finishing EventMessage.
                UserApi.syncAll(paramMap, new ApiCallback<RespTBase<RespSyncData>>() {

                            @Override
                            public void onResult(RespTBase<RespSyncData> respTBase) {
                                if (respTBase != null) {
                                    // Only status "0000" saves data. A null response or any other
                                    // status skips saving but still moves on, so one failed sheet
                                    // does not stop the remaining rounds.
                                    if ("0000".equals(respTBase.getStatus())) {
                                        saveSyncData(respTBase, sheetId);
                                    } else {
                                        continueSync(respTBase);
                                    }
                                } else {
                                    continueSync(respTBase);
                                }
                            }
                        }, SyncTask.this.hashCode()
                );
            }
        }.execute(sheetId);
    }

    /**
     * Receives only the last round's response, which may be null or a failed status; earlier
     * rounds were already saved as they arrived.
     */
    private void applySyncResult(RespTBase<RespSyncData> respTBase) {
        UserSheetController.getInstance().setSyncing(false);
        UserSheetController.getInstance().notifySyncData(respTBase, syncFlag);
        notifySyncFinished();
    }

    /**
     * Sends the latest local version stamps so the server can return what is newer, and attaches
     * locally unsynced records. Each list is added only when it is non-null and non-empty.
     */
    private HashMap<String, Object> buildSheetParams(long sheetId) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // 如果为游客，则标记为游客
        if (UserManager.getInstance().getUserId() > 0) {
            paramMap.put("user_bill_budget_max_updated", UserBillBudgetManager.getInstance().getLatestVersion(sheetId));
            paramMap.put("user_bill_max_updated", MergeSheetDao.getInstance().getLatestVersion(sheetId));
            paramMap.put("user_sheet_share_max_updated", SheetMemberDao.getInstance().getLatestVersion(sheetId));
            paramMap.put("user_sheet_catalog_max_updated", CatalogDao.getInstance().getLatestVersion(sheetId));
            List<UserBillBudgetDb> unsyncedBudgets = UserBillBudgetManager.getInstance().listUnsyncedBudgets(sheetId);
            if (null != unsyncedBudgets && unsyncedBudgets.size() > 0) {
                paramMap.put("user_bill_budget_list", unsyncedBudgets);
            }
        } else {
            paramMap.put("guest", 1);
        }
        // Pay channel and member stamps are sent for guests as well as logged-in users.
        paramMap.put("user_pay_channel_max_updated", UserPayChannelManager.getInstance().getLastUpdateTime());
        paramMap.put("user_member_max_updated", UserMemberManager.getInstance().getLatestVersion(sheetId));

        paramMap.put("user_sheet_id", sheetId);
        UserSheetDb sheetDb = SheetDao.getInstance().findById(sheetId);
        // Falls back to "CNY" when the sheet is not in the local table, for example for sheet id
        // 0.
        paramMap.put("current_currency", null != sheetDb ? sheetDb.getCurrency() : "CNY");
        //用户自定义分类列表
        List<UserSheetCatalogDb> userSheetCatalogDbs = CatalogDao.getInstance().listUnsyncedCatalogs(sheetId);
        if (null != userSheetCatalogDbs && userSheetCatalogDbs.size() > 0) {
            paramMap.put("user_sheet_catalog_list", userSheetCatalogDbs);
        }
        //添加自定义成员
        List<UserMemberDb> unsyncedMembers = UserMemberManager.getInstance().listUnsyncedMembers(sheetId);
        if (null != unsyncedMembers && unsyncedMembers.size() > 0) {
            paramMap.put("user_member_list", unsyncedMembers);
        }

        //未同步的账单
        List<UserBillDb> noSyncBills = MergeSheetDao.getInstance().listUnsyncedBills(sheetId);
        if (null != noSyncBills && noSyncBills.size() > 0) {
            // Bills are converted to API objects so local sound and picture files can be attached.
            paramMap.put("user_bill_list", convertBills(noSyncBills));
        }

        //子账本上次更新时间戳

        paramMap.put("user_sheet_child_max_updated", InvestmentDataManager.getInstance().getLatestVersion(sheetId));
        //子账本列表
        List<UserSheetChildDb> userSheetChildDbs = InvestmentDataManager.getInstance().listUnsyncedChildren(sheetId);

        if (null != userSheetChildDbs && userSheetChildDbs.size() > 0) {
            paramMap.put("user_sheet_child_list", convertSheetChildren(userSheetChildDbs));
        }
        return paramMap;
    }

    /**
     * Adds the global reference-data stamps only for TASK_TYPE_SYNC_ALL. Pay channels that have
     * bills, the sheet stamp for logged-in users, and unsynced sheets are added on every first
     * round.
     */
    private HashMap<String, Object> buildFullParams(long sheetId) {
        HashMap<String, Object> paramMap = buildSheetParams(sheetId);
        if (taskType == TASK_TYPE_SYNC_ALL) {
            paramMap.put("catelog_max_updated", CatalogCache.getInstance().getLatestUpdated() );
            paramMap.put("sheet_templete_max_updated", SheetTempleteCache.getInstance().getLatestUpdated());
            paramMap.put("sheet_catalog_max_updated", SheetCatalogCache.getInstance().getLatestUpdated());
            paramMap.put("theme_max_updated", ThemeCache.getInstance().getLatestUpdated());
            paramMap.put("country_exchange_max_updated", CountryExchangeCache.getInstance().getLatestUpdated());
            paramMap.put("exchange_rate_max_updated", ExchangeRateCache.getInstance().getLatestUpdated());
        }
        List<UserPayChannelDb> localPayChannels = UserPayChannelManager.getInstance().listChannelsWithBills();
        if (null != localPayChannels && localPayChannels.size() > 0) {
            paramMap.put("user_pay_channel_list", localPayChannels);
        }
        if (UserManager.getInstance().getUserId() > 0) {
            paramMap.put("user_sheet_max_updated", SheetDao.getInstance().getLatestVersion());
        }
        //用户账本
        List<UserSheetDb> userSheetDbs = SheetDao.getInstance().listUnsyncedSheets();
        if (null != userSheetDbs && userSheetDbs.size() > 0) {
            paramMap.put("user_sheet_list", userSheetDbs);
        }
        return paramMap;
    }


    private List<HpUserSheetChild> convertSheetChildren(List<UserSheetChildDb> list) {
        List<HpUserSheetChild> childList = new ArrayList<>();
        for (UserSheetChildDb db : list) {
            HpUserSheetChild child = new HpUserSheetChild().assignment(db);
            // Children with status -1 or lower are sent without a background file; the others get
            // their background image file when it exists locally.
            if( child.getStatus() > -1 ) {
                child.setbg_imagefile(resolveLocalFile(child.getBg_image()));
            }
            childList.add(child);
        }
        return childList;
    }

    /**
     * 转换账单除传api对象，解析语音、图片本地路径
     */
    private List<HpUserBill> convertBills(List<UserBillDb> list) {
        List<HpUserBill> apiBills = new ArrayList<>();
        for (UserBillDb db : list) {
            HpUserBill bill = new HpUserBill().assignment(db);
            // Only bills with sync status 0 or 1 get their sound and picture files attached; all
            // others carry just the copied fields.
            if ( bill.getSyncstatus() == 0 ||
                    bill.getSyncstatus() == 1 ) {
                bill.setSoundfile(resolveLocalFile(bill.getSound()));
                bill.setPicfile(resolveLocalFile(bill.getPic()));
            }
            apiBills.add(bill);
        }

        return apiBills;
    }

    private File resolveLocalFile(String path) {
        if (StringUtils.isNotEmpty(path)) {
            String localPath = path;
            if (localPath.startsWith("file://")) {
                localPath = localPath.replace("file://", "");
            }
            File file = new File(localPath);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    private void saveSyncData( final RespTBase<RespSyncData> respTBase, final long sheetId ) {
        new AsyncTask<RespSyncData, Void, RespSyncData>() {

            @Override
            protected RespSyncData doInBackground(RespSyncData... params) {
                try {
                    //标记本地同步时间
                    CatalogCache.recordSyncTime("/sync/sync_all", sheetId, DateUtils.getCurrentTime(true));
                    // Global reference data is saved first and user sheets last; saveUserSheets
                    // fills the deleted and pending lists read afterwards on the main thread. Any
                    // exception skips the remaining saves and only prints a stack trace. If
                    // getData was null, the exception lands here and null reaches onPostExecute.
                    saveCatalogs(params[0].getCatelog_list());
                    saveSheetTemplates(params[0].getSheet_templete_list());
                    saveSheetCatalogs(params[0].getSheet_catalog_list());
                    saveThemes(params[0].getTheme_list());
                    saveCountryExchanges(params[0].getCountry_exchange_list());
                    saveExchangeRates(params[0].getExchange_rate_list());
                    savePayChannels(params[0].getUser_pay_channel_list());
                    saveSheetChildren(params[0].getUser_sheet_child_list());
                    saveUserSheetShares(params[0].getUser_sheet_share_list());
                    saveBillBudgets(params[0].getUser_bill_budget_list());
                    saveUserSheetCatalogs(params[0].getUser_sheet_catalog_list());
                    saveSheetMembers(params[0].getUser_member_list());
                    saveBills(params[0].getUser_bill_list());
                    saveUserSheets(params[0].getUser_sheet_list());
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                return params[0];
            }

            @Override
            protected void onPostExecute(RespSyncData respSyncData) {
                //如果删除了当前账本，清空当前账本
                removeCurrentSheetIfDeleted();
                if (null != respSyncData) {
                    updateCurrentSheet(respSyncData.getUser_sheet_list());
                    //添加自定义分类
                    saveSheetCatalogsForSheet(respSyncData.getUser_sheet_catalog_list(), sheetId);
                    // 刷新到当前账本时需分享刷新分享面板
                    saveSheetShares( respSyncData.getUser_sheet_share_list(), sheetId );
                }
                // Always advances to the next round, whatever happened while saving.
                continueSync( respTBase );
            }
        }.execute( respTBase.getData() );
    }


    /**
     * Example with sheetIds [4, 9, 7] after a first round at index 0: the index goes to 1 and
     * syncs 9, then to 2 and syncs 7, then to 3, which returns 0 and finishes. A stored id of 0
     * also ends the run.
     */
    private void continueSync( final RespTBase<RespSyncData> respTBase ) {
        syncIndex++;
        long sheetId = getSheetIdAt(syncIndex);
        if (sheetId != 0L) {
            startSync(sheetId);
        }
        else {
            // 所有表都同步完，通知删除表
            if( null != deletedSheets ) {
                UserSheetController.getInstance().notifySheetListChanged(deletedSheets, 3);
                deletedSheets = null;
            }
            if( null != pendingSheets ) {
                UserSheetController.getInstance().notifySheetListChanged(pendingSheets, 5);
            }

            applySyncResult(respTBase);
        }
    }

    /**
     * Only pushes shares to the controller when a current sheet exists and this round was for it.
     * Database rows were already written by saveUserSheetShares; this only builds fresh db objects
     * for the controller.
     */
    private void saveSheetShares(List<HpUserSheetShare> sheetList, long sheetId) {
        if ( null != sheetList && sheetList.size() > 0 && UserSheetController.getInstance().getCurrentSheetId() != 0 && // 列表有数据 且 当前有账本 且
                sheetId == UserSheetController.getInstance().getCurrentSheetId() ) {// 且当前同步的为当前账本
            List<UserSheetShareDb> userSheetShares = new ArrayList<>();
            for (HpUserSheetShare userSheetShare : sheetList) {
                userSheetShares.add(new UserSheetShareDb().assignment(userSheetShare));
            }
            UserSheetController.getInstance().notifyShares(userSheetShares);
        }

    }

    /**
     * Clears the controller's current sheet when it is among the deleted ones, stopping at the
     * first match.
     */
    private void removeCurrentSheetIfDeleted() {
        for( UserSheetDb currentSheet : getDeletedSheets() ) {
            if (currentSheet.getId() == UserSheetController.getInstance().getCurrentSheetId()) {
                UserSheetController.getInstance().clearSheet();
                break;
            }
        }
    }

    /**
     * Merges the server copy of the current sheet into it, or picks a new current sheet when there
     * is none.
     */
    private void updateCurrentSheet(List<HpUserSheet> sheetList) {
        if (null != sheetList && sheetList.size() > 0) {
            long currentSheetId = UserSheetController.getInstance().getCurrentSheetId();
            if (currentSheetId != 0) {//有当前账本，根据id合并，更新当前账本
                for (HpUserSheet hpUserSheet : sheetList) {
                    if (currentSheetId == hpUserSheet.getId()) {
                        UserSheetDb currentSheet = UserSheetController.getInstance().getCurrentSheet();
                        // A theme change replaces the controller's current sheet with a new object
                        // (code 5). The old currentSheet object is still updated in place
                        // afterwards, so anything holding the previous reference also sees the new
                        // fields.
                        if (hpUserSheet.getTheme_id() != currentSheet.getTheme_id()) {
                            UserSheetController.getInstance().setCurrentSheet(new UserSheetDb().assignment(hpUserSheet), 5);
                        }
                        currentSheet.assignment(hpUserSheet);
                        break;
                    }
                }
            } else {//本地没有账本
                // With no current sheet, the first returned sheet that is not deleted becomes current with code 6.
                for (HpUserSheet hpUserSheet : sheetList) {
                    if (hpUserSheet.getStatus() != -1) {
                        newSheet = new UserSheetDb().assignment(hpUserSheet);
                        UserSheetController.getInstance().setCurrentSheet(newSheet, 6);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Updates the in-memory catalog map of the current sheet only, keyed by catalog id, so an
     * entry with the same id is overwritten.
     */
    private void saveSheetCatalogsForSheet(List<HpUserSheetCatelog> sheetCatalogs, long sheetId) {
        if (sheetId == UserSheetController.getInstance().getCurrentSheetId() && null != sheetCatalogs && sheetCatalogs.size() > 0) {
            HashMap catalogMap = CatalogCache.getCatalogMap(sheetId);
            for (HpUserSheetCatelog hpUserSheetCatelog : sheetCatalogs) {
                catalogMap.put(hpUserSheetCatelog.getCatalog_id(), new UserSheetCatalogDb().assignment(hpUserSheetCatelog));
            }
        }
    }

    /**
     * 当前分析，账本id数组中的同步次数，例如{1,2,3}同步次数为0，1，2,为哪个账本进行同步
     */
    private int syncIndex = -1;

    /**
     * Returns 0 when the list is null or the index is past its end; continueSync uses 0 as the
     * stop signal.
     */
    private long getSheetIdAt(int index) {
        if (null != sheetIds && sheetIds.size() > index) {
            return sheetIds.get(index);
        }
        return 0L;
    }

    /**
     * The global reference-data savers share one pattern: a null list is skipped, while an empty
     * list is still passed to saveAll.
     */
    private void saveCatalogs(final List<HpCatelog> catalogList) {
        if (null != catalogList) {
            List<CatalogDb> dbs = new ArrayList<>();
            for (HpCatelog hpCatelog : catalogList) {
                dbs.add(new CatalogDb().assignment(hpCatelog));
            }
            CatalogCache.getInstance().saveAll(dbs);
        }
    }

    private void saveSheetTemplates(final List<HpSheetTemplete> sheetTemplateList) {
        if (null != sheetTemplateList) {
            List<SheetTempleteDb> dbs = new ArrayList<>();
            for (HpSheetTemplete sheetTemplete : sheetTemplateList) {
                dbs.add(new SheetTempleteDb().assignment(sheetTemplete));
            }
            SheetTempleteCache.getInstance().saveAll(dbs);
        }
    }

    private void saveSheetCatalogs(final List<HpSheetCatelog> sheetCatalogList) {
        if (null != sheetCatalogList) {
            List<SheetCatalogDb> dbs = new ArrayList<>();
            for (HpSheetCatelog sheetCatalog : sheetCatalogList) {
                dbs.add(new SheetCatalogDb().assignment(sheetCatalog));
            }
            SheetCatalogCache.getInstance().saveAll(dbs);
        }
    }

    private void saveThemes(final List<HpTheme> themes) {
        if (null != themes) {
            List<ThemeDb> dbs = new ArrayList<>();
            for (HpTheme hpTheme : themes) {
                dbs.add(new ThemeDb().assignment(hpTheme));
            }
            ThemeCache.getInstance().saveAll(dbs);
        }
    }

    private void saveCountryExchanges(final List<HpCountryExchange> countryExchanges) {
        if (null != countryExchanges) {
            List<CountryExchangeDb> dbs = new ArrayList<>();
            for (HpCountryExchange countryExchange : countryExchanges) {
                dbs.add(new CountryExchangeDb().assignment(countryExchange));
            }
            CountryExchangeCache.getInstance().saveAll(dbs);
        }
    }

    private void saveExchangeRates(final List<HpExchangeRate> exchangeRates) {
        if (null != exchangeRates) {
            List<ExchangeRateDb> dbs = new ArrayList<>();
            for (HpExchangeRate exchangeRate : exchangeRates) {
                dbs.add(new ExchangeRateDb().assignment(exchangeRate));
            }
            ExchangeRateCache.getInstance().saveAll(dbs);
        }
    }

    private void saveBillBudgets(List<HpUserBillBudget> budgets) {
        if (null != budgets) {
            List<UserBillBudgetDb> budgetDbs = new ArrayList<>();
            for (HpUserBillBudget budget : budgets) {
                // The sync status is set on the API object before copying, so the stored row
                // carries 9.
                budget.setSyncstatus(9);
                budgetDbs.add(new UserBillBudgetDb().assignment(budget));
            }
            UserBillBudgetManager.getInstance().saveBudgets(budgetDbs);
        }
    }

    private void saveBills(List<HpUserBill> bills) {
        if (null != bills) {
            List<UserBillDb> apiBills = new ArrayList<>();
            for (HpUserBill bill : bills) {
                // Status -1 deletes the local bill by both the server id and cid.
                if ( bill.getStatus() == -1 ) {
                    MergeSheetDao.getInstance().deleteBill(bill.getId(), bill.getCid());
                } else {
                    bill.setSyncstatus(9);
                    // Matches a local bill by cid first and writes the server id onto it. Without
                    // a match it looks the bill up by server id instead.
                    UserBillDb oldBill = MergeSheetDao.getInstance().findBill(bill.getCid());
                    if (null != oldBill) {
                        MergeSheetDao.getInstance().updateBillId(bill.getId(), bill.getCid());
                    } else {
                        oldBill = MergeSheetDao.getInstance().findBill(bill.getId());
                    }
                    UserBillDb apiBill = new UserBillDb().assignment(bill);
                    // A matched local bill keeps its own uid and status, and its files are moved
                    // over; every other field comes from the server.
                    if (null != oldBill) {
                        apiBill.setUid( oldBill.getUid() );
                        apiBill.setStatus( oldBill.getStatus() );
                        copyBillFiles(oldBill, bill);
                    }
                    apiBills.add(apiBill);
                }
            }
            // The preference is turned off only when at least one non-deleted bill arrived.
            if( apiBills.size() > 0 ) {
                new PreferenceHelper(MyApplication.getInstance()).put("example_new", false);
            }
            // saveAll is called even when every bill was a deletion and the list is empty.
            MergeSheetDao.getInstance().saveAll(apiBills);
        }
    }

    private void copyBillFiles(UserBillDb oldBill, HpUserBill apiBill) {
        // Images are re-keyed with size 1; the sound is moved only when the server returned a
        // sound name.
        uploadImage(oldBill.getPic(), apiBill.getPic(), 1);
        if (StringUtils.isNotEmpty(apiBill.getSound())) {
            moveSoundFile(oldBill, apiBill.getSound());
        }
    }

    /**
     * Does not upload anything. It copies the cached local image from the ImageLoader disk cache
     * to the key built from the server picture path, so the server URL resolves to the existing
     * bytes. It also drops the local path from FileCache. A missing cache entry or file does
     * nothing, and exceptions are only printed.
     */
    private void uploadImage(String dbPic, String pic, int imageSize) {
        if (StringUtils.isNotEmpty(dbPic)) {
            if( !dbPic.startsWith("file://") ) dbPic = "file://" + dbPic;
            File dbFile = ImageLoader.getInstance().getDiskCache().get(dbPic);
            if (null != dbFile) try {
                if (dbFile.exists()) {
                    FileCache.getInstance().remove( dbPic.replace("file://", "") );
                    FileInputStream fis = new FileInputStream(dbFile);
                    try {
                        String realUrl = ImageUrlBuilder.buildUrl( ActivityStackManager.getInstance().getTopActivity(), pic, imageSize);
                        Logger.log( taskName, "服务端返回的图片地址为：" + realUrl) ;
                        Logger.log( taskName,"合成的图片地址为：" + dbPic ) ;
                        ImageLoader.getInstance().getDiskCache().save(realUrl, fis, null);
                    } finally {
                        // The stream is closed even when saving to the cache throws.
                        fis.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renames the local sound file to the path built from the server sound name. Nothing happens
     * when the old path is empty, already equal to the new one, or missing. The rename result is
     * only logged.
     */
    private void moveSoundFile(UserBillDb oldBill, String sound) {
        String newFile = FileUtils.getInstance().getLocalSoundPath(sound);
        boolean result = false;
        if (StringUtils.isNotEmpty(oldBill.getSound()) && !oldBill.getSound().equals(newFile)) {
            File oldFile = new File(oldBill.getSound());
            if (oldFile.exists()) {
                result = oldFile.renameTo(new File(newFile));
                Logger.log( taskName, "音频文件移动" + (result ? "成功" : "失败") + "；路径为：" + newFile);
            }
        }
    }

    private void savePayChannels(List<HpUserPayChannel> payChannels) {
        if (null != payChannels) {
            List<UserPayChannelDb> dbs = new ArrayList<>();
            for (HpUserPayChannel channel : payChannels) {
                // Every server record saved through the pay channel, catalog, member, child, share
                // and sheet savers is first marked with sync status 9.
                channel.setSyncstatus(9);
                dbs.add(new UserPayChannelDb().assignment(channel));
            }
            UserPayChannelManager.getInstance().saveChannels(dbs);
        }
    }


    private void saveUserSheetCatalogs(List<HpUserSheetCatelog> sheetCatalogList) {
        if (null != sheetCatalogList) {
            List<UserSheetCatalogDb> dbs = new ArrayList<>();
            for (HpUserSheetCatelog hpUserSheetCatelog : sheetCatalogList) {
                hpUserSheetCatelog.setSyncstatus(9);
                dbs.add(new UserSheetCatalogDb().assignment(hpUserSheetCatelog));
            }
            CatalogDao.getInstance().saveAll(dbs);
        }
    }

    private void saveSheetMembers( List<HpUserSheetMember> members ) {
        if (null != members) {
            List<UserMemberDb> dbs = new ArrayList<>();
            for(HpUserSheetMember hpUserSheetMember : members) {
                hpUserSheetMember.setSyncstatus(9);
                dbs.add(new UserMemberDb().assignment(hpUserSheetMember));
            }
            UserMemberManager.getInstance().saveMembers(dbs);
        }
    }

    private void saveSheetChildren(List<HpUserSheetChild> children) {
        if( null != children ) {
            List<UserSheetChildDb> dbs = new ArrayList<>();
            for(HpUserSheetChild hpUserSheetChild : children) {
                // Deleted children are removed by id. The others re-key their cached background
                // image with size 4 when a local row already exists.
                if( hpUserSheetChild.getStatus() == -1 ) {
                    InvestmentDataManager.getInstance().deleteById( hpUserSheetChild.getId() );
                }
                else {
                    hpUserSheetChild.setSyncstatus(9);
                    UserSheetChildDb old = InvestmentDataManager.getInstance().findById(hpUserSheetChild.getId());
                    if( null != old  ) {
                        uploadImage( old.getBg_image(), hpUserSheetChild.getBg_image(), 4 );
                    }
                    dbs.add(new UserSheetChildDb().assignment(hpUserSheetChild));
                }
            }
            InvestmentDataManager.getInstance().saveAll(dbs);
        }
    }

    private void saveUserSheetShares( List<HpUserSheetShare> shares ){
        if (null != shares) {
                List<UserSheetShareDb> dbs = new ArrayList<>();
                for(HpUserSheetShare hpUserSheetShare : shares) {
                    hpUserSheetShare.setSyncstatus(9);
                    dbs.add(new UserSheetShareDb().assignment(hpUserSheetShare));
            }
            SheetMemberDao.getInstance().saveAll(dbs);
        }
    }

    private void saveUserSheets( final List<HpUserSheet> userSheets ) {
        if (null != userSheets) {
            List<UserSheetDb> dbs = new ArrayList<>();
            List<UserSheetDb> oldSheets = new ArrayList<>();
            for (HpUserSheet userSheet : userSheets) {

                // Deleted sheets are removed, collected for the end-of-run notification, and have
                // their currency info dropped.
                if( userSheet.getStatus() == -1 ) {
                    SheetDao.getInstance().deleteById(userSheet.getId());
                    getDeletedSheets().add( new UserSheetDb().assignment(userSheet) );
                    // 删除账本时从服务端同步时去掉汇率本地数据
                    CurrencyTacticsUtil.getInstance().removeCurrencyInfo(userSheet.getId());
                }
                else {
                    userSheet.setSyncstatus(9);
                    // Two separate copies are made: dbSheet is written to the database and
                    // newSheet goes to the pending list for the controller.
                    UserSheetDb dbSheet = new UserSheetDb().assignment(userSheet);
                    UserSheetDb newSheet = new UserSheetDb().assignment(userSheet) ;

                    UserSheetDb oldSheet = SheetDao.getInstance().findById(userSheet.getId());
                    // Unknown sheets are inserted in one batch. Known sheets are updated in one
                    // batch and also reported as pending.
                    if( oldSheet == null ) {
                        dbs.add( dbSheet );
                    }
                    else {
                        oldSheets.add( dbSheet );
                        getPendingSheets().add( newSheet );

                        // 币种与本地不同且本地有汇率信息时，先去掉再重新记录
                        if( !oldSheet.getCurrency().equals( dbSheet.getCurrency() ) &&
                                CurrencyTacticsUtil.getInstance().getCurrencyInfo(userSheet.getId()) != null ) {
                            // The template is looked up by the server's template id to get its
                            // allow-location flag for the new currency record.
                            SheetTempleteDb sheetTempleteDb = SheetTempleteCache.getInstance().findById(userSheet.getSheet_templete_id());
                            CurrencyTacticsUtil.getInstance().removeCurrencyInfo(userSheet.getId());
                            CurrencyTacticsUtil.getInstance().recordCurrency( userSheet.getId(), userSheet.getCurrency(), sheetTempleteDb.getAllow_location_currentcy() );
                        }
                    }
                }

            }
            // Currency info is saved once after the loop, even when nothing changed.
            CurrencyTacticsUtil.getInstance().saveCurrencyInfos();
            if (dbs.size() > 0) {
                SheetDao.getInstance().insertAll(dbs);
            }

            if(  oldSheets.size() > 0 ) {
                SheetDao.getInstance().updateAll(oldSheets);
            }
        }
    }

    /**
     * Accumulates across all rounds and is set back to null after continueSync reports it.
     */
    private List<UserSheetDb> deletedSheets;
    /**
     * Filled for sheets that already existed locally; continueSync reports it but does not reset
     * it.
     */
    private List<UserSheetDb> pendingSheets;
    private UserSheetDb newSheet;
    /**
     * Read only for TASK_TYPE_SYNC_BY_MAP.
     */
    private HashMap<String, Object> paramMap;


    /**
     * Lazily created so the savers can append without null checks.
     */
    private List<UserSheetDb> getDeletedSheets() {
        if ( null == deletedSheets ) {
            deletedSheets = new ArrayList<>();
        }
        return deletedSheets;
    }

    private List<UserSheetDb> getPendingSheets() {
        if ( null == pendingSheets ) {
            pendingSheets = new ArrayList<>();
        }
        return pendingSheets;
    }

    @Override
    public void setListener(ResultCallback<Task> listener) {
        this.listener = listener;
    }

    private void notifySyncFinished() {
        // Event code 36 carries this task's hashCode, the same value passed along with each
        // syncAll request.
        EventBus.getDefault().post(new EventMessage(36, this.hashCode()));
        // The elapsed time is logged in seconds; for example, 2350 ms prints 2.35.
        Logger.log(taskName, "同步已执行完毕！！！耗时：" + ((System.currentTimeMillis() - startTime) / 1000.0) + " 秒");
        if (null != listener) {
            listener.onComplete(this);
        }
    }
}
