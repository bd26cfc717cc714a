/*
 * Builds the label tab's groups from the cached labels and draws them as text views in one
 * container. onInitData reads the mode from the "label_type" argument. loadLabels then fills
 * labelGroups, and showLabels redraws the container from it. Each later change does the same: an
 * edit result reloads and redraws, and resetState only redraws. Selection lives only in the
 * LabelItem objects, so a reload from the cache drops it while a redraw alone keeps it. The edit
 * screen reports back through onActivityResult, which writes into the cache before reloading.
 */
package com.selravo.wjz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.travel.activity.bill.LabelSettingEditActivity;
import com.selravo.wjz.R;
import com.selravo.wjz.guide.LabelViewUtils;
import com.selravo.wjz.model.api.LabelGroups;
import com.selravo.wjz.model.api.LabelLike;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelsList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The label query tab of the main screen: the user's cached labels, the liked ones first and then
 * each label group, every label selectable. resetState clears the selection. In label management
 * (type 1) a group's title opens the screen that adds a label to it, and a label the user added
 * opens the screen that renames it.
 */
public class LabelFragment extends BaseFragment {

    /** One titled group of labels; groupId is null for the liked labels. */
    public static class LabelGroup implements Serializable {
        public String cName;
        public Long groupId;
        /**
         * Filled in display order; a cached group whose label list is null stays empty but still
         * gets its title.
         */
        public List<LabelItem> labels = new ArrayList<>();

        public LabelGroup(String cName) {
            this.cName = cName;
        }
    }

    /**
     * One label. tag is the LabelList or LabelLike it was made from; type is 1 for a label the user
     * added (a LabelList with a uid) and 0 otherwise.
     */
    public static class LabelItem implements Serializable {
        public String name;
        public boolean isSelected;
        public Object tag;
        public int type;

        public LabelItem(String name, Object tag, int type) {
            this.name = name;
            this.tag = tag;
            this.type = type;
        }
    }

    /**
     * Cleared and refilled in place, never replaced, so a caller of getLabelGroups sees later
     * reloads; its order is the on-screen order.
     */
    private final List<LabelGroup> labelGroups = new ArrayList<>();
    /**
     * Mode 1 turns on the edit clicks in showLabels; any other value only allows selecting. Set
     * from the arguments and by resetState.
     */
    private int type;

    /**
     * Stores the mode under "label_type", which onInitData reads back.
     */
    public static LabelFragment newInstance(int type) {
        LabelFragment fragment = new LabelFragment();
        Bundle args = new Bundle();
        args.putInt("label_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_label;
    }

    @Override
    protected void onInitData() {
        Bundle args = getArguments();
        // Missing arguments fall back to mode 0, the select-only mode.
        type = args != null ? args.getInt("label_type") : 0;
        loadLabels();
        showLabels();
    }

    private void loadLabels() {
        // Cleared first, so with no cached data the tab shows nothing rather than stale groups.
        labelGroups.clear();
        LabelsList.LabelsData data = LabelViewUtils.getCachedLabels();
        if (data == null) {
            return;
        }
        // The liked group comes first, and only when it has labels; its groupId stays null.
        if (data.getLabel_like() != null && !data.getLabel_like().isEmpty()) {
            LabelGroup liked = new LabelGroup(getString(R.string.label_like_label));
            for (LabelLike like : data.getLabel_like()) {
                liked.labels.add(new LabelItem(like.getName(), like, 0));
            }
            labelGroups.add(liked);
        }
        // Each cached group becomes one group here, even one without labels.
        if (data.getLabel_group() != null) {
            for (LabelGroups groups : data.getLabel_group()) {
                LabelGroup group = new LabelGroup(groups.getName());
                group.groupId = groups.getId();
                if (groups.getLabel_list() != null) {
                    for (LabelList label : groups.getLabel_list()) {
                        // Only a positive uid marks a label as the user's own. A null, zero or
                        // negative uid gives type 0, which is never editable; for example, uid 0
                        // gives type 0.
                        boolean own = label.getUid() != null && label.getUid() > 0;
                        group.labels.add(new LabelItem(label.getName(), label, own ? 1 : 0));
                    }
                }
                labelGroups.add(group);
            }
        }
    }

    /**
     * Rebuilds every view from labelGroups and restores each label's selected look from
     * isSelected. The listeners capture the group and item objects, so a reload leaves old views
     * pointing at old objects until this runs again.
     */
    private void showLabels() {
        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.ll_label_groups);
        container.removeAllViews();
        for (final LabelGroup group : labelGroups) {
            TextView title = new TextView(getContext());
            title.setText(group.cName);
            // Only real groups (with a groupId) in mode 1 get a title click, so the liked group's
            // title never opens the editor.
            if (type == 1 && group.groupId != null) {
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LabelList label = new LabelList();
                        // The new label carries id -1 and only the target group's id.
                        label.setId(-1);
                        label.setGroupId(group.groupId);
                        openLabelEdit(label);
                    }
                });
            }
            container.addView(title);
            for (final LabelItem item : group.labels) {
                final TextView label = new TextView(getContext());
                label.setText(item.name);
                label.setSelected(item.isSelected);
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In mode 1 an own label opens the editor instead of toggling. Every other
                        // click flips isSelected and the view's selected state together, keeping
                        // the two in step.
                        if (type == 1 && item.type == 1) {
                            openLabelEdit((LabelList) item.tag);
                            return;
                        }
                        item.isSelected = !item.isSelected;
                        label.setSelected(item.isSelected);
                    }
                });
                container.addView(label);
            }
        }
    }

    private void openLabelEdit(LabelList label) {
        Intent intent = new Intent(getContext(), LabelSettingEditActivity.class);
        intent.putExtra("label", label);
        // A new list holding the same group objects; both nested classes are Serializable, so the
        // extra can carry them. Request code 1 is sent but not checked in onActivityResult.
        intent.putExtra("labelmodels", new ArrayList<>(labelGroups));
        startActivityForResult(intent, 1);
    }

    /** A label added or renamed: it goes into its group of the cached labels, which show again. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code -1000 with a data intent changes anything; any other result leaves the
        // cache and the screen as they are.
        if (resultCode != -1000 || data == null) {
            return;
        }
        LabelList label = (LabelList) data.getSerializableExtra("label");
        LabelsList.LabelsData labels = LabelViewUtils.getCachedLabels();
        // The returned label is matched to its cached group by groupId. With isEdit, every entry
        // with the same id is replaced; otherwise the label is appended to the end of that group's
        // list.
        for (LabelGroups groups : labels.getLabel_group()) {
            if (label.getGroupId().equals(groups.getId())) {
                List<LabelList> list = groups.getLabel_list();
                if (data.getBooleanExtra("isEdit", false)) {
                    for (int i = 0; i < list.size(); i++) {
                        if (label.getId().equals(list.get(i).getId())) {
                            list.set(i, label);
                        }
                    }
                } else {
                    list.add(label);
                }
            }
        }
        // The cache is written before reloading because loadLabels reads only from the cache; the
        // reload also drops every current selection.
        LabelViewUtils.saveCachedLabels(labels);
        loadLabels();
        showLabels();
    }

    public List<LabelGroup> getLabelGroups() {
        // Returns the live list, not a copy.
        return labelGroups;
    }

    public int getType() {
        return type;
    }

    /** Clears every selection and shows the labels again for the given type. */
    public void resetState(int type) {
        this.type = type;
        for (LabelGroup group : labelGroups) {
            for (LabelItem item : group.labels) {
                item.isSelected = false;
            }
        }
        // Without a root view only the fields change and nothing is drawn.
        if (rootView != null) {
            showLabels();
        }
    }
}
