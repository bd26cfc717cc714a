/*
 * Saves or deletes one bill according to a type code and tells listeners over EventBus. -2 deletes
 * the bill with its sound file, -1 deletes it through the merged-sheet DAO, -4 also saves a child
 * record for a borrowing entry, and any other value saves it normally. Afterwards, if the bill's
 * sheet has members, all bills of that sheet go to a SyncTask. The callback, which syncBillList
 * casts to Context, receives the task at the end of run.
 */
package com.selravo.wjz.common.task;

import android.content.Context;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.dao.InvestmentDataManager;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.dao.SheetMemberDao;
import com.selravo.wjz.dao.UserMemberManager;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.model.api.HpUserBill;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.database.BorrowingBillClass;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.FileCache;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BillSaveTask implements  Task {
    private final String tag="TaskBillEvent";
    private UserBillDb userBill;
    private int type;
    private ResultCallback<Task> callback;
    public BillSaveTask(UserBillDb userBill, int type) {
        this.userBill = userBill;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == -2) {
            deleteBill();
        } else {
            // The id capture and the exchange-rate fix apply only to non-delete types.
            long id = userBill.getId();
            // An infinite exchange rate is replaced by 1.00 before anything is stored.
            if ( userBill.getExchange()==Double.POSITIVE_INFINITY){
                userBill.setExchange(1.00);
            }
            switch (type){
                case -1:
                    MergeSheetDao.getInstance().delete(userBill);
                    // Restores the id captured before the DAO call, so the event payload built
                    // from userBill carries the original id whatever the DAO does to it.
                    userBill.setId(id);
                    postEvent(6);
                    break;
                case -4://借贷保存到新表
                    // The child record is built from the bill and its id is linked into the bill
                    // before either is saved; the child's id is restored after its save, just like
                    // the bill's.
                    UserSheetChildDb userSheetChildDb=new UserSheetChildDb().assignment(userBill);
                    long childId = userSheetChildDb.getId();
                    userBill.setUser_sheet_child_id(userSheetChildDb.getId());
                    InvestmentDataManager.getInstance().save(userSheetChildDb);
                    userSheetChildDb.setId(childId);
                    // 保存到账单表、发送通知
                    MergeSheetDao.getInstance().save(userBill);
                    BorrowingBillClass borrowingBillClass=toBorrowingBill(userSheetChildDb);
                    // Type 5 carries a summary of the child record, not of the bill.
                    EventBus.getDefault().post(new EventMessage(5,borrowingBillClass));
                    saveLastBillTime();
                    break;
                default:
                    MergeSheetDao.getInstance().save(userBill);
                    userBill.setId(id);
                    saveLastBillTime();
                    // Only the default branch counts the save toward the record statistics and
                    // posts type 4.
                    countRecord();
                    postEvent(4);
                    break;
            }
        }
        // Runs after every type, delete included, so a sheet that has members is synced after any
        // change.
        if(SheetMemberDao.getInstance().countBySheetId(userBill.getUser_sheet_id())>0){
            syncBillList();
        }
        callback.onResult(BillSaveTask.this);
    }
    private BorrowingBillClass toBorrowingBill(UserSheetChildDb userSheetChildDb) {
        BorrowingBillClass borrowingBillClass=new BorrowingBillClass();
        borrowingBillClass.setId(userSheetChildDb.getId());
        borrowingBillClass.setBg_image(userSheetChildDb.getBg_image());
        borrowingBillClass.setCreated(userSheetChildDb.getCreated());
        borrowingBillClass.setMemberName(userSheetChildDb.getName());
        return borrowingBillClass;
    }
    private void postEvent(int typeAdd) {
        EventBus.getDefault().post(new EventMessage(typeAdd,buildRespBillAdd()));
    }
    private RespBillAdd buildRespBillAdd() {
        RespBillAdd respBillAdd=new RespBillAdd();
        respBillAdd.setData(new UserBill().assignment(userBill));
        return respBillAdd;
    }

    /**
     * 账单保存到本地后，账本有成员时同步该账本的账单
     */
    private void syncBillList() {
        HashMap<String, Object> syncMap = new HashMap<>();
        syncMap.put("user_bill_max_updated", UserMemberManager.getInstance().getLatestVersion(userBill.getUser_sheet_id()));
        List<UserBillDb> bills = MergeSheetDao.getInstance().listBillsBySheet(userBill.getUser_sheet_id());
        if (bills != null && bills.size() > 0) {
            syncMap.put("user_bill_list", toHpUserBills(bills));
            syncMap.put("user_sheet_id",userBill.getUser_sheet_id());
        }
        // The map always holds the max-updated entry, so its size exceeds 1 only when the sheet
        // still has bills; a sheet left with no bills starts no SyncTask.
        if(syncMap.size()>1) {
            Navigator.runTask((Context) callback, new SyncTask(syncMap,0));
        }
    }

    private List<HpUserBill> toHpUserBills(List<UserBillDb> bills) {
        List<HpUserBill> hpUserBills = new ArrayList<>();
        for (UserBillDb userBillDb : bills) {
            HpUserBill hpUserBill = new HpUserBill().assignment(userBillDb);
            //多媒体文件
            if (hpUserBill.getSyncstatus() == 0 || hpUserBill.getSyncstatus() == 1) {
                hpUserBill.setSoundfile(resolveFile(hpUserBill.getSound()));
                hpUserBill.setPicfile(resolveFile(hpUserBill.getPic()));
            }
            hpUserBills.add(hpUserBill);
        }
        return hpUserBills;
    }

    private File resolveFile(String fileUrl) {
        if (StringUtils.isNotEmpty(fileUrl)) {
            if (fileUrl.startsWith("file://")) {
                fileUrl = fileUrl.replace("file://", "");
            }
            File file = new File(fileUrl);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }


    /**
     * 删除账单
     */
    private void deleteBill() {
        // The sound file is removed before the row, and type 17 carries only the bill id.
        if (StringUtils.isNotEmpty(userBill.getSound())) {
            String sound = FileUtils.getInstance().getFilePath(userBill.getSound());
            FileCache.getInstance().delete(sound);
        }
        MergeSheetDao.getInstance().deleteById(userBill.getId());
        EventBus.getDefault().post(new EventMessage(17, userBill.getId()));
    }

    private synchronized void countRecord() {
        PreferenceHelper helper = new PreferenceHelper(MyApplication.getInstance());
        int count = helper.get("record_count", 0) + 1;
        helper.put("record_count", count);
        // Type 20 is posted only when the running total reaches 1, 3, 6 or 8, so the 5th save
        // posts nothing.
        switch (count) {
            case 1:
            case 3:
            case 6:
            case 8:
                EventBus.getDefault().post(new EventMessage(20, count));
                break;
        }
        // record_count_hand counts consecutive saves with way 0 and resets to 0 on any other way.
        if (userBill.getWay() == 0) {   //手输
            int count_hand = helper.get("record_count_hand", 0) + 1;
            helper.put("record_count_hand", count_hand);
        } else {
            helper.put("record_count_hand", 0);
        }
    }

    private void saveLastBillTime() {
        PreferenceHelper helper = new PreferenceHelper(MyApplication.getInstance());
        // Written by both save branches, in epoch milliseconds.
        helper.put("last_bill_time", System.currentTimeMillis());
    }

    @Override
    public void setCallback(ResultCallback<Task> callback) {
        this.callback=callback;
    }
}
