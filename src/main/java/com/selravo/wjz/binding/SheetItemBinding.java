/*
 * Shows a VSheetTemplete's name and switches a progress bar from its observable isSelected flag.
 * setTemplate and onFieldChange both set dirty bit 0x1 and lead to executeBindings, which redraws
 * both views. Each pass of executeBindings re-registers the current template's isSelected in
 * observable slot 0, so toggling that flag later calls onFieldChange. The template reference, the
 * dirty bits and that registration are the state shared among these methods.
 */
package com.selravo.wjz.binding;

import android.view.View;

/**
 * Binding for layout_sheet_item: one sheet template cell (variable 5, VSheetTemplete): its name, and a progress spinner while a
 * sheet is being created from it.
 * Any change of a bound variable or of an observable it reads (dirty bit 0x1) rebinds all views.
 */
public class SheetItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.selravo.wjz.R.id.rl_cover, 3);
        sViewsWithIds.put(com.selravo.wjz.R.id.iv_cover, 4);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.ProgressBar pbLoad;
    public final android.widget.TextView tvName;
    public final com.selravo.wjz.ui.tint.TintRelativeLayout rlCover;
    public final android.widget.ImageView ivCover;
    private com.selravo.wjz.model.view.VSheetTemplete mTemplate;
    private long mDirtyFlags = -1L;

    public SheetItemBinding(android.databinding.DataBindingComponent bindingComponent, View root_) {
        // The 1 reserves one observable slot, index 0, which executeBindings fills through
        // updateRegistration.
        super(bindingComponent, root_, 1);
        final Object[] bindings = mapBindings(bindingComponent, root_, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pbLoad = (android.widget.ProgressBar) bindings[1];
        this.pbLoad.setTag(null);
        this.tvName = (android.widget.TextView) bindings[2];
        this.tvName.setTag(null);
        // rlCover and ivCover are located by id but never written by this binding.
        this.rlCover = (com.selravo.wjz.ui.tint.TintRelativeLayout) bindings[3];
        this.ivCover = (android.widget.ImageView) bindings[4];
        setRootTag(root_);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only one dirty bit exists, so invalidateAll and every change use the same 0x1.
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
            case 5:
                // Variable id 5 is the template; a value of another type fails the cast.
                setTemplate((com.selravo.wjz.model.view.VSheetTemplete) variable);
                return true;
        }
        return false;
    }

    public void setTemplate(com.selravo.wjz.model.view.VSheetTemplete template) {
        this.mTemplate = template;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public com.selravo.wjz.model.view.VSheetTemplete getTemplate() {
        return mTemplate;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only one, so any change marks the whole item dirty; returning true lets
        // the base class schedule a rebind.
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
        // A pass with no dirty bit leaves the views untouched.
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        // Re-registering each pass moves the listener from an old template's isSelected to the new
        // one. A null template clears slot 0, so a replaced template no longer triggers rebinds.
        updateRegistration(0, mTemplate == null ? null : mTemplate.isSelected);
        com.selravo.wjz.model.view.VSheetTemplete template = mTemplate;
        // A null template counts as unselected. For example, a null template gives tvName null
        // text and pbLoad GONE, while a template whose isSelected holds true gives VISIBLE.
        boolean selected = template != null && template.isSelected.get();
        android.databinding.adapters.TextViewBindingAdapter.setText(tvName, template == null ? null : template.getName());
        pbLoad.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * The root tag must equal "layout/layout_sheet_item_0", otherwise this throws.
     */
    public static SheetItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or different tag throws, and the exception message shows the tag that was found.
        if (!"layout/layout_sheet_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SheetItemBinding(bindingComponent, view);
    }
}
