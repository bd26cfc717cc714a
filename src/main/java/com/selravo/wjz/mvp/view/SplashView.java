/*
 * Declares nothing beyond what ViewFinder already provides.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface SplashView extends ViewFinder {

}
