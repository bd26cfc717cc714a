package com.selravo.wjz.mvp.model;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.dao.CatalogDao;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalog grid of the bill screen: the current sheet's expense and income catalogs, split
 * into pages of 15 (5 columns by 3 rows) keyed by page index, each kind ending with the cell that
 * opens the catalog manager. It also works out on which page
 * and at which position a catalog was added or removed, so the grid can refresh just there.
 */
public class CatalogPagerModel extends SheetBaseViewModel {

    public static final int PAGE_SIZE = 15;
    public static final int COLUMNS = 5;

    private final LinkedHashMap<Integer, List<VUserSheetCatelog>> expenseCatalogs = new LinkedHashMap<>();
    private final LinkedHashMap<Integer, List<VUserSheetCatelog>> incomeCatalogs = new LinkedHashMap<>();

    public LinkedHashMap<Integer, List<VUserSheetCatelog>> getExpenseCatalogs() {
        return expenseCatalogs;
    }

    public LinkedHashMap<Integer, List<VUserSheetCatelog>> getIncomeCatalogs() {
        return incomeCatalogs;
    }

    /**
     * Loads both kinds of catalogs of the current sheet and gives the callback the number of grid
     * rows the fullest page needs (1 to 3).
     */
    @Override
    public void initDataFinish(ResultCallback callback, int subscriberTag) {
        long sheetId = getSheetId();
        fill(expenseCatalogs, CatalogDao.getInstance().listCatalogs(sheetId, false), VUserSheetCatelog.CODE_CASH_ADD, 0);
        fill(incomeCatalogs, CatalogDao.getInstance().listCatalogs(sheetId, true), VUserSheetCatelog.CODE_IMCONTE_ADD, 1);
        int largest = 0;
        for (List<VUserSheetCatelog> page : expenseCatalogs.values()) {
            largest = Math.max(largest, page.size());
        }
        for (List<VUserSheetCatelog> page : incomeCatalogs.values()) {
            largest = Math.max(largest, page.size());
        }
        int rows = Math.max(1, (largest + COLUMNS - 1) / COLUMNS);
        if (callback != null) {
            callback.onResult(rows);
        }
    }

    /**
     * Puts an added catalog last of its kind, before the manage cell, and answers
     * {page index: position in the page}.
     */
    public Map<Integer, Integer> getAddedPositions(UserSheetCatalogDb catalog) {
        LinkedHashMap<Integer, List<VUserSheetCatelog>> pages = pagesOf(catalog);
        Map<Integer, Integer> positions = new LinkedHashMap<>();
        List<VUserSheetCatelog> all = new ArrayList<>();
        for (List<VUserSheetCatelog> page : pages.values()) {
            all.addAll(page);
        }
        int at = Math.max(0, all.size() - 1);
        all.add(at, new VUserSheetCatelog().assignment(catalog));
        positions.put(at / PAGE_SIZE, at % PAGE_SIZE);
        split(pages, all);
        return positions;
    }

    /**
     * Removes a catalog and closes the gap by moving the later catalogs forward; answers
     * {page index: position in the page} of where it stood (empty when it was not shown).
     */
    public Map<Integer, Integer> getRemovedPositions(UserSheetCatalogDb catalog) {
        LinkedHashMap<Integer, List<VUserSheetCatelog>> pages = pagesOf(catalog);
        Map<Integer, Integer> positions = new LinkedHashMap<>();
        List<VUserSheetCatelog> all = new ArrayList<>();
        for (List<VUserSheetCatelog> page : pages.values()) {
            all.addAll(page);
        }
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getId() == catalog.getId()) {
                positions.put(i / PAGE_SIZE, i % PAGE_SIZE);
                all.remove(i);
                break;
            }
        }
        if (!positions.isEmpty()) {
            split(pages, all);
        }
        return positions;
    }

    private LinkedHashMap<Integer, List<VUserSheetCatelog>> pagesOf(UserSheetCatalogDb catalog) {
        return catalog.getIsincome() != null && catalog.getIsincome() == 1 ? incomeCatalogs : expenseCatalogs;
    }

    /** Lays out the catalogs and, last, the cell that opens the catalog manager (its code). */
    private static void fill(LinkedHashMap<Integer, List<VUserSheetCatelog>> pages, List<UserSheetCatalogDb> catalogs,
                             String manageCode, int isIncome) {
        List<VUserSheetCatelog> all = new ArrayList<>();
        for (UserSheetCatalogDb catalog : catalogs) {
            all.add(new VUserSheetCatelog().assignment(catalog));
        }
        VUserSheetCatelog manage = new VUserSheetCatelog();
        manage.setIcon_code(manageCode);
        manage.setIsincome((short) isIncome);
        manage.setName(MyApplication.getInstance().getString(R.string.setting));
        all.add(manage);
        pages.clear();
        split(pages, all);
    }

    /** Pages the catalogs, refilling the page lists in place, as the shown grids hold them. */
    private static void split(LinkedHashMap<Integer, List<VUserSheetCatelog>> pages, List<VUserSheetCatelog> all) {
        for (int i = 0; i * PAGE_SIZE < all.size() || pages.containsKey(i); i++) {
            List<VUserSheetCatelog> page = pages.get(i);
            if (page == null) {
                page = new ArrayList<>();
                pages.put(i, page);
            }
            page.clear();
            page.addAll(all.subList(Math.min(all.size(), i * PAGE_SIZE), Math.min(all.size(), (i + 1) * PAGE_SIZE)));
            if (page.isEmpty()) {
                pages.remove(i);
            }
        }
    }
}
