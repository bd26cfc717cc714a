/*
 * Keeps a theme cell in step with a VThemeItem through one dirty bit. setTheme and the change
 * notices set that bit and ask for a rebind. executeBindings clears the bit, registers the theme's
 * isSelected observable in slot 0, and writes the name and the check mark. A change of isSelected
 * is enough for the mark to follow; the name is read through getName and is not observed.
 */
package com.selravo.wjz.binding;

import android.view.View;

/**
 * Binding for layout_top_image_bottom_text_whit_select: one theme cell of the theme picker (variable 7, VThemeItem): its name and
 * the check mark of the selected theme.
 * Any change of a bound variable or of an observable it reads (dirty bit 0x1) rebinds all views.
 */
public class LayoutTopImageBottomTextWhitSelectBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds iv_image at index 3; the bound views are found through their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.selravo.wjz.R.id.iv_image, 3);
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.ImageView imageView;
    public final android.widget.TextView tvText;
    public final android.widget.ImageView ivImage;
    private com.selravo.wjz.model.view.VThemeItem mTheme;
    private long mDirtyFlags = -1L;

    public LayoutTopImageBottomTextWhitSelectBinding(android.databinding.DataBindingComponent bindingComponent, View root_) {
        // One observable slot, for isSelected.
        super(bindingComponent, root_, 1);
        // The array has 4 entries: the root, the check image, the name text and iv_image.
        final Object[] bindings = mapBindings(bindingComponent, root_, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (android.widget.ImageView) bindings[1];
        this.imageView.setTag(null);
        this.tvText = (android.widget.TextView) bindings[2];
        this.tvText.setTag(null);
        // iv_image keeps its tag, since no binding here writes it.
        this.ivImage = (android.widget.ImageView) bindings[3];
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
                setTheme((com.selravo.wjz.model.view.VThemeItem) variable);
                return true;
        }
        return false;
    }

    public void setTheme(com.selravo.wjz.model.view.VThemeItem theme) {
        this.mTheme = theme;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public com.selravo.wjz.model.view.VThemeItem getTheme() {
        return mTheme;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Raised by any change of the registered isSelected.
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
        // Returns when no rewrite is pending.
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        // Passing null unregisters the previous theme's isSelected when the cell is reused.
        updateRegistration(0, mTheme == null ? null : mTheme.isSelected);
        com.selravo.wjz.model.view.VThemeItem theme = mTheme;
        // False when no theme is set, so an empty cell shows no mark.
        boolean selected = theme != null && theme.isSelected.get();
        android.databinding.adapters.TextViewBindingAdapter.setText(tvText, theme == null ? null : theme.getName());
        // INVISIBLE rather than GONE keeps the cell's layout the same whether or not it is
        // selected.
        imageView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The root tag must equal "layout/layout_top_image_bottom_text_whit_select_0", otherwise this throws.
     */
    public static LayoutTopImageBottomTextWhitSelectBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag or a different tag throws, naming the tag.
        if (!"layout/layout_top_image_bottom_text_whit_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutTopImageBottomTextWhitSelectBinding(bindingComponent, view);
    }
}
