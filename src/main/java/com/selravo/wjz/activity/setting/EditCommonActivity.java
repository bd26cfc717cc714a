/*
 * Hosts a single limited-length text field whose title, menu actions and handling come from an
 * EditCommonPresenter chosen by the "presenter_type" intent extra. The activity acts as the
 * LimitInputView the presenter works through: it exposes the field and views and hides the
 * keyboard on request. It forwards the navigation bar setup and menu selections to the presenter
 * and starts and stops the presenter with its own create and destroy.
 */
package com.selravo.wjz.activity.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.EditCommonPresenter;
import com.selravo.wjz.mvp.view.LimitInputView;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.LimitEditText;

public class EditCommonActivity extends BaseSwipeBackActivity implements LimitInputView {
    private EditCommonPresenter mPresenter;
    private InputMethodManager mImm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, so updateNavigationBarStyle, which
        // dereferences mPresenter, has it if the base setup calls it.
        mPresenter = EditCommonPresenter.create(getPresenterType(), this);
        super.onCreate(savedInstanceState);
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        getEditText().setPrimaryColor(TintUtils.getThemeColor());
        // Focus is requested before the presenter starts, so the field is active when the screen
        // opens.
        requestFource();
        setPresenter(mPresenter);
        mPresenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onStop();
    }

    private void requestFource() {
        EditText et = getEditText();

        et.setFocusable(true);
        et.requestFocus();
        et.setFocusableInTouchMode(true);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_common;
    }

    private int getPresenterType() {
        Bundle params = getIntent().getExtras();
        // Falls back to type 0 when there are no extras or the key is missing.
        return params != null ? params.getInt("presenter_type", 0) : 0;
    }

    @Override
    public void hideInput() {
        EditText et = getEditText();
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        mImm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public LimitEditText getEditText() {
        return getView(R.id.let_input);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int style) {
        mPresenter.updateNavigationBarStyle(bar, style);
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        // An id of -1 goes to the base handling; every other id goes to the presenter, whose
        // result is returned.
        return itemId != -1 ? mPresenter.onItemSelect(itemId):super.onItemSelectListener(itemId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
