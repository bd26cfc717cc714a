package com.selravo.wjz.listener;

/**
 * Told when an item of the navigation bar is chosen: the menu item's id, or -1 for the back
 * (navigation) button. Returns whether the choice was handled.
 */
public interface OnItemSelectListener {

    boolean onItemSelectListener(int itemId);
}
