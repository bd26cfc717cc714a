/*
 * Manages pay channel rows through a greenDAO singleton, scoped by user id rather than by sheet.
 * Rows with uid 0 are shared: findChannelByName, listActiveChannels and getLastUpdateTime accept
 * them alongside the user's own rows. markChannelDeleted soft-deletes a row with status -1, which
 * listActiveChannels then drops. listUnsyncedChannels and getLastUpdateTime read the syncstatus
 * column for sync. listChannelsWithBills uses raw SQL to find the channels used by non-deleted
 * bills of the getBookId() sheet.
 */
package com.selravo.wjz.dao;

import android.database.Cursor;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.greendao.UserPayChannelDbDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class UserPayChannelManager extends BaseDaoCache<UserPayChannelDbDao> {


    private static class InstanceHolder {
        private static UserPayChannelManager instance = new UserPayChannelManager(MyApplication.getInstance().getDaoSession().getUserPayChannelDbDao());
    }

    public static UserPayChannelManager getInstance(){
        return InstanceHolder.instance;
    }

    private UserPayChannelManager(UserPayChannelDbDao dao) {
        super(dao,"user_pay_channel");
    }

    /**
     * Follows the same rule as member deletion: syncstatus 0 stays 0, any other value becomes -1,
     * and status is set to -1. Unknown ids are ignored.
     */
    public synchronized void markChannelDeleted(long id){
        QueryBuilder<UserPayChannelDb> builder= getDao().queryBuilder();
        builder= builder.where(UserPayChannelDbDao.Properties.Id.eq(id));

        UserPayChannelDb db=builder.unique();
        if(db!=null){
            if(db.getSyncstatus()!=0){
                db.setSyncstatus(-1);
            }
            db.setStatus(-1);
            getDao().update(db);
        }
    }

    /**
     * group by b.id lists each channel once. Only id and name are set on the returned objects,
     * with no sheet id, and a failed query returns whatever was read before the error.
     */
    public List<UserPayChannelDb> listChannelsWithBills(){
        List<UserPayChannelDb> userPayChannelDbList=new ArrayList<>();
        long sheetId = getBookId();
        String sql="select b.id," +
                "b.name from user_bill a," +
                "user_pay_channel b " +
                "where a.user_pay_channel_id=b.id" +
                " and a.user_sheet_id="+sheetId +
                " and a.status>-1" +
                " group by b.id;";

        Cursor c = null;
        try {
            c = getDaoSession().getDatabase().rawQuery(sql,null);
            int count = c.getCount();
            c.moveToFirst();
            for(int i=0;i<count;++i){
                UserPayChannelDb db=new UserPayChannelDb();
                db.setId(c.getLong(0));
                db.setName(c.getString(1));
                c.moveToNext();
                userPayChannelDbList.add(db);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(c!=null){
                c.close();
            }
        }
        return userPayChannelDbList;
    }



    /**
     * The caller supplies the uid, and rows with uid 0 also match. When both kinds exist, limit(1)
     * returns just one of them.
     */
    public UserPayChannelDb findChannelByName(long uid,String name){

        WhereCondition j1 = getDao().queryBuilder().or(UserPayChannelDbDao.Properties.Uid.eq(uid), UserPayChannelDbDao.Properties.Uid.eq(0));

        QueryBuilder<UserPayChannelDb> builder= getDao().queryBuilder();
        builder= builder.
                where(UserPayChannelDbDao.Properties.Name.eq(name),j1).limit(1);
        return builder.unique();
    }



    public void saveChannel(UserPayChannelDb db){
         getDao().insertOrReplace(db);
    }

    public UserPayChannelDb findChannelById(long id){
        // load looks up by primary key and returns null for an unknown id.
        return getDao().load(id);
    }


    public void saveChannels(List<UserPayChannelDb> dbList){
        getDao().insertOrReplaceInTx(dbList);
    }

    /**
     * Returns every channel with status above -1 that belongs to getUserId() or has uid 0.
     */
    public List<UserPayChannelDb> listActiveChannels(){
        QueryBuilder<UserPayChannelDb> builder= getDao().queryBuilder();

        WhereCondition j1 = builder.or(UserPayChannelDbDao.Properties.Uid.eq(getUserId()), UserPayChannelDbDao.Properties.Uid.eq(0));
        builder= builder.where(
                UserPayChannelDbDao.Properties.Status.gt(-1),j1);
        return builder.list();
    }

    public List<UserPayChannelDb> listUnsyncedChannels(){
        QueryBuilder<UserPayChannelDb> builder= getDao().queryBuilder();
        // Unlike the budget and member versions, this is not limited to one sheet. It covers all
        // of the user's rows with syncstatus below 9.
        builder= builder.where(UserPayChannelDbDao.Properties.Uid.eq(getUserId()), UserPayChannelDbDao.Properties.Syncstatus.lt(9));
        return builder.list();
    }


    /*获取数据库中当前同步的最新版本*/
    public long getLastUpdateTime() {
        //得到本地未修改过的mark
        QueryBuilder<UserPayChannelDb> qb=getDao().queryBuilder();
        // Selects rows with uid 0 whatever their syncstatus, plus the user's rows with a nonzero
        // syncstatus. The method returns the newest Updated value among them, or 0.
        WhereCondition jb=qb.or(
                UserPayChannelDbDao.Properties.Syncstatus.gt(0),
                UserPayChannelDbDao.Properties.Syncstatus.lt(0));
        WhereCondition jc=qb.and(
                UserPayChannelDbDao.Properties.Uid.eq(getUserId()),
                jb);

        WhereCondition jd=qb.or(
                UserPayChannelDbDao.Properties.Uid.eq(0),
                jc);

        QueryBuilder<UserPayChannelDb> qc=getDao().queryBuilder();
        qc=qc.where(
                jd);
        qc=qc.orderDesc(UserPayChannelDbDao.Properties.Updated).limit(1);

        long updated = 0;
        UserPayChannelDb c=qc.unique();
        if(c!=null){
            updated=c.getUpdated();
        }
        return updated;
    }

}
