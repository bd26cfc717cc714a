/*
 * Merges a source account sheet into a target sheet and then deletes the source. If either sheet
 * is missing, it reports failure at once. If the currencies differ, it first asks UserApi for an
 * exchange rate and starts the merge from the response. The background merge loads the source
 * bills once. Member and catalog merging rewrite ids inside that shared list, and only the final
 * bill step saves it, so the steps must stay in this order. The exchangeRate field links the rate
 * request to the background work, and the callback must be set before execute.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import com.selravo.wjz.common.Logger;
import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.dao.ExchangeRateCache;
import com.selravo.wjz.dao.InvestmentDataManager;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.dao.UserMemberManager;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.utils.CatalogCache;
import com.selravo.wjz.utils.CurrencyTacticsUtil;
import com.selravo.wjz.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 合并账本
 */
public class UserSheetMergeTask implements Task {

    private ResultCallback<Task> callback;
    private final String tag = "TaskFuseUserSheetEvent";
    private long sourceSheetId;
    private long targetSheetId;
    /**
     * Stays 0 on the same-currency path, or when neither the response nor the cache gives a rate;
     * 0 makes the merge move bills without conversion.
     */
    private double exchangeRate; //汇率

    /**
     * Arguments come target first, then source.
     */
    public UserSheetMergeTask(long targetSheetId, long sourceSheetId) {
        this.targetSheetId = targetSheetId;
        this.sourceSheetId = sourceSheetId;
    }

    @Override
    public void execute() {
        mergeSheets();
    }

    private void mergeSheets() {
        UserSheetDb targetSheet = SheetDao.getInstance().getSheet(targetSheetId);
        UserSheetDb sourceSheet = SheetDao.getInstance().getSheet(sourceSheetId);
        // On this path the controller and the task callback are told about the failure. No background merge starts.
        if (targetSheet == null || sourceSheet == null) {
            UserSheetController.getInstance().notifyOwnerChanged(false, targetSheetId);
            notifyCallback();
            Logger.log(tag, "账本不存在，合并账本失败");
        } else if (!targetSheet.getCurrency().equals(sourceSheet.getCurrency())) {
            // Asynchronous: the merge starts, or fails, inside the API response handler.
            fetchExchangeRate(sourceSheet.getCurrency(), targetSheet.getCurrency());
        } else {
            // exchangeRate is still 0 here, so bills are moved as they are.
            mergeInBackground(sourceSheet.getCurrency(), targetSheet.getCurrency());
        }
    }

    @Override
    public void setCallback(ResultCallback<Task> callback) {
        this.callback = callback;
    }

    /**
     * 后台合并
     * @param sourceCurrency 原货币
     * @param targetCurrency 目的货币
     */
    private void mergeInBackground(final String sourceCurrency, final String targetCurrency) {
        // Progress steps 1, 5, 10, 20, 30 and 100 are only logged. doInBackground has no path that
        // returns false.
        new AsyncTask<Void, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                //移除缓存
                CurrencyTacticsUtil.getInstance().removeCurrencyInfo(sourceSheetId);
                publishProgress(1);
                //查询所有账单，减少查询次数
                List<UserBillDb> billList = MergeSheetDao.getInstance().loadBills(sourceSheetId);
                publishProgress(5);
                //合并子模块表
                mergeChildSheets();
                publishProgress(10);
                //合并成员
                mergeMembers(billList);
                publishProgress(20);
                //合并分类
                mergeCatalogs(billList);
                publishProgress(30);
                //合并账单
                if (exchangeRate == 0) {
                    mergeBills(billList);
                } else {
                    convertBillCurrency(billList, sourceCurrency, targetCurrency);
                }
                // The source sheet is deleted only after its bills have been saved to the target.
                SheetDao.getInstance().deleteSheet(sourceSheetId);
                publishProgress(100);
                return true;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                logProgress(values);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onDone(result);
            }

            // Runs on the main thread. The controller is notified before the task callback: the
            // source sheet is gone as a deleted one is (code 3), then the target has changed.
            protected void onDone(Boolean result) {
                UserSheetController.getInstance().setCurrentSheet(SheetDao.getInstance().getSheet(sourceSheetId), 3);
                UserSheetController.getInstance().notifyOwnerChanged(result, targetSheetId);
                notifyCallback();
                Logger.log(tag, "合并账本" + (result ? "成功" : "失败"));
            }

            protected void logProgress(Integer... values) {
                // Logs, for example, "合并账本进度：30%".
                Logger.log(tag, "合并账本进度：" + values[0] + "%");
            }

        }.execute();

    }

    /**
     * 获取汇率
     * @param srcCurrency 原货币
     * @param dstCurrency 目的货币
     */
    private void fetchExchangeRate(final String srcCurrency, final String dstCurrency) {
        // Only a "0000" status continues to the merge. Any other status shows the message, and the
        // controller and callback are told of the failure. The rate comes from the response first, then from the cached
        // source-to-target rate. If neither exists, it stays 0.
        UserApi.changeCurrency(srcCurrency, dstCurrency, sourceSheetId, new ApiCallback<RespTBase>() {
            @Override
            public void onResponse(RespTBase respTBase) {
                if ("0000".equals(respTBase.getStatus())) {
                    // The response data is read as a Gson LinkedTreeMap; Gson stores untyped JSON
                    // numbers as Double, hence the cast.
                    Double d = (Double) ((com.google.gson.internal.LinkedTreeMap) respTBase.getData()).get("exchange_rate");
                    if (d != null) {
                        exchangeRate = d.doubleValue();
                    } else {
                        // The cache lookup uses the same source-to-target direction as the
                        // request.
                        ExchangeRateDb exchangeRateDb = ExchangeRateCache.getInstance().findRate(srcCurrency, dstCurrency);
                        if (exchangeRateDb != null) {
                            exchangeRate = exchangeRateDb.getExchange();
                        }
                    }
                    mergeInBackground(srcCurrency, dstCurrency);
                } else {
                    Toaster.getInstance().show(respTBase.getMessage());
                    UserSheetController.getInstance().notifyOwnerChanged(false, targetSheetId);
                    notifyCallback();
                }
            }
        }, hashCode());
    }

    /**
     * 合并子账本数据
     */
    private void mergeChildSheets() {
        // Child sheets are retargeted without any matching against the target.
        List<UserSheetChildDb> childSheetList = InvestmentDataManager.getInstance().listChildSheets(sourceSheetId);
        for (UserSheetChildDb childSheet : childSheetList) {
            childSheet.setUser_sheet_id(targetSheetId);
            //同步状态9重置为1
            if (childSheet.getSyncstatus() == 9) {
                childSheet.setSyncstatus(1);
            }
        }
        InvestmentDataManager.getInstance().saveChildSheets(childSheetList);
        Logger.log(tag, "子账本合并完成，总计：" + childSheetList.size() + "条数据");
    }

    /**
     * 合并成员
     * 目标账本没有的成员移入目标账本，目标账本中状态为-1的同名成员恢复，并将相应账单的成员id改为目标账本的成员id
     */
    private void mergeMembers(List<UserBillDb> billList) {
        //主要将原账本的成员id改为目标账本的成员id
        List<UserMemberDb> sourceMemberList = UserMemberManager.getInstance().listMembersOfSheet(sourceSheetId);
        List<UserMemberDb> resultMemberList = new ArrayList<>();
        for (UserMemberDb sourceMember : sourceMemberList) {
            // Members are matched by name within the target sheet.
            UserMemberDb targetMember = UserMemberManager.getInstance().findMemberByNameInSheet(targetSheetId, sourceMember.getName());
            // With no match, the source member record itself moves, keeping its id, so its bills
            // need no remapping.
            if (targetMember == null) {
                sourceMember.setUser_sheet_id(targetSheetId);
                //同步状态9重置为1
                if (sourceMember.getSyncstatus() == 9) {
                    sourceMember.setSyncstatus(1);
                }
                resultMemberList.add(sourceMember);
            } else {
                //若目标账本的同名成员状态为-1，则将其恢复
                if (targetMember.getStatus() == -1) {
                    targetMember.setStatus(sourceMember.getStatus());
                    targetMember.setSyncstatus(1);
                    resultMemberList.add(targetMember);
                }
                //将原成员的账单成员id置为目的账本对应的成员id
                remapMemberId(billList, sourceMember.getId(), targetMember.getId());
            }
        }
        // The "新增" count includes revived target members as well as moved ones.
        Logger.log(tag, "账本成员合并完成，总计：" + sourceMemberList.size() + "个成员，" +
                "目标账本新增" + resultMemberList.size() + "个成员");
        UserMemberManager.getInstance().updateMembers(resultMemberList);
    }

    /**
     * 将账单中的成员id旧值替换为新值
     * @param billList 原账单
     * @param oldId 改前id
     * @param newId 改后id
     */
    private void remapMemberId(List<UserBillDb> billList, long oldId, long newId) {
        for (UserBillDb bill : billList) {
            if (bill.getUser_member_id()==oldId) {
                bill.setUser_member_id(newId);
                //更新同步状态
                if (bill.getSyncstatus() == 9) {
                    bill.setSyncstatus(1);
                }
            }
        }
    }

    /**
     * 合并分类
     * 目标账本没有的分类移入目标账本，目标账本中状态为-1的同名分类恢复，并将相应账单的分类id改为目标账本的分类id
     */
    private void mergeCatalogs(List<UserBillDb> billList) {
        //主要将原账本的分类id改为目的账本的分类id
        List<UserSheetCatalogDb> sourceCatalogList = CatalogDao.getInstance().listCatalogs(sourceSheetId);
        List<UserSheetCatalogDb> resultCatalogList = new ArrayList<>();
        for (UserSheetCatalogDb sourceCatalog : sourceCatalogList) {
            // Catalogs match on both the income flag and the name, so an income and an expense
            // catalog with the same name stay separate.
            UserSheetCatalogDb targetCatalog = CatalogDao.getInstance().findCatalog(targetSheetId, sourceCatalog.getIsincome(), sourceCatalog.getName());
            if (targetCatalog == null) {
                sourceCatalog.setUser_sheet_id(targetSheetId);
                //同步状态9重置为1
                if (sourceCatalog.getSyncstatus() == 9) {
                    sourceCatalog.setSyncstatus(1);
                }
                resultCatalogList.add(sourceCatalog);
            } else {
                //若目标账本的同名分类状态为-1，则将其恢复
                if (targetCatalog.getStatus() == -1) {
                    targetCatalog.setStatus(sourceCatalog.getStatus());
                    targetCatalog.setSyncstatus(1);
                    resultCatalogList.add(targetCatalog);
                }
                //将原分类的账单分类id置为目的账本对应的分类id
                remapCatalogId(billList, sourceCatalog.getCatalog_id(), targetCatalog.getCatalog_id());
            }
        }
        Logger.log(tag, "账本分类合并完成，总计：" + sourceCatalogList.size() + "条数据，" +
                "目标账本新增" + resultCatalogList.size() + "个分类");
        //若当前账本是目标账本，需更新缓存
        if (targetSheetId == UserSheetController.getInstance().getCurrentSheetId()) {
            LinkedHashMap<Long, UserSheetCatalogDb> itemMap = CatalogCache.getCatalogMap(targetSheetId);
            for (UserSheetCatalogDb sheetCatalogDb : resultCatalogList) {
                itemMap.put(sheetCatalogDb.getCatalog_id(), sheetCatalogDb);
            }
        }
        CatalogDao.getInstance().saveCatalogs(resultCatalogList);
    }

    /**
     * 将账单中的分类id旧值替换为新值
     * @param billList 原账单
     * @param oldId 改前id
     * @param newId 改后id
     */
    private void remapCatalogId(List<UserBillDb> billList, long oldId, long newId) {
        for (UserBillDb bill : billList) {
            // Only catelog1 is compared and rewritten.
            if (bill.getCatelog1() == oldId) {
                bill.setCatelog1(newId);
                //更新同步状态
                if (bill.getSyncstatus() == 9) {
                    bill.setSyncstatus(1);
                }
            }
        }
    }

    /**
     * 合并账单
     */
    private void mergeBills(List<UserBillDb> billList) {
        for (UserBillDb userbillDb : billList) {
            userbillDb.setUser_sheet_id(targetSheetId);
            // The label holds the target id as decimal text, for example "42".
            userbillDb.setKeywords_label("" + targetSheetId);
            //同步状态9重置为1
            if (userbillDb.getSyncstatus() == 9) {
                userbillDb.setSyncstatus(1);
            }
        }
        MergeSheetDao.getInstance().saveBills(billList);
        Logger.log(tag, "账本账单合并完成，总计：" + billList.size() + "条数据");
    }

    /**
     * 将账单货币转换为账本货币
     * @param billList 账单列表
     * @param sourceCurrency 原货币
     * @param targetCurrency 目的货币
     */
    private void convertBillCurrency(List<UserBillDb> billList, String sourceCurrency, String targetCurrency) {
        int progress = 30;
        for (UserBillDb bill : billList) {
            //货币为空时，以原账本的货币为默认货币
            if (StringUtils.isEmpty(bill.getCurrency())) {
                bill.setCurrency(sourceCurrency);
                bill.setAmmount(bill.getCash());
            }

            // Example with rate 7: a source-currency bill with cash 10 gets ammount 10, exchange
            // 1/7 ≈ 0.143, and then cash 70.
            if (bill.getCurrency().equals(sourceCurrency)) {
                bill.setAmmount(bill.getCash());
                bill.setExchange(1.0 / exchangeRate);
            } else if (targetCurrency.equals(bill.getCurrency())) {
                bill.setExchange(1.0);
            } else {
                // For a third currency, the cached rate is looked up from target to bill currency;
                // with no cache entry, the bill's exchange stays unchanged.
                ExchangeRateDb exchangeRateDb = ExchangeRateCache.getInstance().findRate(targetCurrency, bill.getCurrency());
                if (exchangeRateDb != null) {
                    bill.setExchange(exchangeRateDb.getExchange());
                }
            }
            // Cash is multiplied by exchangeRate for every bill, whichever branch ran above.
            bill.setCash(bill.getCash() * exchangeRate);
            bill.setUser_sheet_id(targetSheetId);
            bill.setKeywords_label("" + targetSheetId);
            //同步状态9重置为1
            if (bill.getSyncstatus() == 9) {
                bill.setSyncstatus(1);
            }

            progress++;
        }
        MergeSheetDao.getInstance().saveBills(billList);
    }

    /**
     * Shared by both failure paths and onDone.
     */
    private void notifyCallback() {
        callback.onResult(this);
    }

}
