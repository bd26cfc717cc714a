/*
 * Keeps one greenDAO-backed store of budget rows for the whole app, created on first use through
 * the holder class from the application's DAO session. updateBudget is the main write path. It
 * looks up the newest live row through findLatestBudget, then either edits that row in place or
 * builds a new one tied to the current user, sheet and child id. Sync code reads rows back per
 * sheet through listUnsyncedBudgets and getLatestVersion, and both filter on the syncstatus column
 * that updateBudget sets to 1.
 */
package com.selravo.wjz.dao;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserBillBudgetDb;
import com.selravo.wjz.greendao.UserBillBudgetDbDao;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class UserBillBudgetManager extends BaseDaoCache<UserBillBudgetDbDao> {

    /**
     * Holder idiom: the JVM initializes this class, and so does the DAO lookup, only on the first
     * getInstance call, and only once.
     */
    private static class InstanceHolder {
        private static UserBillBudgetManager instance = new UserBillBudgetManager(MyApplication.getInstance().getDaoSession().getUserBillBudgetDbDao());
    }

    public static UserBillBudgetManager getInstance(){
        return InstanceHolder.instance;
    }

    private UserBillBudgetManager(UserBillBudgetDbDao dao) {
        super(dao,"user_bill_budget");
    }


    public synchronized long saveBudget(UserBillBudgetDb budgetDb){
        return getDao().insertOrReplace(budgetDb);
    }

    public synchronized void saveBudgets(List<UserBillBudgetDb> budgetDbList){
        getDao().insertOrReplaceInTx(budgetDbList);
    }

    /**
     * A negative budget means keep the current amount. With an existing row of 500 and a budget of
     * -1, the row keeps 500 and 500 is returned, while a new row gets 0 instead. The return value
     * is the amount stored after the call.
     */
    public double updateBudget(long useSheetChildId,
                               int status,
                               double budget){
        UserBillBudgetDb db=findLatestBudget(useSheetChildId);
        double budgetCach;
        if(db!=null){
            db.setStatus(status);
            db.setUpdated(System.currentTimeMillis());
            // Marks the edited row as changed locally, so listUnsyncedBudgets and getLatestVersion
            // select it.
            db.setSyncstatus(1);
            if(budget>=0){
                db.setBudget(budget);
            }
            budgetCach=db.getBudget();
            getDao().update(db);
        }else{
            db=new UserBillBudgetDb();
            db.setStatus(status);
            if(budget<0){
                db.setBudget(0);
            }else{
                db.setBudget(budget);
            }
            budgetCach=db.getBudget();
            // A new row takes its uid from UserManager and its sheet id from UserSheetController;
            // created and updated both get the current time.
            db.setId(AppUtils.generateId());
            db.setUid(UserManager.getInstance().getUid());
            db.setUser_sheet_id(UserSheetController.getInstance().getCurrentSheetId());
            db.setUser_sheet_child_id(useSheetChildId);
            db.setCreated(System.currentTimeMillis());
            db.setUpdated(System.currentTimeMillis());
            saveBudget(db);
        }
        return budgetCach;
    }

    public synchronized void deleteBudgetsBySheet(long sheetId){
        QueryBuilder<UserBillBudgetDb> builder= getDao().queryBuilder();
        // executeDeleteWithoutDetachingEntities deletes in SQL and leaves any entities greenDAO
        // already holds in its identity scope in place.
        builder.where(UserBillBudgetDbDao.Properties.Uid.eq(getUserId()), UserBillBudgetDbDao.Properties.User_sheet_id.eq(sheetId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }



    /**
     * Returns null when nothing matches. A positive subSheetId filters by child id; zero or a
     * negative value falls back to the rows whose sheet id equals getBookId().
     */
    public synchronized UserBillBudgetDb findLatestBudget(long subSheetId){
        List<WhereCondition> jList =new ArrayList<>();
        if(subSheetId>0){
            jList.add( UserBillBudgetDbDao.Properties.User_sheet_child_id.eq(subSheetId));
        }else{
            jList.add(UserBillBudgetDbDao.Properties.User_sheet_id.eq(getBookId()));
        }
        QueryBuilder<UserBillBudgetDb> builder= getDao().queryBuilder();
        // Rows with status -1 are skipped. Of the rest, only the most recently updated row is
        // kept, so limit(1) stops unique() from throwing when several rows match.
        return builder.where(UserBillBudgetDbDao.Properties.Status.gt(-1),
                jList.toArray(new WhereCondition[jList.size()])).orderDesc(UserBillBudgetDbDao.Properties.Updated).limit(1).build().unique();
    }


    /** Same as findLatestBudget. */
    public UserBillBudgetDb getBudgetBySheetChildId(long subSheetId) {
        return findLatestBudget(subSheetId);
    }

    public synchronized List<UserBillBudgetDb> listUnsyncedBudgets(long sheetId){
        QueryBuilder<UserBillBudgetDb> builder= getDao().queryBuilder();
       // Limited to the given sheet and the user from getUserId(), with syncstatus below 9.
       return builder.where(UserBillBudgetDbDao.Properties.Uid.eq(getUserId()), UserBillBudgetDbDao.Properties.Syncstatus.lt(9), UserBillBudgetDbDao.Properties.User_sheet_id.eq(sheetId)).list();
    }



    /*获取数据库中当前同步的最新版本*/
    @Override
    public long getLatestVersion(long sheetId) {
        // Stays 0 when the sheet has no row with a nonzero syncstatus.
        long version=0;
        //得到本地未修改过的mark
        QueryBuilder<UserBillBudgetDb> qb=getDao().queryBuilder();
        // Matches any syncstatus other than 0, whether positive or negative.
        WhereCondition jb=qb.or(
                UserBillBudgetDbDao.Properties.Syncstatus.gt(0),
                UserBillBudgetDbDao.Properties.Syncstatus.lt(0));

        QueryBuilder<UserBillBudgetDb> qc=getDao().queryBuilder();
        qc=qc.where(UserBillBudgetDbDao.Properties.User_sheet_id.eq(sheetId),
                jb);
        qc=qc.orderDesc(UserBillBudgetDbDao.Properties.Updated).limit(1);
        UserBillBudgetDb c=qc.unique();
        if(c!=null){
            version=c.getUpdated();
        }
        return version;
    }

}
