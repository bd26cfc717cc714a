/*
 * Runs AppInitTask for a visitor and reads the style id that UserSheetController holds afterwards
 * as the task's result code. Before each test the user and the current sheet are cleared, so the
 * visitor starts with no sheet. runTask starts the task and polls the main looper until the
 * callback fires or 60 seconds pass.
 */
package com.selravo.wjz.common.task;

import static org.junit.Assert.assertEquals;

import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.dao.SheetDao;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * AppInitTask's result codes, which the splash turns into the first screen: a visitor with no
 * current sheet gets -3 (a sheet is made from a template), one with a current sheet -2 (home).
 */
@RunWith(RobolectricTestRunner.class)
public class AppInitTaskTest {

    @Before
    public void visitorWithoutSheet() {
        UserManager.getInstance().clearUser(null, false);
        UserSheetController.getInstance().clearSheet();
    }

    private int runTask() throws Exception {
        // A one-element array lets the anonymous callback set the flag, because a captured local
        // variable must be effectively final.
        final boolean[] done = {false};
        AppInitTask task = new AppInitTask();
        task.setCallback(new ResultCallback<Task>() {
            @Override
            public void onResult(Task t) {
                done[0] = true;
            }
        });
        task.execute();
        // If the deadline passes, the style id is still read and the assertion reports whatever
        // value it holds.
        long end = System.currentTimeMillis() + 60_000;
        while (!done[0] && System.currentTimeMillis() < end) {
            // The callback is delivered on the main looper, so it must be idled for done[0] to
            // become true.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return UserSheetController.getInstance().getStyleId();
    }

    @Test
    public void visitorWithoutCurrentSheetGetsTemplateCode() throws Exception {
        assertEquals(-3, runTask());
    }

    @Test
    public void visitorWithSavedCurrentSheetGoesHome() throws Exception {
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(7);
        sheet.setName("日常");
        sheet.setTheme_id(0L);
        // The id returned by save becomes the current sheet id. The last assertion checks that the
        // task kept it.
        long id = SheetDao.getInstance().save(sheet);
        UserSheetController.getInstance().saveCurrentSheetId(id);
        assertEquals(-2, runTask());
        assertEquals(id, UserSheetController.getInstance().getCurrentSheetId());
    }
}
