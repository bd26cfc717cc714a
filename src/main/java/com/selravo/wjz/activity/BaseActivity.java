/*
 * Activity base that clears any pending toast on creation and makes the action bar's home button
 * act like back, passing every other menu item on to the default handling.
 */
package com.selravo.wjz.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.selravo.wjz.ui.view.Toaster;

public abstract class BaseActivity extends Base {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toaster.getInstance().cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean back;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            back = true;
        } else {
            back = super.onOptionsItemSelected(item);
        }

        return back;
    }

}
