/*
 * Keeps one currency row's views in step with a VCountryExchange. setExchange and the change
 * notices set the single dirty bit and ask for a rebind. executeBindings clears that bit,
 * registers the exchange's currency_content and isSelected observables again in slots 0 and 1, and
 * rewrites the name and the visibility of the mark. bind checks the root's tag first.
 */
package com.selravo.wjz.binding;

import android.view.View;

/**
 * Binding for layout_currency_item: one currency row of the currency chooser (variable 7, VCountryExchange): the
 * currency text and, on the chosen one, the current-currency mark.
 * Any change of a bound variable or of an observable it reads (dirty bit 0x1) rebinds all views.
 */
public class CurrencyItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Left empty: every bound view is found through its binding tag rather than by id, and the
     * constructor clears those tags once the views are mapped.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
    }

    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvClickSet;
    private com.selravo.wjz.model.view.VCountryExchange mExchange;
    private long mDirtyFlags = -1L;

    public CurrencyItemBinding(android.databinding.DataBindingComponent bindingComponent, View root_) {
        // 2 observable slots: currency_content and isSelected.
        super(bindingComponent, root_, 2);
        // The array has 3 entries: the root and the two bound texts.
        final Object[] bindings = mapBindings(bindingComponent, root_, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Tags used to find these views are cleared once the views are mapped.
        this.rootLayout.setTag(null);
        this.tvName = (android.widget.TextView) bindings[1];
        this.tvName.setTag(null);
        this.tvClickSet = (android.widget.TextView) bindings[2];
        this.tvClickSet.setTag(null);
        setRootTag(root_);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit covers everything, so invalidating means a full rewrite.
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
            // 7 is the only variable id this binding takes; any other id returns false.
            case 7:
                setExchange((com.selravo.wjz.model.view.VCountryExchange) variable);
                return true;
        }
        return false;
    }

    public void setExchange(com.selravo.wjz.model.view.VCountryExchange exchange) {
        this.mExchange = exchange;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public com.selravo.wjz.model.view.VCountryExchange getExchange() {
        return mExchange;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change in either slot sets the same bit; which slot changed is not checked.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Returns early when no bit is pending, for example when an earlier pass already consumed
        // it.
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        // Passing null when there is no exchange unregisters the old observable, so a reused row
        // stops reacting to its previous item.
        updateRegistration(0, mExchange == null ? null : mExchange.currency_content);
        updateRegistration(1, mExchange == null ? null : mExchange.isSelected);
        com.selravo.wjz.model.view.VCountryExchange exchange = mExchange;
        android.databinding.adapters.TextViewBindingAdapter.setText(tvName, exchange == null ? null : exchange.currency_content.get());
        // The mark shows only for a non-null exchange whose isSelected is true; otherwise it is
        // GONE.
        tvClickSet.setVisibility(exchange != null && exchange.isSelected.get() ? View.VISIBLE : View.GONE);
    }

    /**
     * The root tag must equal "layout/layout_currency_item_0", otherwise this throws.
     */
    public static CurrencyItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag or a different tag throws, naming the tag.
        if (!"layout/layout_currency_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CurrencyItemBinding(bindingComponent, view);
    }
}
