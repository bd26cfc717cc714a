package com.iflytek.cloud;

/** Stands in for the iFlytek speech SDK's engine start callback; the stand-in never calls it. */
public interface InitListener {
    void onInit(int code);
}
