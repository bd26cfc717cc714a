package com.selravo.wjz.model.view;

import com.selravo.wjz.greendao.UserSheetCatalogDb;

/**
 * A sheet category as the category manager lists it: the category and how many bills use it.
 */
public class VUserCatelogManager extends VUserSheetCatelog {
    private long count;

    @Override
    public VUserCatelogManager assignment(UserSheetCatalogDb userSheetCatalogDb) {
        super.assignment(userSheetCatalogDb);
        return this;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
