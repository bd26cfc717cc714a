/*
 * Loads the enabled sheet templates from SheetTempleteCache on a background thread and converts
 * each one to a VSheetTemplete. On the main thread it copies them into the templates list and then
 * passes that same list to the callback. The is_first extra is kept for the screen to read through
 * isFirstLaunch.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.AsyncTask;
import android.os.Bundle;

import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.dao.SheetTempleteCache;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.model.view.VSheetTemplete;

import java.util.ArrayList;
import java.util.List;

/**
 * 账本模板
 */
public class SheetTemplateViewModel extends SheetBaseViewModel {
    private boolean firstLaunch;
    private List<VSheetTemplete> templates = new ArrayList<>();

    public SheetTemplateViewModel(Bundle extras) {
        // Bundle.getBoolean returns false when the extra is absent.
        firstLaunch = extras.getBoolean("is_first");
    }

    @Override
    public void initDataFinish(final ResultCallback callback, int subscriberTag) {
        new AsyncTask<Void, Void, List<VSheetTemplete>>() {
            @Override
            protected List<VSheetTemplete> doInBackground(Void... params) {
                return loadTemplates();
            }

            @Override
            protected void onPostExecute(List<VSheetTemplete> vSheetTemplates) {
                showTemplates(vSheetTemplates);
            }

            /**
             * 获取账本模板信息
             */
            protected List<VSheetTemplete> loadTemplates() {
                // Only templates the cache reports as enabled are loaded, and the loop keeps their
                // order.
                List<SheetTempleteDb> sheetTempleteDbList = SheetTempleteCache.getInstance().loadEnabled();
                List<VSheetTemplete> vSheetTempletes = new ArrayList<>();
                for (SheetTempleteDb sheetTemplate : sheetTempleteDbList) {
                    VSheetTemplete vSheetTemplete = new VSheetTemplete().assignment(sheetTemplate);
                    vSheetTempletes.add(vSheetTemplete);
                }
                return vSheetTempletes;
            }

            /**
             * 显示账本模板
             */
            protected void showTemplates(List<VSheetTemplete> vSheetTempletes) {
                // A null result leaves the previous templates in place, yet the callback is still
                // called with the current list.
                if (vSheetTempletes != null) {
                    templates.clear();
                    for (VSheetTemplete sheetTemplate : vSheetTempletes) {
                        templates.add(sheetTemplate);
                    }
                }
                callback.onResult(templates);
            }
        }.execute();
    }

    public List<VSheetTemplete> getTemplates() {
        return templates;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

}
