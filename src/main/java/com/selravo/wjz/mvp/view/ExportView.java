/*
 * A marker type that declares no methods beyond those of ViewFinder.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface ExportView extends ViewFinder {

}
