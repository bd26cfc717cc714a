package com.iflytek.cloud;

import android.os.Bundle;

/** Stands in for the iFlytek speech SDK's understander callbacks (see {@link SpeechUnderstander}). */
public interface SpeechUnderstanderListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(UnderstanderResult result);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
