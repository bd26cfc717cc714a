package com.selravo.wjz.ui.view;

/**
 * Handler of a local JavaScript bridge command in X5WebView: run when the page invokes the command
 * it is registered under.
 */
public interface OnItemSelectListener {
    void onItemSelected();
}
