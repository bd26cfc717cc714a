/*
 * Extends ViewFinder with three calls: load an image by URL, set up the ad, and inflate content
 * for a given icon width.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface AdContentView extends ViewFinder{

    void loadImage(String url);

    void initAdView();

    void inflateContentView(int iconWidth);
}
