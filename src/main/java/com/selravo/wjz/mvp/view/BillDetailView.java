/*
 * A marker type that adds no methods beyond those it inherits from ViewFinder.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface BillDetailView extends ViewFinder {

}
