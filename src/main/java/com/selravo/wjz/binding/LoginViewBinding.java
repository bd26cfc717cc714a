/*
 * Binds a login-choice layout to a LoginChoicePresenter. The constructor maps six views, clears
 * their layout tags and creates five callback listeners with ids 1 to 5. It then calls
 * invalidateAll, so the first executeBindings attaches those listeners. A tap comes back through
 * _internalCallbackOnClick, which reads the presenter field at that moment, so replacing the
 * presenter needs no re-attachment. mDirtyFlags is the state shared between the setters and
 * executeBindings, and it is always touched under the instance lock.
 */
package com.selravo.wjz.binding;

import android.view.View;

import com.selravo.wjz.mvp.presenter2.LoginChoicePresenter;

/**
 * Generated-style binding for layout_login_view, the guest login-choice dialog: routes the clicks
 * of its five buttons (QQ, WeChat, register, login, close) to the presenter variable. Dirty bits:
 * 0x1 presenter replaced, 0x2 full rebind.
 */
public class LoginViewBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true even before the
     * constructor's invalidateAll narrows the value to 0x2.
     */
    private long mDirtyFlags = -1L;
    private final android.view.ViewGroup rootLayout;
    public final android.widget.ImageView ivQqLogin;
    public final android.widget.ImageView ivWeixinLogin;
    public final android.widget.TextView tvRegister;
    public final android.widget.TextView tvLogin;
    public final android.widget.ImageView ivClose;
    private final android.view.View.OnClickListener qqListener;
    private final android.view.View.OnClickListener weixinListener;
    private final android.view.View.OnClickListener registerListener;
    private final android.view.View.OnClickListener loginListener;
    private final android.view.View.OnClickListener closeListener;
    private LoginChoicePresenter presenter;

    public LoginViewBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root_) {
        // No observable fields: the presenter is a plain object.
        super(bindingComponent, root_, 0);
        // Bindings array: 0 root, 1 iv_qq_login, 2 iv_weixin_login, 3 tv_register, 4 tv_login,
        // 5 iv_close (the layout tags them binding_1 to binding_5).
        final java.lang.Object[] bindings = mapBindings(bindingComponent, root_, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (android.view.ViewGroup) bindings[0];
        // Clearing each view's tag after mapping removes the binding markers the layout put there.
        this.rootLayout.setTag(null);
        this.ivQqLogin = (android.widget.ImageView) bindings[1];
        this.ivQqLogin.setTag(null);
        this.ivWeixinLogin = (android.widget.ImageView) bindings[2];
        this.ivWeixinLogin.setTag(null);
        this.tvRegister = (android.widget.TextView) bindings[3];
        this.tvRegister.setTag(null);
        this.tvLogin = (android.widget.TextView) bindings[4];
        this.tvLogin.setTag(null);
        this.ivClose = (android.widget.ImageView) bindings[5];
        this.ivClose.setTag(null);
        // setRootTag links the root view back to this binding.
        setRootTag(root_);
        // Callback ids pick the branch in _internalCallbackOnClick.
        qqListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        weixinListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        registerListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        loginListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        closeListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        // Without this first full rebind no listener would be attached, and taps would never reach
        // the presenter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is assigned rather than ORed, so a pending 0x1 is dropped; executeBindings
            // does nothing for 0x1 alone in any case.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means an executeBindings pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 1 is the presenter; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 1:
                // A value that is not a LoginChoicePresenter fails the cast with
                // ClassCastException, while null is accepted and makes taps do nothing.
                setPresenter((LoginChoicePresenter) variable);
                return true;
        }
        return false;
    }

    public void setPresenter(LoginChoicePresenter presenter) {
        // The field is written outside the lock; only the dirty bits are guarded.
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // This tells observers of this binding that variable id 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public LoginChoicePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered zero observable fields, so no field change can arrive here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits in one locked step means a setter that runs during binding
        // sets bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached on a full rebind; they read this.presenter at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.ivQqLogin.setOnClickListener(qqListener);
            this.ivWeixinLogin.setOnClickListener(weixinListener);
            this.tvRegister.setOnClickListener(registerListener);
            this.tvLogin.setOnClickListener(loginListener);
            this.ivClose.setOnClickListener(closeListener);
        }
    }

    /**
     * With no presenter set, a click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int __methodId, View __view) {
        // The local copy keeps a concurrent setPresenter from swapping the presenter between the
        // null check and the call.
        LoginChoicePresenter _presenter = this.presenter;
        if (_presenter == null) {
            return;
        }
        // The ids match the constructor: tvLogin's listener was built with id 4, so tapping it
        // calls openLogin. An id outside 1 to 5 does nothing.
        switch (__methodId) {
            case 1:
                _presenter.qqLogin();
                break;
            case 2:
                _presenter.weixinLogin();
                break;
            case 3:
                _presenter.openRegister();
                break;
            case 4:
                _presenter.openLogin();
                break;
            case 5:
                _presenter.closeLoginPage();
                break;
        }
    }

    /**
     * The root tag must be exactly "layout/layout_login_view_0".
     */
    public static LoginViewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Calling equals on the literal means a null tag gives false and the RuntimeException, not
        // a NullPointerException.
        if (!"layout/layout_login_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginViewBinding(bindingComponent, view);
    }
}
