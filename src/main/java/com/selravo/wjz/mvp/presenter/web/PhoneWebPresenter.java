/*
 * Web page presenter that adds the signed-in user's phone number as a query parameter to the page
 * address and reloads the page from the refresh menu item; other menu items and the toolbar setup
 * go to WebPresenter.
 */
package com.selravo.wjz.mvp.presenter.web;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.view.StatisticsView;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.HashMap;

public class PhoneWebPresenter extends WebPresenter {
    public PhoneWebPresenter(StatisticsView view, Bundle bundle) {
        super(view, bundle);
    }

    @Override
    public boolean onItemSelected(int item) {
        boolean b = true;

        // The refresh item reloads the current page in place; any other item goes to the base
        // handling, whose result is returned.
        switch (item) {
            case R.id.action_refresh:
                reload2();
                break;

            default:
                b = super.onItemSelected(item);
                break;
        }
        return b;
    }

    @Override
    protected String getUrl() {
        //拼接请求的参数
        UserPassport userPassport = UserManager.getInstance().getUserPassport();
        String phone = null;
        String url = super.getUrl();
        if (userPassport != null) {
            phone = userPassport.getPhone();
            // An empty phone leaves the address unchanged, as does having no passport at all.
            if (!StringUtils.isNotEmpty(phone)) {
                return url;
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("phone", phone);
            url = url + "?" + buildQuery(map);
        }
        return url;
    }

    @Override
    public void initToolbar(NavigationBar bar, int menu) {
        super.initToolbar(bar, menu);
    }
}
