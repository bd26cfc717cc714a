package com.selravo.wjz.mvp.view;

import android.content.Context;

import com.selravo.wjz.mvp.ViewFinder;

/**
 * Contract of the register and find-password screens: views by id, the context, hiding the
 * keyboard, and leaving for the login screen or closing.
 */
public interface FindPasswordView extends ViewFinder {

    Context getContext();

    void hideInput();

    void jumpToLoginActivity();

    void finishActivity();
}
