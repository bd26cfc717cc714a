/*
 * Base for plain screens: after Base's setup it resets the shared ToastManager, and the toolbar
 * home button acts like the back key.
 */
package com.selravo.travel.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.selravo.travel.ui.view.ToastManager;

/**
 * Description:普通的布局界面基类，也就是无需滑动删除等功能时可继承该界面
 * 如需添加符合项目需求的其他界面类型，请用这个方式去扩展
 */
public abstract class BaseActivity extends Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each newly created screen starts from a reset ToastManager.
        ToastManager.getInstance().reset();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Consumes the home item; other items go to default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        }else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
