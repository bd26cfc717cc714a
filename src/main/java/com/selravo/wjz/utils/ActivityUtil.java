package com.selravo.wjz.utils;

import android.app.Activity;

import com.selravo.wjz.ui.view.dialog.PopupDialog;

/**
 * Keeps popups from piling up on the main screen: remembers the popup (an activity notice) and
 * the dialog now shown, so another one is only shown when neither is.
 */
public final class ActivityUtil {

    private static PopupDialog currentPopup;
    private static PopupDialog currentDialog;

    private ActivityUtil() {
    }

    /** The main screen has (re)started: no popup of an earlier one is showing any more. */
    public static void registerActivity(Activity activity) {
        currentPopup = null;
        currentDialog = null;
    }

    public static void setCurrentPopup(PopupDialog popup) {
        currentPopup = popup;
    }

    public static void setCurrentDialog(PopupDialog dialog) {
        currentDialog = dialog;
    }

    /** Whether a popup of this type may be shown now: not when a popup or a dialog is up. */
    public static boolean canShowPopup(int popupType) {
        if (currentPopup != null) {
            return false;
        }
        return currentDialog == null || !currentDialog.isShowing();
    }
}
