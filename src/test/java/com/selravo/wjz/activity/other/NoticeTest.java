package com.selravo.wjz.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;


import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Reminders refused on their screen without name or time; official notices listed, one opened. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    private static ApiServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
        System.setProperty("api.host", "http://127.0.0.1:" + server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        opened.forEach(screen -> screen.pause().stop().destroy());
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static boolean waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    @Test
    public void officialNoticesListedAndOneOpened() throws Exception {
        server.addNotice("春节记账活动", "记满七天送会员", "", "");
        server.addNotice("新版上线", "新增联手记", "", "");
        Activity list = open(NoticeGfActivity.class, null);
        RecyclerView notices = list.findViewById(R.id.recyclerview_notice);
        assertTrue(waitFor(() -> notices.getChildCount() == 2));
        notices.getChildAt(1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(NoticeGfDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = open(NoticeGfDetailActivity.class, intent);
        TextView title = detail.findViewById(R.id.tv_notice_title);
        assertTrue(waitFor(() -> "新版上线".contentEquals(title.getText())));
        assertEquals("新增联手记", ((TextView) detail.findViewById(R.id.tv_notice_content)).getText().toString());
    }

    @Test
    public void reminderWithoutNameOrTimeIsRefused() throws Exception {
        NoticeAddActivity add = open(NoticeAddActivity.class, null);
        add.findViewById(R.id.tv_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("提醒名称不能为空", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.relay_notice_name).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("交房租");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        add.findViewById(R.id.tv_save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("提醒时间不能为空", ShadowToast.getTextOfLatestToast());
    }
}
