/*
 * Binds one sheet list item to a VUserSheet. The sheet's observable member count fills
 * tvMemberCount, its observable isSelected shows or hides ivSelected, and getName() fills tvName.
 * setSheet, onFieldChange and invalidateAll mark bits in mDirtyFlags; executeBindings takes and
 * clears them and updates only the views those bits cover. The name is not observed, so it is
 * refreshed only when the sheet is set or notified as a whole, or when everything is invalidated.
 */
package com.selravo.wjz.binding;

import android.databinding.ObservableBoolean;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.selravo.wjz.model.view.VUserSheet;

public class UserSheetItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 4 is the cover image, found by its id. Its tag is never cleared and executeBindings
        // never updates it; it is only exposed as ivCover.
        sViewsWithIds.put(com.selravo.wjz.R.id.iv_cover, 4);
    }

    public final android.widget.ImageView ivCover;
    public final android.widget.ImageView ivSelected;
    /**
     * 0x1 means the memberCount field changed, 0x2 the isSelected field, 0x4 the sheet, and 0x8
     * everything. The starting -1 marks all of it pending; the field is guarded by
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;
    private VUserSheet sheet;
    public final com.selravo.wjz.ui.tint.TintRelativeLayout rootLayout;
    public final android.widget.TextView tvMemberCount;
    public final android.widget.TextView tvName;

    public UserSheetItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root_) {
        // Three observed slots: 0 is memberCount, 1 is isSelected and 2 is the sheet.
        super(bindingComponent, root_, 3);
        // Five slots: 0 root, 1 tvName, 2 tvMemberCount, 3 ivSelected, 4 ivCover.
        final java.lang.Object[] bindings = mapBindings(bindingComponent, root_, 5, sIncludes, sViewsWithIds);
        this.ivCover = (android.widget.ImageView) bindings[4];
        this.ivSelected = (android.widget.ImageView) bindings[3];
        this.ivSelected.setTag(null);
        this.rootLayout = (com.selravo.wjz.ui.tint.TintRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvMemberCount = (android.widget.TextView) bindings[2];
        this.tvMemberCount.setTag(null);
        this.tvName = (android.widget.TextView) bindings[1];
        this.tvName.setTag(null);
        setRootTag(root_);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 6, the sheet, is accepted; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 6:
                setSheet((VUserSheet) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setSheet(VUserSheet sheet) {
        // Moves observation in slot 2 to the new sheet, so its whole-object notifications reach
        // onChangeSheet.
        updateRegistration(2, sheet);
        this.sheet = sheet;
        synchronized (this) {
            // 0x4 is in every mask executeBindings checks (0xd, 0xe, 0xc), so a new sheet
            // refreshes all three views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Routes by registration slot; true means a bit was marked and a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSheetMemberCount((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeSheetIsSelected((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeSheet((VUserSheet) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSheetMemberCount(android.databinding.ObservableField<String> SheetMemberCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSheetIsSelected(ObservableBoolean SheetIsSelected, int fieldId) {
        switch (fieldId) {
            // Only id 0, a whole-object notification, marks the selection dirty; other ids return
            // false.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSheet(VUserSheet Sheet, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int sheetIsSelectedViewVISIBLEViewGONE = 0;
        java.lang.String sheetMemberCountGet = null;
        java.lang.String sheetGetName = null;
        boolean sheetIsSelectedGet = false;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VUserSheet sheet = this.sheet;
        android.databinding.ObservableField<java.lang.String> sheetMemberCount = null;
        android.databinding.ObservableBoolean sheetIsSelected = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1|0x4|0x8. For example, memberCount.set("3") gives 0x1; since 0x1 & 0xe and
            // 0x1 & 0xc are both 0, only tvMemberCount is set.
            if ((dirtyFlags & 0xdL) != 0) {
                if (sheet != null) {
                    // read sheet.memberCount
                    sheetMemberCount = sheet.memberCount;
                }
                // Re-points slot 0 at the current sheet's memberCount field, so later set() calls
                // on it land in onChangeSheetMemberCount.
                updateRegistration(0, sheetMemberCount);

                if (sheetMemberCount != null) {
                    // read sheet.memberCount.get()
                    sheetMemberCountGet = sheetMemberCount.get();
                }
            }
            // 0xe is 0x2|0x4|0x8, the bits that can change the selection mark.
            if ((dirtyFlags & 0xeL) != 0) {


                if ((dirtyFlags & 0xeL) != 0) {
                    if (sheet != null) {
                        // read sheet.isSelected
                        sheetIsSelected = sheet.isSelected;
                    }
                    // Re-points slot 1 at the current sheet's isSelected field.
                    updateRegistration(1, sheetIsSelected);

                    if (sheetIsSelected != null) {
                        // read sheet.isSelected.get()
                        sheetIsSelectedGet = sheetIsSelected.get();
                    }
                    if ((dirtyFlags & 0xeL) != 0) {
                        if (sheetIsSelectedGet) {
                            dirtyFlags |= 0x20L;
                        } else {
                            dirtyFlags |= 0x10L;
                        }
                    }


                    // True gives VISIBLE. False, a null sheet or a null field gives GONE, because
                    // the flag starts false; GONE also frees the icon's layout space.
                    sheetIsSelectedViewVISIBLEViewGONE = sheetIsSelectedGet ? View.VISIBLE : View.GONE;
                }
            }
            // 0xc is only 0x4|0x8: getName() is a plain call, so an isSelected or memberCount
            // change alone never re-reads the name.
            if ((dirtyFlags & 0xcL) != 0) {



                if (sheet != null) {
                    // read sheet.getName()
                    sheetGetName = sheet.getName();
                }
            }
        }
        // batch finished
        if ((0xeL & dirtyFlags) != 0) {
            this.ivSelected.setVisibility(sheetIsSelectedViewVISIBLEViewGONE);
        }
        if ((0xdL & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvMemberCount, (sheetMemberCountGet));
        }
        if ((0xcL & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvName, sheetGetName);
        }
    }
    /**
     * Accepts only a root tagged with this layout's tag string; any other tag, including null,
     * throws.
     */
    public static UserSheetItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/layout_user_sheet_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserSheetItemBinding(bindingComponent, view);
    }
}
