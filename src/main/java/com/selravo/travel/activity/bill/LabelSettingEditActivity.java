/*
 * Adds a new label or renames an existing one, depending on whether the passed "label" has a
 * negative id. The toolbar's save action checks the text and then calls the add or edit API.
 * Callbacks hand the outcome back through returnAddData or returnEditData, which set result code
 * -1000 and finish. In add mode, the labels from all passed groups are flattened into one source
 * list, and a list view below the field shows matching names.
 */
package com.selravo.travel.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.travel.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.travel.api.request.ApiClient;
import com.selravo.wjz.fragment.LabelFragment.LabelGroup;
import com.selravo.wjz.fragment.LabelFragment.LabelItem;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.view.Toaster;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelSettingEditActivity extends BaseSwipeBackActivity {
    /**
     * This is the label passed in as "label". Its id decides the mode, and its group id is sent
     * with both API calls.
     */
    LabelList label_list;
    LabelSearchAdapter searchBaseAdapter;
    List<LabelItem> labelQuerySourceLists;
    ArrayList<LabelItem> labelQueryResult;
    EditText et_setting_edit;
    String name;
    private NavigationBar navigationBar;

    @Override
    protected int getContentView() {
        return R.layout.activity_label_edit_setting_view;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int method) {
        super.updateNavigationBarStyle(navigationBar, method);
        editTextSetting();
        navigationBar.setMenus(new int[]{R.menu.menu_save});
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        // The toolbar is kept so onCreate can set the title after super.onCreate returns.
        this.navigationBar=navigationBar;
        navigationBar.getToolbar().setNavigationOnClickListener(new NavigationBackListener(this));
    }
    /**
     * This is the only place et_setting_edit is assigned, so it must run before onCreate reads the
     * field. The text watcher is attached here as well.
     */
    private void editTextSetting() {
        et_setting_edit = (EditText) findViewById(R.id.et_setting_edit);
        et_setting_edit.setFocusable(true);
        et_setting_edit.setFocusableInTouchMode(true);
        et_setting_edit.requestFocus();
        et_setting_edit.addTextChangedListener(mTextWatcher);
    }

    @Override
    public boolean onItemSelectListener(final int itemId) {
        if (itemId == R.id.action_sure) {
            name = et_setting_edit.getText().toString();
            if (stringCanBeJudement(name)) {
                if (label_list.getId() < 0) {
                    addLabel();
                } else {
                    // If an existing label's name is unchanged, a toast is shown and no request is
                    // made.
                    if(name.equals(label_list.getName())){
                        Toaster.getInstance().show(getString(R.string.no_edit));
                    }else {
                        editLabel();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns true only for text that is not empty and whose MoneyFormatter.getLength is at most
     * 8. For example, 8 passes and 9 is rejected with a toast. Every failure shows its own toast.
     */
    private boolean stringCanBeJudement(String name) {
        boolean b = false;
        if (StringUtils.isEmpty(name)) {
             Toaster.getInstance().show(getString(R.string.can_not_empty));
        } else {
            int length = MoneyFormatter.getLength(name);
            if (length > 8) {
                Toaster.getInstance().show(getString(R.string.input_letter_can_not_be_eight));
            } else {
                b = true;
            }
        }
        return b;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must hold "label", or the cast below throws. In add mode they must also hold
        // "labelmodels".
        Bundle bundle = getIntent().getExtras();
        label_list = (LabelList) bundle.get("label");
        // Uses et_setting_edit and navigationBar, so it relies on super.onCreate having already
        // called updateNavigationBarStyle.
        if (label_list.getId() < 0) {
            et_setting_edit.setHint(getString(R.string.input_letter_can_not_be_eight));
            navigationBar.setTitle(getString(R.string.add_label));
             labelQuerySourceLists = new ArrayList<>();
             labelQueryResult = new ArrayList<>();
            List<LabelGroup> labels = (List<LabelGroup>) bundle.getSerializable("labelmodels");
            getLabelQuerySource(labels);
            ListView lv_editSearch = (ListView) findViewById(R.id.lv_editSearch);
            searchBaseAdapter = new LabelSearchAdapter();
            lv_editSearch.setOnItemClickListener(new LabelItemClickListener(this));
            lv_editSearch.setAdapter(searchBaseAdapter);
        } else {
            String lable_name = label_list.getName();
            et_setting_edit.setText(lable_name);
            // Puts the cursor after the existing name so typing appends to it.
            et_setting_edit.setSelection(lable_name.length());
            navigationBar.setTitle(getString(R.string.add_label));
        }
    }
    /**
     * A field initializer, so the watcher exists before onCreate and before editTextSetting
     * attaches it.
     */
    TextWatcher mTextWatcher=new LabelTextWatcher(this);
    public void addLabel() {
        // The group comes from the passed label, and hashCode() is passed as the last argument.
        ApiClient.addLabel(label_list.getGroupId().longValue(), name, new AddLabelCallback(this),hashCode());
    }

    public void returnAddData(boolean isEdit, LabelList label) {
        Intent intent = new Intent();
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("label", label);
        // Add and edit both report result code -1000. The caller tells them apart by "isEdit".
        setResult(-1000, intent);
        finish();
    }

    public void editLabel() {
       ApiClient.editLabel(label_list.getGroupId().longValue(), label_list.getId().longValue(), name, new EditLabelCallback(this),hashCode());
    }

    public void returnEditData(boolean isEdit) {
        Intent intent = new Intent();
        intent.putExtra("isEdit", isEdit);
        // Sends back the label object received at start rather than one returned by the server.
        intent.putExtra("label", label_list);
        setResult(-1000, intent);
        finish();
    }

    /**
     * Concatenates each group's labels in group order. Duplicates are kept and the previous list
     * is replaced.
     */
    public void getLabelQuerySource(List<LabelGroup> labels) {
        labelQuerySourceLists = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            List<LabelItem> laLabelItems = labels.get(i).labels;
            labelQuerySourceLists.addAll(laLabelItems);
        }
    }

    /**
     * Row count follows labelQueryResult, which is empty until something fills it and notifies the
     * adapter.
     */
    public class LabelSearchAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return labelQueryResult.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and a new one is inflated only when none is given.
            View inflate = convertView;
            if (inflate == null) {
                inflate = LayoutInflater.from(LabelSettingEditActivity.this).inflate(R.layout.activity_label_edit_setting_item, null);
            }

            TextView tv_label_seach_name = (TextView) inflate.findViewById(R.id.tv_label_search_name);
            tv_label_seach_name.setText(labelQueryResult.get(position).name);
            return inflate;
        }
    }

}
