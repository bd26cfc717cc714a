package com.selravo.wjz.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.guide.LabelViewUtils;
import com.selravo.wjz.model.api.LabelGroups;
import com.selravo.wjz.model.api.LabelLike;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelsList;

import java.util.ArrayList;
import java.util.List;

/**
 * The label query tab of the main screen: the user's cached labels, the liked ones first and then
 * each label group, every label selectable. resetState clears the selection.
 */
public class LabelFragment extends BaseFragment {

    /** One titled group of labels. */
    public static class LabelGroup {
        public String cName;
        public List<LabelItem> labels = new ArrayList<>();

        public LabelGroup(String cName) {
            this.cName = cName;
        }
    }

    /**
     * One label. tag is the LabelList or LabelLike it was made from; type is 1 for a label the user
     * added (a LabelList with a uid) and 0 otherwise.
     */
    public static class LabelItem {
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

    private final List<LabelGroup> labelGroups = new ArrayList<>();
    private int type;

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
        type = args != null ? args.getInt("label_type") : 0;
        loadLabels();
        showLabels();
    }

    private void loadLabels() {
        labelGroups.clear();
        LabelsList.LabelsData data = LabelViewUtils.getCachedLabels();
        if (data == null) {
            return;
        }
        if (data.getLabel_like() != null && !data.getLabel_like().isEmpty()) {
            LabelGroup liked = new LabelGroup(getString(R.string.label_like_label));
            for (LabelLike like : data.getLabel_like()) {
                liked.labels.add(new LabelItem(like.getName(), like, 0));
            }
            labelGroups.add(liked);
        }
        if (data.getLabel_group() != null) {
            for (LabelGroups groups : data.getLabel_group()) {
                LabelGroup group = new LabelGroup(groups.getName());
                if (groups.getLabel_list() != null) {
                    for (LabelList label : groups.getLabel_list()) {
                        boolean own = label.getUid() != null && label.getUid() > 0;
                        group.labels.add(new LabelItem(label.getName(), label, own ? 1 : 0));
                    }
                }
                labelGroups.add(group);
            }
        }
    }

    private void showLabels() {
        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.ll_label_groups);
        container.removeAllViews();
        for (LabelGroup group : labelGroups) {
            TextView title = new TextView(getContext());
            title.setText(group.cName);
            container.addView(title);
            for (final LabelItem item : group.labels) {
                final TextView label = new TextView(getContext());
                label.setText(item.name);
                label.setSelected(item.isSelected);
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.isSelected = !item.isSelected;
                        label.setSelected(item.isSelected);
                    }
                });
                container.addView(label);
            }
        }
    }

    public List<LabelGroup> getLabelGroups() {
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
        if (rootView != null) {
            showLabels();
        }
    }
}
