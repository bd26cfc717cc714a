/*
 * Wraps the greenDAO member table as an app-wide singleton and offers lookups, soft deletion and
 * sync queries over it. Most queries are scoped by a sheet id. Several also accept rows whose uid
 * and user_sheet_id are both 0, so those rows appear in every sheet. markMemberDeleted flags one
 * row with status -1, which listActiveMembers and listSheetMembersUsed then leave out.
 * deleteMembersBySheet instead removes the current user's rows for a sheet outright.
 * listMembersWithBills uses raw SQL to join member rows with bill rows.
 */
package com.selravo.wjz.dao;

import android.database.Cursor;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserMemberDbDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class UserMemberManager extends BaseDaoCache<UserMemberDbDao> {

    /**
     * Same holder idiom: the instance and its DAO lookup are created once, on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static UserMemberManager instance = new UserMemberManager(MyApplication.getInstance().getDaoSession().getUserMemberDbDao());
    }

    public static UserMemberManager getInstance(){
        return InstanceHolder.instance;
    }

    private UserMemberManager(UserMemberDbDao dao) {
        super(dao,"user_member");
    }

    public synchronized long saveMember(UserMemberDb db){
        return getDao().insertOrReplace(db);
    }

    public UserMemberDb findMemberById(long id){
        QueryBuilder<UserMemberDb> builder= getDao().queryBuilder();
        builder= builder.where(UserMemberDbDao.Properties.Id.eq(id));
       // unique() returns null when no row has this id.
       return builder.unique();
    }

    public UserMemberDb findMemberByName(long sheetId,String name){
        QueryBuilder<UserMemberDb> builder= getDao().queryBuilder();
        builder= builder.
                where(UserMemberDbDao.Properties.User_sheet_id.eq(sheetId),
                        UserMemberDbDao.Properties.Name.eq(name)).limit(1);
        return builder.unique();
    }

    /**
     * Matches the name either within bookId or among rows whose uid and user_sheet_id are both 0.
     * limit(1) makes unique() return a single row when several share the name.
     */
    public UserMemberDb findMemberByNameInSheet(long bookId,String name){
        QueryBuilder<UserMemberDb> builder= getDao().queryBuilder();

        WhereCondition jb = getDao().queryBuilder().and(UserMemberDbDao.Properties.Uid.eq(0), UserMemberDbDao.Properties.User_sheet_id.eq(0));

        WhereCondition jc = getDao().queryBuilder().or(UserMemberDbDao.Properties.User_sheet_id.eq(bookId), jb);

         builder= builder.
                where(UserMemberDbDao.Properties.Name.eq(name),jc).limit(1);
        return builder.unique();
    }


    public void saveMembers(List<UserMemberDb> dbList){
        getDao().insertOrReplaceInTx(dbList);
    }

    public void updateMembers(List<UserMemberDb> dbList){
        getDao().updateInTx(dbList);
    }

    /**
     * A row whose syncstatus is 0 keeps 0, and any other value becomes -1; for example, syncstatus
     * 1 turns into -1. Status always becomes -1, and an unknown id changes nothing.
     */
    public synchronized void markMemberDeleted(long id){
        QueryBuilder<UserMemberDb> builder= getDao().queryBuilder();
        builder= builder.where(UserMemberDbDao.Properties.Id.eq(id));

        UserMemberDb db=builder.unique();
        if(db!=null){
            if(db.getSyncstatus()!=0){
                db.setSyncstatus(-1);
            }
            db.setStatus(-1);
            getDao().update(db);
        }
    }

    /**
     * Only status exactly 1 counts here, unlike the budget and channel queries, which accept
     * anything above -1.
     */
    public List<UserMemberDb> listActiveMembers(long id){
        QueryBuilder<UserMemberDb> builder= getDao().queryBuilder();
        builder= builder.where(UserMemberDbDao.Properties.User_sheet_id.eq(id),UserMemberDbDao.Properties.Status.eq(1));
        return builder.list();
    }


    public List<UserMemberDb> listMembersOfSheet(long id){
        QueryBuilder<UserMemberDb> builder= getDao().queryBuilder();
        builder= builder.where(UserMemberDbDao.Properties.User_sheet_id.eq(id));
        return builder.list();
    }

    /**
     * Returns members with status 1 that either belong to sheetId or have uid and user_sheet_id
     * both 0.
     */
    public List<UserMemberDb> listSheetMembersUsed(long sheetId){
        WhereCondition j1 = getDao().queryBuilder().and(UserMemberDbDao.Properties.Uid.eq(0), UserMemberDbDao.Properties.User_sheet_id.eq(0));

        WhereCondition jb = getDao().queryBuilder().or(UserMemberDbDao.Properties.User_sheet_id.eq(sheetId), j1);

        QueryBuilder<UserMemberDb> builder= getDao().queryBuilder();
        builder.where(jb,UserMemberDbDao.Properties.Status.eq(1));
        return builder.list();
    }


    /**
     * Lists each member that has at least one bill with status above -1 in the getBookId() sheet;
     * group by b.id keeps one row per member. Only id, name and sheet id are filled in.
     */
    public List<UserMemberDb> listMembersWithBills(){
        List<UserMemberDb> members=new ArrayList<>();
        long sheetId = getBookId();
        String sql="select b.id," +
                "b.name from user_bill a," +
                "user_member b " +
                "where a.user_member_id=b.id" +
                "  and a.user_sheet_id="+sheetId +
                " and a.status>-1" +
                " group by b.id;";

        Cursor c = null;
        try {
        c = getDaoSession().getDatabase().rawQuery(sql,null);
        int count = c.getCount();
        c.moveToFirst();
        for(int i=0;i<count;++i){
            UserMemberDb db=new UserMemberDb();
            db.setId(c.getLong(0));
            db.setName(c.getString(1));
            db.setUser_sheet_id(sheetId);
            c.moveToNext();
            members.add(db);
        }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // c is still null when rawQuery itself threw, so this check avoids a
            // NullPointerException in finally.
            if(c!=null){
                c.close();
            }
        }
        return members;
    }

    public synchronized void deleteMembersBySheet(long sheetId){
        QueryBuilder<UserMemberDb> builder= getDao().queryBuilder();
        // Bulk-deletes in SQL without removing entities greenDAO already holds in its identity
        // scope.
        builder.where(UserMemberDbDao.Properties.Uid.eq(getUserId()), UserMemberDbDao.Properties.User_sheet_id.eq(sheetId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public List<UserMemberDb> listUnsyncedMembers(long sheetId){
        QueryBuilder<UserMemberDb> builder= getDao().queryBuilder();
        // Same filter as the budget version: this user, this sheet, syncstatus below 9.
        return builder.where(UserMemberDbDao.Properties.Uid.eq(getUserId()), UserMemberDbDao.Properties.Syncstatus.lt(9), UserMemberDbDao.Properties.User_sheet_id.eq(sheetId)).list();
    }


    /*获取数据库中当前同步的最新版本*/
    @Override
    public long getLatestVersion(long sheetId) {
        long version=0;
        //得到本地未修改过的mark
        QueryBuilder<UserMemberDb> qb=getDao().queryBuilder();
        // jd selects rows with uid 0 in any sheet, plus rows of sheetId whose syncstatus is
        // nonzero. The newest Updated value among them becomes the version, or 0 if no row
        // matches.
        WhereCondition jb=qb.or(
                UserMemberDbDao.Properties.Syncstatus.gt(0),
                UserMemberDbDao.Properties.Syncstatus.lt(0));
        WhereCondition jc=qb.and(
                UserMemberDbDao.Properties.User_sheet_id.eq(sheetId),
                jb);

        WhereCondition jd=qb.or(
                UserMemberDbDao.Properties.Uid.eq(0),
                jc);

        QueryBuilder<UserMemberDb> qc=getDao().queryBuilder();
        qc=qc.where(
                jd);
        qc=qc.orderDesc(UserMemberDbDao.Properties.Updated).limit(1);
        UserMemberDb c=qc.unique();
        if(c!=null){
            version=c.getUpdated();
        }
        return version;
    }

}
