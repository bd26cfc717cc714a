/*
 * Lifecycle callbacks a host forwards to a presenter such as BasePresenter.
 */
package com.selravo.wjz.mvp;

public interface PresenterLifecycle {
    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onAttach();

    void onDestroy();
}
