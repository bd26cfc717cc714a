/*
 * After layout, the source sheet is read from the extras. Every sheet of the current user except
 * that one is loaded from SheetDao into targets, and their names go into a parallel list that
 * feeds a plain ArrayAdapter. A tap passes the target at the tapped position to confirmMerge. On
 * OK, confirmMerge starts a UserSheetMergeTask with the target and source ids through Navigator
 * and closes the screen.
 */
package com.selravo.wjz.activity.sheet;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.common.task.UserSheetMergeTask;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that merges the sheet given as the "user_sheet" extra (the drawer's VUserSheet) into another sheet of the same
 * user: it lists the other sheets, and the chosen one receives the source sheet's bills,
 * members and categories (UserSheetMergeTask), after which the source sheet is gone.
 */
public class FuseUserSheetActivity extends BaseSwipeBackActivity implements ViewFinder {
    private VUserSheet sourceSheet;
    /**
     * These are kept in the same order as the names shown, so a list position picks the matching
     * sheet; the list is filled once after layout.
     */
    private final List<UserSheetDb> targets = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_fuse_user_sheet;
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        sourceSheet = (VUserSheet) getIntent().getSerializableExtra("user_sheet");
        List<String> names = new ArrayList<>();
        for (UserSheetDb sheet : SheetDao.getInstance().querySheets(UserManager.getInstance().getUid())) {
            // With no source sheet every sheet is listed; otherwise only sheets whose id differs
            // from the source's are kept. For example, sheets 1, 2 and 3 with source 2 give
            // targets 1 and 3 at positions 0 and 1.
            if (sourceSheet == null || sheet.getId() != sourceSheet.getId()) {
                targets.add(sheet);
                names.add(sheet.getName());
            }
        }
        ListView list = getView(R.id.lv_sheets);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                confirmMerge(targets.get(position));
            }
        });
    }

    private void confirmMerge(final UserSheetDb target) {
        // The message format receives the source name first and the target name second.
        new AlertDialog.Builder(this)
                .setMessage(String.format(getString(R.string.format_sure_merge_sheet),
                        sourceSheet.getName(), target.getName()))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The task takes the target id first and then the source id. The screen
                        // finishes at once, without waiting for the task to end.
                        Navigator.startTask(FuseUserSheetActivity.this,
                                new UserSheetMergeTask(target.getId(), sourceSheet.getId()));
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int type) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        navigationBar.setTitle(getString(R.string.merge_sheet));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
