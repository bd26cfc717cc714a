/*
 * Declares no methods of its own, so it offers only what ViewFinder provides.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface BudgetView extends ViewFinder {

}
