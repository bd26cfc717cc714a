/*
 * The constructor maps four view slots, keeps the root and the invite button, and calls
 * invalidateAll so a first pass runs. setPresenter and setModel, called directly or via
 * setVariable, store a variable, set the dirty bit and request a rebind. executeBindings then
 * takes and clears the flags, re-registers the model's isOwner observable and reapplies the
 * button's visibility and click listener. Every read and write of mDirtyFlags after construction
 * happens under the binding's own lock.
 */
package com.selravo.wjz.databinding;

import android.view.View;

/**
 * Binding for unite_record: the joint-record tab (variables 1 presenter, 2 model): the invite button,
 * shown to the sheet's owner, opens the share QR code. The included head keeps its own
 * binding_1/binding_2 tags (slots 1 and 2 here, unused); the invite button is found by id.
 * Any change of a bound variable or of an observable it reads (dirty bit 0x1) rebinds all views.
 */
public class UniteRecordBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.selravo.wjz.R.id.tv_invite, 3);
    }

    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView tvInvite;
    private com.selravo.wjz.mvp.presenter2.UserSheetSharePresenter mPresenter;
    private com.selravo.wjz.mvp.presenter.UserSheetModel mModel;
    private long mDirtyFlags = -1L;

    public UniteRecordBinding(android.databinding.DataBindingComponent bindingComponent, View root_) {
        // The 1 is how many observable fields this binding can watch; isOwner takes local id 0.
        super(bindingComponent, root_, 1);
        final Object[] bindings = mapBindings(bindingComponent, root_, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvInvite = (android.widget.TextView) bindings[3];
        setRootTag(root_);
        // With a null model and presenter, this first pass makes the button GONE with no click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids other than 1 and 2 return false, so the caller learns this layout has no such
        // variable; a value of the wrong class throws ClassCastException in the cast.
        switch (variableId) {
            case 1:
                setPresenter((com.selravo.wjz.mvp.presenter2.UserSheetSharePresenter) variable);
                return true;
            case 2:
                setModel((com.selravo.wjz.mvp.presenter.UserSheetModel) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(com.selravo.wjz.mvp.presenter2.UserSheetSharePresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public com.selravo.wjz.mvp.presenter2.UserSheetSharePresenter getPresenter() {
        return mPresenter;
    }

    public void setModel(com.selravo.wjz.mvp.presenter.UserSheetModel model) {
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public com.selravo.wjz.mvp.presenter.UserSheetModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock means a change landing during this pass sets the
            // bit again and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        // Passing the current model's isOwner, or null, moves the listener off an earlier model's
        // observable, so only the bound model triggers rebinds.
        updateRegistration(0, mModel == null ? null : mModel.isOwner);
        final com.selravo.wjz.mvp.presenter2.UserSheetSharePresenter presenter = mPresenter;
        com.selravo.wjz.mvp.presenter.UserSheetModel model = mModel;
        // For example, isOwner true gives VISIBLE; a null model or isOwner false gives GONE, so
        // the button takes no space.
        tvInvite.setVisibility(model != null && model.isOwner.get() ? View.VISIBLE : View.GONE);
        // The presenter is captured once per pass; a later setPresenter rebinds and installs a new
        // listener, and a null presenter clears the click handler.
        tvInvite.setOnClickListener(presenter == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showShareQRCode();
            }
        });
    }

    /**
     * The root tag must equal "layout/unite_record_0", otherwise this throws.
     */
    public static UniteRecordBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/unite_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UniteRecordBinding(bindingComponent, view);
    }
}
