/*
 * The constructor maps three tagged views, the root row, the sheet name and the member count, and
 * calls invalidateAll for a first pass. Setting the presenter or model, directly or through
 * setVariable, raises the single dirty bit and requests a rebind. executeBindings then clears the
 * flags, watches the model's sheetName and memberCount observables, and writes both texts and the
 * row's click listener. Dirty flags are read and written under the binding's own lock.
 */
package com.selravo.wjz.databinding;

import android.view.View;

/**
 * Binding for unite_record_top: the head of the joint-record tab (variables 1 presenter, 2 model): the
 * current sheet's name and member count; tapping it opens the share QR code.
 * Any change of a bound variable or of an observable it reads (dirty bit 0x1) rebinds all views.
 */
public class UniteRecordTopBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Left empty: no view here is found by id, and every field comes from a binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvSheetName;
    public final android.widget.TextView tvMemberCount;
    private com.selravo.wjz.mvp.presenter2.UserSheetSharePresenter mPresenter;
    private com.selravo.wjz.mvp.presenter.UserSheetModel mModel;
    private long mDirtyFlags = -1L;

    public UniteRecordTopBinding(android.databinding.DataBindingComponent bindingComponent, View root_) {
        // The 2 reserves two watched observables: sheetName at local id 0 and memberCount at id 1.
        super(bindingComponent, root_, 2);
        final Object[] bindings = mapBindings(bindingComponent, root_, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvSheetName = (android.widget.TextView) bindings[1];
        this.tvSheetName.setTag(null);
        this.tvMemberCount = (android.widget.TextView) bindings[2];
        this.tvMemberCount.setTag(null);
        setRootTag(root_);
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
        // A change to either watched field, name or count, sets the same bit, since one bit covers
        // all views; returning true asks the base class to rebind.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the flags in one locked step lets a change that lands mid-pass
            // schedule another pass rather than vanish.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        // Re-registering on each pass moves both listeners to the current model; with a null model
        // both registrations are dropped.
        updateRegistration(0, mModel == null ? null : mModel.sheetName);
        updateRegistration(1, mModel == null ? null : mModel.memberCount);
        final com.selravo.wjz.mvp.presenter2.UserSheetSharePresenter presenter = mPresenter;
        com.selravo.wjz.mvp.presenter.UserSheetModel model = mModel;
        // A null model sets null on both texts; the adapter leaves a TextView alone when the new
        // text equals the old, so rebinding everything for one changed count does not rewrite an
        // unchanged name.
        android.databinding.adapters.TextViewBindingAdapter.setText(tvSheetName, model == null ? null : model.sheetName.get());
        android.databinding.adapters.TextViewBindingAdapter.setText(tvMemberCount, model == null ? null : model.memberCount.get());
        // The whole row is the tap target; with a null presenter its listener is removed.
        rootLayout.setOnClickListener(presenter == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showShareQRCode();
            }
        });
    }

    /**
     * The root tag must equal "layout/unite_record_top_0", otherwise this throws.
     */
    public static UniteRecordTopBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // For example, a view tagged "layout/unite_record_0" or an untagged view fails here, since
        // only the exact top-layout tag is accepted.
        if (!"layout/unite_record_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UniteRecordTopBinding(bindingComponent, view);
    }
}
