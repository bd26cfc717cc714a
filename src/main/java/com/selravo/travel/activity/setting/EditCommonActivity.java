/*
 * Hosts a single MaterialEditText whose behaviour, title and menu handling come from an
 * EditCommonPresenter chosen by the "presenter_type" extra. The activity serves as the presenter's
 * view: it exposes the input and lookups by id, and it forwards navigation-bar styling and menu
 * selections to the presenter.
 */
package com.selravo.travel.activity.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.selravo.travel.R;
import com.selravo.travel.activity.BaseSwipeBackActivity;
import com.selravo.travel.mvp.view.EditCommonView;
import com.selravo.travel.mvp.presenter.EditCommonPresenter;
import com.selravo.travel.ui.NavigationBar;
import com.selravo.travel.utils.ThemeUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

public class EditCommonActivity extends BaseSwipeBackActivity implements EditCommonView{

    private EditCommonPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, so updateNavigationBarStyle and
        // onItemSelectListener, which both dereference mPresenter, find it set even if they run
        // during the base setup.
        mPresenter=EditCommonPresenter.create(getPresenterType(),this);

        super.onCreate(savedInstanceState);

        ((MaterialEditText)getView(R.id.met_input)).setPrimaryColor(ThemeUtils.getThemeColor(this));

        setPresenter(mPresenter);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_common;
    }

    private int getPresenterType(){
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // A missing extras bundle and a missing key both give type 0.
            return bundle.getInt("presenter_type",0);
        }
        return 0;
    }

    @Override
    public MaterialEditText getEditText() {
        return getView(R.id.met_input);
    }

    @Override
    public <T extends View> T getView(int id) {
        // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
        // assignment.
        return (T) findViewById(id);
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        // Id -1 keeps the base class handling; for every other id the presenter's result is
        // returned.
        if(itemId==-1){
            return super.onItemSelectListener(itemId);
        }
        return mPresenter.onItemSelected(itemId);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navitionBar, int style) {
        mPresenter.updateNavigationBarStyle(navitionBar,style);
    }
}
