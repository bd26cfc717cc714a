/*
 * Lists checkable items for one search chip and reports the ticked ids. The chip's show name picks
 * the data source and the event id: categories of the current ledger, pay channels, or members as
 * the default. Ids and check boxes are kept in two lists that share indexes, and the confirm
 * button walks both to collect the picked ids.
 */
package com.selravo.wjz.activity.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.dao.UserMemberManager;
import com.selravo.wjz.dao.UserPayChannelManager;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserPayChannelDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.view.SerchTypeModel;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks the values of one search chip given under "type": the current ledger's categories
 * (event 306), its members (307, also for "对象") or the pay channels (308). The ids ticked go
 * back through EventBus when confirmed; with none ticked nothing is sent.
 */
public class BillSerchChooseTypeActivity extends BaseSwipeBackActivity {

    /**
     * Parallel to boxes: the id at index i belongs to the check box at index i, and addItem keeps
     * both lists in step.
     */
    private final List<Long> ids = new ArrayList<>();
    private final List<CheckBox> boxes = new ArrayList<>();
    /**
     * Picked in onCreate from the show name and posted with the result, so receivers can tell
     * which chip the ids belong to.
     */
    private int eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SerchTypeModel type = (SerchTypeModel) getIntent().getSerializableExtra("type");
        long sheetId = UserSheetController.getInstance().getCurrentSheetId();
        LinearLayout items = (LinearLayout) findViewById(R.id.ll_choose_items);
        // Without earlier values nothing starts ticked.
        List<Long> chosen = type.getValueList() != null ? type.getValueList() : new ArrayList<Long>();
        // Only exact show names select categories or pay channels; any other name, including "对象",
        // falls through to members.
        if ("类别".equals(type.getShowName())) {
            eventId = 306;
            for (UserSheetCatalogDb catalog : CatalogDao.getInstance().listActiveCatalogs(sheetId)) {
                // Categories are identified by catalog_id, while pay channels and members use
                // their getId.
                addItem(items, catalog.getCatalog_id(), catalog.getName(), chosen);
            }
        } else if ("支付方式".equals(type.getShowName())) {
            eventId = 308;
            for (UserPayChannelDb channel : UserPayChannelManager.getInstance().listActiveChannels()) {
                addItem(items, channel.getId(), channel.getName(), chosen);
            }
        } else {
            eventId = 307;
            for (UserMemberDb member : UserMemberManager.getInstance().listActiveMembers(sheetId)) {
                addItem(items, member.getId(), member.getName(), chosen);
            }
        }
        findViewById(R.id.tv_choose_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picked ids keep the display order of the boxes.
                List<Long> picked = new ArrayList<>();
                for (int i = 0; i < boxes.size(); i++) {
                    if (boxes.get(i).isChecked()) {
                        picked.add(ids.get(i));
                    }
                }
                // Confirming with nothing ticked posts no event at all; it does not post an empty
                // list.
                if (!picked.isEmpty()) {
                    EventBus.getDefault().post(new EventMessage<>(eventId, picked));
                }
                // The screen closes whether or not anything was posted.
                finish();
            }
        });
    }

    private void addItem(LinearLayout items, long id, String name, List<Long> chosen) {
        CheckBox box = new CheckBox(this);
        box.setText(name);
        // The long id is boxed to Long, so contains compares by value against the earlier choices.
        box.setChecked(chosen.contains(id));
        items.addView(box);
        ids.add(id);
        boxes.add(box);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bill_serch_choose_type;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int styleId) {
        navigationBar.setTitleRes(R.string.bill_search);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }
}
