/*
 * Puts a title row above a ViewPager and keeps three parallel lists, mViews, keys and titles,
 * where index i describes page i. Callers add pages, may set a default title and item, then call
 * build. build makes one title per page, hands mViews to the pager through an adapter and selects
 * the default item. Title taps and page swipes both end in updateTitles, which colours the title
 * of the pager's current item.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages under a row of titles: tapping a title (or swiping) shows its page, the current title is
 * drawn in the theme color. An optional default title ends the row; tapping it only calls the
 * title click listener (key "default").
 */
public class SlidingPageView extends LinearLayout {

    /** Told which title was tapped. */
    public interface OnTitleClickListener {
        void onTitleClick(String key, TextView textView);
    }

    /**
     * addPage grows all three lists together, keeping their sizes equal.
     */
    protected final List<View> mViews = new ArrayList<>();
    protected final List<String> keys = new ArrayList<>();
    protected final List<String> titles = new ArrayList<>();
    private final LinearLayout titleRow;
    private final ViewPager pager;
    private final List<TextView> titleViews = new ArrayList<>();
    private String defaultTitle;
    /**
     * Index that build selects; 0 unless set, and ignored when out of range.
     */
    private int defaultItem;
    private int mSelectColor = Color.parseColor("#41a1db");
    private OnTitleClickListener titleClickListener;

    public SlidingPageView(Context context) {
        this(context, null);
    }

    public SlidingPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleRow = new LinearLayout(context);
        pager = new ViewPager(context);
        // A view id lets the framework save and restore the pager's state.
        pager.setId(View.generateViewId());
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitles();
            }
        });
    }

    public List<View> getmViews() {
        return mViews;
    }

    /** Adds a page with its key and title; shown after build. */
    public void addPage(String key, String title, View page) {
        keys.add(key);
        titles.add(title);
        mViews.add(page);
    }

    /** Adds a page without a title key. */
    public void addCustomPage(View page) {
        // The key is built from the page count, e.g. the third page added gets "custom2"; its
        // empty title still gets a title view in build.
        addPage("custom" + mViews.size(), "", page);
    }

    public void setDefaultTitle(String title) {
        this.defaultTitle = title;
    }

    public void setDefaultItem(int item) {
        this.defaultItem = item;
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    public int getmSelectColor() {
        return mSelectColor;
    }

    public void setThemeColor(int color) {
        this.mSelectColor = color;
        updateTitles();
    }

    /** Builds the title row and the pages added so far, showing the default item. */
    public void build() {
        // The row and the title list are rebuilt from scratch, so build can run again after more
        // pages are added.
        titleRow.removeAllViews();
        titleViews.clear();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            final TextView title = newTitle(titles.get(i));
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the page fires onPageSelected, which recolours the titles; the
                    // listener then gets the page's key and its title view.
                    pager.setCurrentItem(index);
                    if (titleClickListener != null) {
                        titleClickListener.onTitleClick(keys.get(index), title);
                    }
                }
            });
            titleViews.add(title);
        }
        if (defaultTitle != null) {
            // The default title is added to the row but not to titleViews, so updateTitles never
            // recolours it, and tapping it changes no page.
            final TextView title = newTitle(defaultTitle);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleClickListener != null) {
                        titleClickListener.onTitleClick("default", title);
                    }
                }
            });
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mViews.get(position);
                // Each page view is attached to the container when shown and removed in
                // destroyItem, since a view can have only one parent.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (defaultItem >= 0 && defaultItem < mViews.size()) {
            pager.setCurrentItem(defaultItem);
        }
        updateTitles();
    }

    private TextView newTitle(String text) {
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        title.setText(text);
        titleRow.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return title;
    }

    private void updateTitles() {
        for (int i = 0; i < titleViews.size(); i++) {
            // The current page's title is drawn in mSelectColor, the rest in dark gray.
            titleViews.get(i).setTextColor(i == pager.getCurrentItem() ? mSelectColor : Color.DKGRAY);
        }
    }
}
