package com.selravo.wjz.billlist;

import com.selravo.wjz.model.view.SectionUserBill;

/**
 * Told when a day section of the bill list is expanded or collapsed; the listener changes the
 * rows shown.
 */
public interface SectionToggleListener {

    void onSectionToggled(SectionUserBill section, boolean expanded);
}
