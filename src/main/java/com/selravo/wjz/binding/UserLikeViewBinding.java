/*
 * Binds a layout's views to a PushLikeViewModel: the model's observable title and content go into
 * two TextViews, and clicks on three views are sent back to the model. setViewModel, onFieldChange
 * and invalidateAll record what changed as bits in mDirtyFlags and ask for a rebind.
 * executeBindings then takes and clears those bits and updates only the views they cover. The
 * three click listeners report an id to _internalCallbackOnClick, which calls whichever model is
 * current at click time. bind() builds the binding from an inflated root after checking the root's
 * layout tag.
 */
package com.selravo.wjz.binding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.mvp.presenter.PushLikeViewModel;

/**
 * Implements the callback listener interface so the three OnClickListener objects made in the
 * constructor can report each click, by id, to _internalCallbackOnClick.
 */
public class UserLikeViewBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the id of iv_user_like_pic at slot 6 of the bindings array, so mapBindings finds that
     * view by its id; the constructor reads the other slots from the same array.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Bits of pending work: 0x1 means the title field changed, 0x2 the content field, 0x4 the view
     * model, and 0x8 everything. It starts at -1 (all bits set), so hasPendingBindings is true
     * before the first pass. It is read and written only under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    public final android.widget.ImageView ivUserLikePic;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvLeftAction;
    public final android.widget.TextView tvRightAction;
    public final android.widget.TextView tvTitle;
    public final ImageView ivLike;
    public final TextView tvContent;
    private final android.view.View.OnClickListener ivLikeListener;
    private final android.view.View.OnClickListener tvLeftListener;
    private final android.view.View.OnClickListener tvRightListener;
    /**
     * Read in executeBindings and again at each click; it may be null, and then the texts are
     * bound from null and clicks do nothing.
     */
    private PushLikeViewModel viewModel;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.selravo.wjz.R.id.iv_user_like_pic, 6);
    }

    public UserLikeViewBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root_) {
        // The 3 is the number of observed slots used with updateRegistration: 0 is the title
        // field, 1 the content field and 2 the view model.
        super(bindingComponent, root_, 3);
        // Seven slots: 0 root, 1 tvTitle, 2 ivLike, 3 tvContent, 4 tvLeftAction, 5 tvRightAction,
        // 6 ivUserLikePic.
        final java.lang.Object[] bindings = mapBindings(bindingComponent, root_, 7, sIncludes, sViewsWithIds);
        this.ivUserLikePic = (android.widget.ImageView) bindings[6];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvLeftAction = (android.widget.TextView) bindings[4];
        this.tvLeftAction.setTag(null);
        this.tvRightAction = (android.widget.TextView) bindings[5];
        this.tvRightAction.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.tvContent = (TextView) bindings[3];
        this.tvContent.setTag(null);
        this.ivLike = (ImageView) bindings[2];
        this.ivLike.setTag(null);
        setRootTag(root_);
        // listeners
        ivLikeListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // These ids, with the 1 given to ivLikeListener above, are the __methodId values switched
        // on in _internalCallbackOnClick.
        tvLeftListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        tvRightListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Schedules the first full pass, which is also the only pass that attaches the click
        // listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x8 alone already selects every branch in
            // executeBindings: each mask checked there (0xd, 0xe, 0x8) contains it.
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
     * Accepts only variable id 7, the view model; any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 7:
                setViewModel((PushLikeViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(PushLikeViewModel viewModel) {
        // Moves observation in slot 2 to the new model, so its notifications reach onFieldChange
        // as local field 2.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 is in both the 0xd and 0xe masks, so a new model makes both the title and
            // the content be read again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Routes a notification by the slot it was registered in; a true result means a bit was marked
     * and a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModelContent((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModel((PushLikeViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTitle(android.databinding.ObservableField<String> ViewModelTitle, int fieldId) {
        switch (fieldId) {
            // Only field id 0, a notification for the whole object, marks the title dirty; any
            // other id returns false.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelContent(android.databinding.ObservableField<String> ViewModelContent, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(PushLikeViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // As with the fields, only id 0 counts; a notification naming a single property of the
            // model returns false and marks nothing.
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
        synchronized (this) {
            // Copying and zeroing the flags under the lock means a change arriving during this
            // pass sets fresh bits and gets a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleViewModelTitleGet = null;
        PushLikeViewModel viewModel = this.viewModel;
        java.lang.String viewModelContentViewModelContentGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        android.databinding.ObservableField<java.lang.String> viewModelContent = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1|0x4|0x8: the title is read when its field fired, when the model was
            // replaced or when everything was invalidated. A content-only change (0x2) skips it.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                // Re-points slot 0 at the title field of the current model, so later set() calls
                // on that field reach onChangeViewModelTitle.
                updateRegistration(0, viewModelTitle);

                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleViewModelTitleGet = viewModelTitle.get();
                }
            }
            // 0xe is 0x2|0x4|0x8. For example, content.set(...) gives flags 0x2; since 0x2 & 0xd
            // is 0, only tvContent is updated below.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.content
                    viewModelContent = viewModel.content;
                }
                updateRegistration(1, viewModelContent);

                if (viewModelContent != null) {
                    // read viewModel.content.get()
                    viewModelContentViewModelContentGet = viewModelContent.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // Only invalidateAll sets 0x8, so listeners are attached on the first pass and left
            // alone afterwards; they need no refresh because each one reads this.viewModel when
            // clicked.
            this.tvLeftAction.setOnClickListener(tvLeftListener);
            this.tvRightAction.setOnClickListener(tvRightListener);
            this.ivLike.setOnClickListener(ivLikeListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, viewModelTitleViewModelTitleGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.tvContent, viewModelContentViewModelContentGet);
        }
    }

    /**
     * Each branch reads the model at click time and does nothing when it is null. Id 1 (ivLike)
     * calls dismissAndClear, id 2 (tvLeftAction) calls onSplitClick and id 3 (tvRightAction) calls
     * onLikeClick.
     */
    @Override
    public final void _internalCallbackOnClick(int __methodId, View __view) {
        switch (__methodId) {
            case 1: {
                PushLikeViewModel _viewModel = this.viewModel;

                boolean _viewModelJavaLangObjectNull = false;

                _viewModelJavaLangObjectNull = (_viewModel) != (null);
                if (_viewModelJavaLangObjectNull) {


                    _viewModel.dismissAndClear();
                }
                break;
            }
            case 2: {
                PushLikeViewModel _viewModel = this.viewModel;

                boolean _viewModelJavaLangObjectNull = false;

                _viewModelJavaLangObjectNull = (_viewModel) != (null);
                if (_viewModelJavaLangObjectNull) {

                    _viewModel.onSplitClick();
                }
                break;
            }
            case 3: {
                PushLikeViewModel _viewModel = this.viewModel;

                boolean _viewModelJavaLangObjectNull = false;

                _viewModelJavaLangObjectNull = (_viewModel) != (null);
                if (_viewModelJavaLangObjectNull) {

                    _viewModel.onLikeClick();
                }
                break;
            }
        }
    }
    /**
     * Accepts only a root whose tag equals this layout's tag string; any other tag, including
     * null, throws, with the tag in the message.
     */
    public static UserLikeViewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/layout_user_like_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserLikeViewBinding(bindingComponent, view);
    }
}
