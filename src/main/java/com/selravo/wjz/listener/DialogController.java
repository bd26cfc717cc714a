package com.selravo.wjz.listener;

/**
 * Something shown over a screen like a dialog (a dialog, a panel, a guide overlay), and a
 * listener of its showing and hiding. onShow and onHide hand over to onVoiceShow and onVoiceHide
 * for a listener that watches the voice record panel.
 */
public interface DialogController {

    default void show() {
    }

    default void dismiss() {
    }

    default void onShow() {
        onVoiceShow();
    }

    default void onHide() {
        onVoiceHide();
    }

    default void onVoiceShow() {
    }

    default void onVoiceHide() {
    }
}
