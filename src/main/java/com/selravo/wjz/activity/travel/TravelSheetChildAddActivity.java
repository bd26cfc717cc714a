/*
 * Creates a trip, or renames the trip passed in the extras. Whether the extra is present chooses
 * the title, whether the field is prefilled, and which save path runs. A save first trims the name
 * and rejects it with a toast if it is empty. A rename updates the stored name, posts event 302
 * with the changed model and closes. An insert saves a new child row under the current sheet and
 * user, clears the "example_new" preference and posts event 301. It then opens the trip's bill
 * list and closes.
 */
package com.selravo.wjz.activity.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.dao.InvestmentDataManager;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds a trip (a child book of the current sheet), or renames the one given under
 * "User_sheet_child_obj". A new trip is announced with event 301 and its bill list opened; a
 * rename is announced with event 302.
 */
public class TravelSheetChildAddActivity extends BaseSwipeBackActivity {

    /**
     * Null means add mode; set means edit mode.
     */
    private TravelSheetChildModel travelChild;
    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            travelChild = (TravelSheetChildModel) getIntent().getExtras().getSerializable("User_sheet_child_obj");
        }
        getNavigationBar().setTitle(travelChild != null ? R.string.modify_travel_title_name : R.string.add_travel_title_name);
        nameInput = (EditText) findViewById(R.id.edit_travel_name);
        if (travelChild != null && StringUtils.isNotEmpty(travelChild.getName())) {
            nameInput.setText(travelChild.getName());
        }
        findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a name made only of spaces count as empty: "   " becomes "", so
                // the toast is shown and nothing is saved.
                String name = nameInput.getText().toString().trim();
                if (StringUtils.isEmpty(name)) {
                    showToast(getString(R.string.travel_name_dont_empty));
                } else if (travelChild != null) {
                    rename(name);
                } else {
                    insert(name);
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_travel_add_modify_view;
    }

    private void rename(String name) {
        // The stored row is updated by id before the in-memory model, so the model posted in event
        // 302 already carries the new name.
        InvestmentDataManager.getInstance().updateName(travelChild.getSheet_child_id(), name);
        travelChild.setName(name);
        EventBus.getDefault().post(new EventMessage(302, travelChild));
        finish();
    }

    private void insert(String name) {
        long id = AppUtils.generateId();
        // One timestamp is used for both created and updated, so a new row starts with the two
        // values equal.
        long now = System.currentTimeMillis();
        UserSheetChildDb child = new UserSheetChildDb();
        child.setId(id);
        child.setName(name);
        // The sheet id is read when the user saves, so the trip is filed under whichever sheet is
        // current at that moment.
        child.setUser_sheet_id(UserSheetController.getInstance().getCurrentSheetId());
        child.setUid(UserManager.getInstance().getUid());
        child.setCreated(now);
        child.setUpdated(now);
        InvestmentDataManager.getInstance().insert(child);
        // A real trip exists now, so the example entries are no longer shown.
        new PreferenceHelper(this).put("example_new", false);

        // Only the id, name and uid are set on this model; it is what both event 301 and the list
        // screen receive.
        TravelSheetChildModel model = new TravelSheetChildModel();
        model.setSheet_child_id(id);
        model.setName(name);
        model.setUid(child.getUid());
        EventBus.getDefault().post(new EventMessage(301, model));

        // The list is started before this screen finishes, so the user goes straight to the new
        // trip's bills.
        Navigator.startActivity(this, TravelSheetChildListActivity.class, "User_sheet_child_obj", model);
        finish();
    }
}
