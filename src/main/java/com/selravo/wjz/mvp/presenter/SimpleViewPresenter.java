package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.ViewFinder;

/**
 * Presenter of a form that lives inside a screen: besides the view it works on, each subclass
 * names the Base activity it shows toasts on and passes as the request tag.
 */
public abstract class SimpleViewPresenter<T extends ViewFinder, U extends SheetBaseViewModel> extends BasePresenter<T, U> {

    public SimpleViewPresenter(T view) {
        super(view);
    }

    protected abstract Base getBase();
}
