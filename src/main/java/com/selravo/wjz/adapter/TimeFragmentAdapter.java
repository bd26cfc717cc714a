/*
 * Pager adapter that pages through a list of fragments it is given. getCount returns the list
 * size. getItem and getFragment both return the fragment at a position straight from that list.
 */
package com.selravo.wjz.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments (the pages of the year/month/week picker).
 */
public class TimeFragmentAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public TimeFragmentAdapter(FragmentManager manager, List<? extends Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Reads the list directly without going through the pager, for example to reach a page's
     * fragment from outside.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
