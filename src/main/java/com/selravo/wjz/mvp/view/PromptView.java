/*
 * Extends ViewFinder with showing a message prompt and finishing the activity.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface PromptView extends ViewFinder {

    void showPrompt(String message);

    void finishActivity();
}
