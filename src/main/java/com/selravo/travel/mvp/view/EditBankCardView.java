package com.selravo.travel.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

/**
 * The bank card detail screen.
 */
public interface EditBankCardView extends ViewFinder {
    void showPrompt(String prompt);

    void finishActivity();
}
