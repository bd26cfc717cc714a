package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import java.util.List;

/**
 * Tab strip built from a list of titles; tells its listener the index of the tab the user picks.
 */
public class WTabLayout extends TabLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int selected);
    }

    private OnTabSelectedListener listener;
    private boolean settingUp;

    public WTabLayout(Context context) {
        this(context, null);
    }

    public WTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (!settingUp && listener != null) {
                    listener.onTabSelected(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /**
     * Replaces the tabs with one per title and selects the given index without telling the
     * listener.
     */
    public void setupTabs(List<String> titles, int selected) {
        settingUp = true;
        removeAllTabs();
        for (int i = 0; i < titles.size(); i++) {
            addTab(newTab().setText(titles.get(i)), i == selected);
        }
        settingUp = false;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }
}
