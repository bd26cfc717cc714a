/*
 * Keeps one category row in step with a VUserCatelogManager through a single dirty bit. setCatalog
 * and the change notices set that bit and ask for a rebind. executeBindings clears the bit,
 * registers the catalog's name observable in slot 0, and writes the name and the count. Only the
 * name is observed, so a new count appears only when a rebind happens for some other reason.
 */
package com.selravo.wjz.binding;

import android.view.View;

/**
 * Binding for layout_user_catelog_manager_item: one category row of the category manager (variable 7, VUserCatelogManager):
 * its name and how many bills use it.
 * Any change of a bound variable or of an observable it reads (dirty bit 0x1) rebinds all views.
 */
public class ItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds iv_catelog at index 3; the other views are found through their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.selravo.wjz.R.id.iv_catelog, 3);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvCount;
    public final android.widget.ImageView ivCatelog;
    private com.selravo.wjz.model.view.VUserCatelogManager mCatalog;
    private long mDirtyFlags = -1L;

    public ItemBinding(android.databinding.DataBindingComponent bindingComponent, View root_) {
        // One observable slot, for the name.
        super(bindingComponent, root_, 1);
        // The array has 4 entries: the root, the name, the count and the icon.
        final Object[] bindings = mapBindings(bindingComponent, root_, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvName = (android.widget.TextView) bindings[1];
        this.tvName.setTag(null);
        this.tvCount = (android.widget.TextView) bindings[2];
        this.tvCount.setTag(null);
        // The icon keeps its tag, since nothing here binds to it.
        this.ivCatelog = (android.widget.ImageView) bindings[3];
        setRootTag(root_);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Single bit, so invalidating means a full rewrite.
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
            // 7 is the only id accepted; any other id returns false.
            case 7:
                setCatalog((com.selravo.wjz.model.view.VUserCatelogManager) variable);
                return true;
        }
        return false;
    }

    public void setCatalog(com.selravo.wjz.model.view.VUserCatelogManager catalog) {
        this.mCatalog = catalog;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public com.selravo.wjz.model.view.VUserCatelogManager getCatalog() {
        return mCatalog;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Set by any change of the registered name.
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
        // Skips the pass when no bit is pending.
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        // Passing null unregisters the previous catalog's name when the row is reused.
        updateRegistration(0, mCatalog == null ? null : mCatalog.name);
        com.selravo.wjz.model.view.VUserCatelogManager catalog = mCatalog;
        android.databinding.adapters.TextViewBindingAdapter.setText(tvName, catalog == null ? null : catalog.name.get());
        // String.valueOf turns the count into text, so a count of 3 becomes "3"; with no catalog
        // the text is null.
        android.databinding.adapters.TextViewBindingAdapter.setText(tvCount, catalog == null ? null : String.valueOf(catalog.getCount()));
    }

    /**
     * The root tag must equal "layout/layout_user_catelog_manager_item_0", otherwise this throws.
     */
    public static ItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag or a different tag throws, with the tag in the message.
        if (!"layout/layout_user_catelog_manager_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBinding(bindingComponent, view);
    }
}
