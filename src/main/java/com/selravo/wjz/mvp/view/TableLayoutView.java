/*
 * Extends ViewFinder with factory methods that return TextView, TableRow and LinearLayout
 * instances built from strings, colors and child View lists. The caller then places them, for
 * example through addViewInViewGroup into a given LinearLayout. It also adds a title placement
 * call and a dialog.
 */
package com.selravo.wjz.mvp.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selravo.wjz.mvp.ViewFinder;

import java.util.List;

public interface TableLayoutView extends ViewFinder {

    TextView initLeftTextView(String text);

    TextView initContextTextView(String key, int color);

    void addViewInViewGroup(LinearLayout tableLayout, List<View> views);

    void initTitleToTop();

    void showDialog(int layout, String msg, int l, int n, int requestCode);

    TableRow initContextTableRow();

    LinearLayout initContentLinerLayout(List<View> views, boolean isNeedMoreHeight);

    TableRow getOneRow(String key, String value, String click);

    LinearLayout initCoverView(String tagKey, String tagValue, String tagColor, int height);
}
