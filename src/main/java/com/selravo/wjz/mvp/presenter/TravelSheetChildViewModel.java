/*
 * Keeps the list of travel bills shown on the screen, created lazily on first access, and edits it
 * in place. It can replace the whole list, add or update one bill, or remove one, each matched by
 * sheet_child_id. When a replacement leaves the list empty, example bills are added while the
 * example_new preference is still true.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.utils.BillLoader;
import com.selravo.wjz.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游账单
 */
public class TravelSheetChildViewModel extends SheetBaseViewModel {
    private List<TravelSheetChildModel> sheetChildren;

    /**
     * 获取账单列表
     */
    public List<TravelSheetChildModel> getSheetChildren() {
        if (null == sheetChildren) {
            sheetChildren = new ArrayList<>();
        }
        return sheetChildren;
    }

    /**
     * 替换账单列表，并且加载示例账单
     */
    public void replaceSheetChildren(List<TravelSheetChildModel> sheetChildren) {
        // Copies into the existing list instead of swapping it, so a list reference obtained
        // earlier from getSheetChildren sees the new content.
        getSheetChildren().clear();
        getSheetChildren().addAll(sheetChildren);

        loadExampleChildren();
    }

    /**
     * 加载示例账单，如果需要的话
     */
    private void loadExampleChildren() {
        // Examples are added only to an empty list and only while example_new is true; it reads as
        // true when the preference was never written. A null or empty example list adds nothing.
        if (getSheetChildren().size() == 0
                && new PreferenceHelper(MyApplication.getInstance().getBaseContext())
                .getBoolean("example_new", true)) {
            List<TravelSheetChildModel> sheets = BillLoader.getInstance().getExampleBills();
            if (null != sheets && sheets.size() > 0) {
                getSheetChildren().addAll(sheets);
            }
        }
    }

    public void setSheetChildren(List<TravelSheetChildModel> sheetChildren) {
        // The given list itself is kept, so later edits here change the caller's list and the
        // caller's edits show here.
        this.sheetChildren = sheetChildren;
    }

    /**
     * Puts a trip in the list: an entry with the same sheet_child_id is replaced in place,
     * otherwise the trip goes to the top, so the newest shows first.
     */
    public void addSheetChild(TravelSheetChildModel sheetChild) {
        List<TravelSheetChildModel> children = getSheetChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getSheet_child_id() == sheetChild.getSheet_child_id()) {
                children.set(i, sheetChild);
                return;
            }
        }
        children.add(0, sheetChild);
    }

    /**
     * 更新账单
     */
    public void updateSheetChild(TravelSheetChildModel sheetChild) {
        // If no bill has the same sheet_child_id, the list is left unchanged, whereas
        // addSheetChild would insert it at the top.
        int len = getSheetChildren().size();
        for (int i = 0; i < len; i++) {
            if (sheetChild.getSheet_child_id() == getSheetChildren().get(i).getSheet_child_id()) {
                getSheetChildren().set(i, sheetChild);
                break;
            }
        }
    }

    /**
     * 删除一条账单
     */
    public void removeSheetChild(TravelSheetChildModel sheetChild) {
        int len = getSheetChildren().size();
        for (int i = 0; i < len; i++) {
            if (sheetChild.getSheet_child_id() == getSheetChildren().get(i).getSheet_child_id()) {
                getSheetChildren().remove(i);
                break;
            }
        }
    }
}
