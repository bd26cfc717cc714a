/*
 * Declares no members, so it exposes only the inherited ViewFinder contract.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface ImportView extends ViewFinder {
}
