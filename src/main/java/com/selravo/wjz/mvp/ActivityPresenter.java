/*
 * Presenter for views that are BaseFragment instances, reaching the hosting activity through the
 * fragment instead of casting the view.
 */
package com.selravo.wjz.mvp;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;

public class ActivityPresenter<T extends ViewFinder, U extends SheetBaseViewModel> extends BasePresenter<T, U> {

    public ActivityPresenter(T view) {
        super(view);
    }

    @Override
    protected Base getActivity() {
        return (Base) ((BaseFragment) getView()).getActivity();
    }
}
