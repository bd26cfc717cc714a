/*
 * Keeps the six editor views, the presenter and model variables, and one dirty flag. Setting a
 * variable, or a change in one of the model's three observed text fields, sets the flag and asks
 * for a rebind. executeBindings then clears the flag, moves the observers to the current model's
 * fields, copies the model's text into the views, and attaches click listeners that call the
 * presenter. The sheet name is copied only into an empty field.
 */
package com.selravo.wjz.binding;

import android.view.View;

/**
 * Binding for activity_edit_sheet: the sheet editor (variables 1 presenter, 2 model): the name field, the
 * theme, currency and month-start rows and the save button, each row opening its picker.
 * Any change of a bound variable or of an observable it reads (dirty bit 0x1) rebinds all views.
 */
public class ActivityEditSheetBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Left empty: every view this class keeps is taken from the mapBindings array by index.
        sViewsWithIds = new android.util.SparseIntArray();
    }

    public final android.widget.LinearLayout rootLayout;
    public final android.widget.EditText etSheetName;
    public final android.widget.TextView tvTheme;
    public final android.widget.TextView tvCurrency;
    public final android.widget.TextView tvBeginOfMonth;
    public final android.widget.Button btnSave;
    private com.selravo.wjz.mvp.presenter2.EditSheetPresenter mPresenter;
    private com.selravo.wjz.mvp.model.EditSheetModel mModel;
    /**
     * Starts with all bits set, so hasPendingBindings is true even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityEditSheetBinding(android.databinding.DataBindingComponent bindingComponent, View root_) {
        // 3 is the number of observed local fields: ids 0, 1 and 2 in executeBindings, for
        // themeName, currencyText and beginOfMonthText.
        super(bindingComponent, root_, 3);
        // 6 is the number of bound views; array indexes 0 to 5 map to the fields assigned below.
        final Object[] bindings = mapBindings(bindingComponent, root_, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.etSheetName = (android.widget.EditText) bindings[1];
        this.etSheetName.setTag(null);
        this.tvTheme = (android.widget.TextView) bindings[2];
        this.tvTheme.setTag(null);
        this.tvCurrency = (android.widget.TextView) bindings[3];
        this.tvCurrency.setTag(null);
        this.tvBeginOfMonth = (android.widget.TextView) bindings[4];
        this.tvBeginOfMonth.setTag(null);
        this.btnSave = (android.widget.Button) bindings[5];
        this.btnSave.setTag(null);
        setRootTag(root_);
        // Sets the flag and schedules the first bind, so the views get their values without any
        // variable being set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough, because the single bit already stands for every binding.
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
        // Any other id returns false, which tells the caller this layout has no such variable.
        switch (variableId) {
            case 1:
                setPresenter((com.selravo.wjz.mvp.presenter2.EditSheetPresenter) variable);
                return true;
            case 2:
                setModel((com.selravo.wjz.mvp.model.EditSheetModel) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(com.selravo.wjz.mvp.presenter2.EditSheetPresenter presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // The argument is the variable id (1 for presenter), so observers of this binding hear
        // which variable changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public com.selravo.wjz.mvp.presenter2.EditSheetPresenter getPresenter() {
        return mPresenter;
    }

    public void setModel(com.selravo.wjz.mvp.model.EditSheetModel model) {
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public com.selravo.wjz.mvp.model.EditSheetModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // All three observed fields map to the same bit. Returning true reports the change as
        // relevant, so a rebind follows.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared under the lock, so a change made during the pass sets the
        // bit again and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) == 0) {
            return;
        }
        // This is redone on every pass so the observers follow the current model after it is
        // replaced; a null model clears each registration.
        updateRegistration(0, mModel == null ? null : mModel.themeName);
        updateRegistration(1, mModel == null ? null : mModel.currencyText);
        updateRegistration(2, mModel == null ? null : mModel.beginOfMonthText);
        final com.selravo.wjz.mvp.presenter2.EditSheetPresenter presenter = mPresenter;
        // Both variables are read once, so the whole pass and the listeners it creates use one
        // presenter and one model.
        com.selravo.wjz.mvp.model.EditSheetModel model = mModel;
        if (model != null) {
            // The name is written only into an empty field, so rebinds caused by picker changes
            // never overwrite what the user typed. model.name is not registered, so changes to it
            // alone do not start a rebind.
            if (etSheetName.getText().length() == 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(etSheetName, model.name.get());
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(tvTheme, model.themeName.get());
            android.databinding.adapters.TextViewBindingAdapter.setText(tvCurrency, model.currencyText.get());
            android.databinding.adapters.TextViewBindingAdapter.setText(tvBeginOfMonth, model.beginOfMonthText.get());
        }
        // New listeners are set on each pass, and each one calls the presenter that was current
        // when the pass ran.
        if (presenter != null) {
            tvTheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openThemePicker();
                }
            });
            tvCurrency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openCurrencyPicker();
                }
            });
            tvBeginOfMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openBeginOfMonthDialog();
                }
            });
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onSaveSheetNameClick();
                }
            });
        }
    }

    /**
     * The root tag must equal "layout/activity_edit_sheet_0", otherwise this throws.
     */
    public static ActivityEditSheetBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag is the layout marker the binding framework puts on the root view; any other
        // view, or an untagged one, is rejected before any field is mapped.
        if (!"layout/activity_edit_sheet_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEditSheetBinding(bindingComponent, view);
    }
}
