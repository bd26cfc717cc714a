/*
 * Holds one row of the user_sheet table as a plain Serializable bean that UserSheetDbDao fills
 * through the full constructor when reading a cursor and reads through the getters when binding an
 * insert or update. Three assignment overloads overwrite this instance in place and return it, so
 * a call can be chained onto new UserSheetDb(). One seeds a new sheet from a template, and the
 * other two copy every column from a view model or a server record. Boxed fields (Long, Integer,
 * String) may be null and map to nullable columns, while primitive fields default to 0 and are
 * always written.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserSheet;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserManager;

/**
 * A user's sheet (ledger). status -1 marks it deleted; syncstatus 9 means it matches the server, 0 new, 1 changed, -1 deleted locally.
 */
public class UserSheetDb implements java.io.Serializable {

    /**
     * Pinned so Java serialization does not derive a version from the class shape; a stream
     * written before a field change still reads back, with fields it lacks left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key of the row; as a primitive it is 0 until set, and the dao binds it on every
     * write.
     */
    private long id;
    private String name;
    private long uid;
    /**
     * Boxed, like sort_order and theme_id, so a missing value stays null and is stored as SQL NULL
     * rather than 0.
     */
    private Long sheet_templete_id;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int syncstatus;
    private int begin_of_month;
    private String currency;
    private Long theme_id;

    public UserSheetDb() {
    }

    /**
     * Parameter order matches the cursor offsets read in UserSheetDbDao.readEntity; reordering the
     * parameters here means reordering the arguments there.
     */
    public UserSheetDb(long id, String name, long uid, Long sheet_templete_id, String bg_color, String bg_image, long created, long updated, Integer sort_order, int status, int syncstatus, int begin_of_month, String currency, Long theme_id) {
        this.id = id;
        this.name = name;
        this.uid = uid;
        this.sheet_templete_id = sheet_templete_id;
        this.bg_color = bg_color;
        this.bg_image = bg_image;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
        this.syncstatus = syncstatus;
        this.begin_of_month = begin_of_month;
        this.currency = currency;
        this.theme_id = theme_id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Long getSheet_templete_id() {
        return sheet_templete_id;
    }

    public void setSheet_templete_id(Long sheet_templete_id) {
        this.sheet_templete_id = sheet_templete_id;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public void setSort_order(Integer sort_order) {
        this.sort_order = sort_order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public int getBegin_of_month() {
        return begin_of_month;
    }

    public void setBegin_of_month(int begin_of_month) {
        this.begin_of_month = begin_of_month;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Long getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(Long theme_id) {
        this.theme_id = theme_id;
    }

    /**
     * Starts a new sheet from a template: a fresh id, the signed-in user, the template's name,
     * colours and theme, status 1 and syncstatus 0 (not yet on the server). Times, currency,
     * begin_of_month and sort_order are left to the caller.
     */
    public UserSheetDb assignment(SheetTempleteDb templete) {
        // The id is fixed before any insert, so the row is stored under this value as its primary
        // key and the dao's updateKeyAfterInsert hands the same value back.
        id = AppUtils.generateId();
        name = templete.getName();
        uid = UserManager.getInstance().getUid();
        sheet_templete_id = templete.getId();
        bg_color = templete.getBg_color();
        bg_image = templete.getBg_image();
        theme_id = templete.getTheme_id();
        // sort_order becomes a non-null 0, so the dao binds 0 instead of leaving the column NULL.
        // The fields not touched here keep what this instance held; on a fresh instance created,
        // updated and begin_of_month are 0 and currency is null.
        sort_order = 0;
        status = 1;
        syncstatus = 0;
        return this;
    }

    /**
     * Copies every column from the view model and returns this.
     */
    public UserSheetDb assignment(VUserSheet sheet) {
        id = sheet.getId();
        name = sheet.getName();
        uid = sheet.getUid();
        sheet_templete_id = sheet.getSheet_templete_id();
        bg_color = sheet.getBg_color();
        bg_image = sheet.getBg_image();
        created = sheet.getCreated();
        updated = sheet.getUpdated();
        sort_order = sheet.getSort_order();
        status = sheet.getStatus();
        // syncstatus is copied as the view model holds it; this method does not mark the row as
        // changed.
        syncstatus = sheet.getSyncstatus();
        begin_of_month = sheet.getBegin_of_month();
        currency = sheet.getCurrency();
        theme_id = sheet.getTheme_id();
        return this;
    }

    /**
     * Copies every column from the server record and returns this.
     */
    public UserSheetDb assignment(HpUserSheet sheet) {
        id = sheet.getId();
        name = sheet.getName();
        uid = sheet.getUid();
        sheet_templete_id = sheet.getSheet_templete_id();
        bg_color = sheet.getBg_color();
        bg_image = sheet.getBg_image();
        created = sheet.getCreated();
        updated = sheet.getUpdated();
        sort_order = sheet.getSort_order();
        status = sheet.getStatus();
        // status and syncstatus come straight from the server record, so a record sent with status
        // -1 yields an instance marked deleted.
        syncstatus = sheet.getSyncstatus();
        begin_of_month = sheet.getBegin_of_month();
        currency = sheet.getCurrency();
        theme_id = sheet.getTheme_id();
        return this;
    }

}
