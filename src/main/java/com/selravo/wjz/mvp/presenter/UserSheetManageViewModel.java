/*
 * Builds and maintains the list behind the sheet management screen. initDataFinish loads the
 * user's sheets with their member counts in the background, then fills the list on the main
 * thread. There it appends a placeholder entry when there are fewer than MAX_SHEETS_COUNT sheets
 * and marks the current sheet as selected. The other methods edit the same list in place and
 * mostly return the position or kind of change they made.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.AsyncTask;

import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.dao.SheetMemberDao;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户账本管理页面
 */
public class UserSheetManageViewModel extends SheetBaseViewModel {
    private final String tag = "UserSheetManageModel";
    private List<VUserSheet> sheets = new ArrayList<>();
    private VUserSheet selectedSheet;
    /**
     * True from the start of initDataFinish until showSheets runs; loadRemainingSheets does
     * nothing while it is set.
     */
    private boolean loading;

    /**
     * With this many loaded sheets no placeholder is appended, and insertSheet switches from
     * inserting before the last entry to replacing or appending.
     */
    public static final int MAX_SHEETS_COUNT = 15;

    /**
     * Return codes of insertSheet: 0 means the trailing type-1 entry was replaced, 1 means
     * inserted before the last entry, 2 means appended at the end.
     */
    public static final int INSERT_ITEM_BY_REPLACE_ADD = 0;
    public static final int INSERT_ITEM_NORMAL = 1;
    public static final int INSERT_ITEM_AT_LAST_POSITION = 2;

    @Override
    public void initDataFinish(final ResultCallback callback, int subscriberTag) {
        loading = true;
        new AsyncTask<Void, Void, List<VUserSheet>>() {
            @Override
            protected List<VUserSheet> doInBackground(Void... params) {
                return loadSheets();
            }

            @Override
            protected void onPostExecute(List<VUserSheet> sheets) {
                showSheets(sheets);
            }

            /**
             * 加载全部账本
             */
            protected List<VUserSheet> loadSheets() {
                // 从数据库加载用户所拥有的账本
                List<UserSheetDb> userSheets = SheetDao.getInstance().loadUserSheets(UserManager.getInstance().getUserId());

                // 将数据库账本数据转化为视图账本数据
                List<VUserSheet> sheets = new ArrayList<>();
                for (UserSheetDb userSheet : userSheets) {
                    VUserSheet sheet = new VUserSheet().assignment(userSheet);
                    // 统计账本中群友数量
                    long count = SheetMemberDao.getInstance().countMembers(sheet.getId());
                    sheet.setCount(count);
                    sheets.add(sheet);
                }

                return sheets;
            }

            /**
             * 显示账本列表
             */
            protected void showSheets(List<VUserSheet> userSheets) {
                loading = false;

                // 将账本放入列表
                sheets.clear();
                sheets.addAll(userSheets);

                // The size test uses the loaded sheets, before any placeholder is added; with 15
                // or more the list holds only loaded sheets.
                if (userSheets.size() < MAX_SHEETS_COUNT) {
                    sheets.add(new VUserSheet(1));
                }

                // 寻找选中的账本
                findSelectedSheetIndex();

                callback.onResult(sheets);
            }
        }.execute();
    }

    /**
     * 寻找被选中的账本
     */
    public int findSelectedSheetIndex() {
        int index = -1;

        int len = sheets.size();
        if (len > 0) {
            // With no current sheet (id 0), the first entry is selected and made current only when
            // the list has more than one entry and the first has a non-zero id. Index 0 is
            // returned either way.
            if (UserSheetController.getInstance().getCurrentSheetId() == 0l) {
                if (sheets.size() > 1 && sheets.get(0).getId() != 0l) {
                    sheets.get(0).isSelected.set(true);
                    UserSheetController.getInstance().setCurrentSheet(new UserSheetDb().assignment(sheets.get(0)), 0);
                }
                index = 0;
            } else {
                for (int i = 0; i < len; i++) {
                    VUserSheet sheet = sheets.get(i);
                    // Entries with id 0 are skipped. The first entry with the current id is marked
                    // and its index returned, and -1 means none matched.
                    if (sheet.getId() != 0l && sheet.getId() == UserSheetController.getInstance().getCurrentSheetId()) {
                        sheet.isSelected.set(true);
                        return i;
                    }
                }
            }
        }
        return index;
    }

    /**
     * 根据ID删除账本
     *
     * @param sheetId
     * @return 被删除的位置，未找到时返回-1
     */
    public int removeSheetById(long sheetId) {
        int len = sheets.size();
        for (int i = 0; i < len; i++) {
            VUserSheet sheet = sheets.get(i);
            if (sheet.getId() == sheetId) {
                sheets.remove(i);
                return i;
            }
        }

        return -1;
    }

    /**
     * 重新加载账本数据
     *
     * @param sheet
     * @return 被更新的位置，未找到时返回-1
     */
    public int updateSheet(UserSheetDb sheet) {
        int len = sheets.size();
        for (int i = 0; i < len; i++) {
            VUserSheet sheetOld = sheets.get(i);
            if (sheetOld.getId() == sheet.getId()) {
                sheetOld.assignment(sheet);
                return i;
            }
        }
        return -1;
    }

    /**
     * 插入账本
     *
     * @param sheet
     * @return 1表示包含占位符
     */
    public int insertSheet(UserSheetDb sheet) {
        int result = INSERT_ITEM_NORMAL;

        VUserSheet sheetNew = new VUserSheet().assignment(sheet);
        long count = SheetMemberDao.getInstance().countMembers(sheetNew.getId());
        sheetNew.setCount(count);
        // The new entry is marked selected when it is the current sheet, matching what
        // findSelectedSheetIndex does after a full load.
        if (sheetNew.getId() == UserSheetController.getInstance().getCurrentSheetId()) {
            sheetNew.isSelected.set(true);
        }

        int len = sheets.size();
        // In a full list, a trailing type-1 entry is overwritten, otherwise the sheet is appended.
        // A shorter list gets the sheet before its last entry. Example: five sheets plus
        // placeholder (size 6) puts the new sheet at index 5 and moves the placeholder to 6.
        if (len >= MAX_SHEETS_COUNT) {
            if (sheets.get(len - 1).type.get() == 1) {
                sheets.set(len - 1, sheetNew);
                result = INSERT_ITEM_BY_REPLACE_ADD;
            } else {
                sheets.add(sheetNew);
                result = INSERT_ITEM_AT_LAST_POSITION;
            }
        } else {
            sheets.add(len - 1, sheetNew);
            result = INSERT_ITEM_NORMAL;
        }

        return result;
    }

    /**
     * 调整相应ID的账本的人数
     *
     * @param sheetId
     * @param count
     */
    public void adjustSheetCount(long sheetId, long count) {
        for (VUserSheet sheet : sheets) {
            if (sheet.getId() == sheetId) {
                // A sheet at 0 gets one extra added, and a result of 1 or less is stored as 0.
                // Example: 0 with +1 becomes 2; 2 with -1 gives 1, stored as 0; 3 with -1 gives 2.
                if (sheet.getCount() == 0) {
                    count += 1;
                }
                long newCount = sheet.getCount() + count;
                sheet.setCount((newCount > 1 ? newCount : 0));
            }
        }
    }

    /**
     * 加载剩下的账本
     *
     * @return 0 表示没有加载成功
     */
    public int loadRemainingSheets() {
        int result = 0;
        if (!loading) {
            long userId = UserManager.getInstance().getUserId();
            // Every current entry's id is sent as an exclusion, so only sheets not yet in the list
            // come back.
            long[] sheetIds = new long[sheets.size()];
            for (int i = 0; i < sheets.size(); i++) {
                sheetIds[i] = sheets.get(i).getId();
            }
            List<UserSheetDb> userSheetDbList = SheetDao.getInstance().loadExcluding(userId, sheetIds);
            Logger.log(tag, "addFullUserSheets 添加" + userSheetDbList.size() + "个账本");

            // Each sheet goes through insertSheet and follows its placement rules. The result is
            // the number loaded, and it is also 0 while the first load is still running.
            for (UserSheetDb sheetDb : userSheetDbList) {
                insertSheet(sheetDb);
            }
            result = userSheetDbList.size();
        }
        return result;
    }

    /**
     * 删掉列表中对应的账本
     *
     * @return 删除的数量
     */
    public int removeSheets(List<UserSheetDb> userSheets) {
        int count = 0;
        for (UserSheetDb userSheet : userSheets) {
            int len = sheets.size();
            for (int i = 0; i < len; i++) {
                if (sheets.get(i).getId() == userSheet.getId()) {
                    sheets.remove(i);
                    // Stepping back after a removal re-checks the entry that moved into this
                    // index, so repeated entries with the same id are all removed and each one is
                    // counted.
                    len--;
                    i--;
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 根据ID删除账本
     *
     * @param sheet
     * @return 被删除的位置，未找到时返回-1
     */
    public int removeSheet(UserSheetDb sheet) {
        int len = sheets.size();
        for (int i = 0; i < len; i++) {
            VUserSheet sheetOld = sheets.get(i);
            if (sheetOld.getId() == sheet.getId()) {
                sheets.remove(i);
                return i;
            }
        }
        return -1;
    }


    /**
     * 添加占位账本
     *
     * @return 占位账本的位置，未添加时返回-1
     */
    public int addPlaceholderSheet() {
        int placeholder = -1;
        // Added only when the list has fewer than MAX_SHEETS_COUNT entries and its last entry is
        // not already of type 1, so a second one is not stacked at the end.
        if (sheets.size() < MAX_SHEETS_COUNT && sheets.get(sheets.size() - 1).type.get() != 1) {
            VUserSheet userSheet = new VUserSheet();
            userSheet.type.set(1);
            sheets.add(userSheet);
            placeholder = sheets.size() - 1;
        }
        return placeholder;
    }

    /**
     * return index which item is unselected.
     * otherwise -1 if doesn't need cal
     */
    public int clearStaleSelection() {
        int len = sheets.size();
        for (int i = 0; i < len; i++) {
            VUserSheet sheet = sheets.get(i);
            // Only the first stale entry is cleared and its index returned; calling again until -1
            // clears any others.
            if (sheet.getId() != UserSheetController.getInstance().getCurrentSheetId() && sheet.isSelected.get()) {
                sheet.isSelected.set(false);
                return i;
            }
        }
        return -1;
    }

    public List<VUserSheet> getSheets() {
        return sheets;
    }

    public VUserSheet getSelectedSheet() {
        return selectedSheet;
    }

    public void setSelectedSheet(VUserSheet selectedSheet) {
        this.selectedSheet = selectedSheet;
    }
}
