package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

/**
 * Contract of the first-launch recommend screen (login, register or third-party sign-in); it needs
 * nothing beyond finding views.
 */
public interface RecommendView extends ViewFinder {
}
