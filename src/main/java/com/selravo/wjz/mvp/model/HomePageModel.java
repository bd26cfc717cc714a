package com.selravo.wjz.mvp.model;

import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of the borrowing home page: the list of entries (borrowings and section headers) shown in
 * its recycler.
 */
public class HomePageModel extends SheetBaseViewModel {

    private List<Object> list = new ArrayList<>();

    public List<Object> getList() {
        return list;
    }

    /** Replaces the entries, keeping the list object the home adapter wraps. */
    public void setList(List<Object> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    /**
     * Removes the entry from the list; returns whether it was there.
     */
    public boolean removeItem(Object item) {
        return list.remove(item);
    }
}
