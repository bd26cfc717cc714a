package com.selravo.wjz.guide;

import android.os.Bundle;

import com.google.gson.Gson;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.model.api.KXFUnderstander;
import com.selravo.wjz.utils.StringUtils;

/**
 * Dictation: records speech through iFlytek's understander and hands back the recognized text
 * (its result read as a {@link KXFUnderstander}) through a {@link RecordListener}. {@link #init()}
 * starts the recording, {@link #stop()} ends it and the text follows, {@link #cancel()} drops it.
 */
public class VoiceRecorder {

    /** Told how a dictation goes; all calls come on the main thread. */
    public interface RecordListener {
        void onRecordStart();

        void onVolumeChanged(int volume);

        void onPrepareFailed();

        void onRecordEnd();

        void onSpeechEnd();

        void onAnalysisFailed();

        void onTooShort();

        void onRecordFailed();

        void onTooLong();

        void onResult(String text);
    }

    private RecordListener recordListener;

    private SpeechUnderstander understander;

    private final SpeechUnderstanderListener understanderListener = new SpeechUnderstanderListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (recordListener != null) recordListener.onVolumeChanged(volume);
        }

        @Override
        public void onBeginOfSpeech() {
            if (recordListener != null) recordListener.onRecordStart();
        }

        @Override
        public void onEndOfSpeech() {
            if (recordListener != null) recordListener.onSpeechEnd();
        }

        @Override
        public void onResult(UnderstanderResult result) {
            if (recordListener == null) {
                return;
            }
            KXFUnderstander understood = new Gson().fromJson(result.getResultString(), KXFUnderstander.class);
            String text = understood == null ? null : understood.getContent();
            if (StringUtils.isEmpty(text)) {
                recordListener.onAnalysisFailed();
            } else {
                recordListener.onResult(text);
            }
        }

        @Override
        public void onError(SpeechError error) {
            if (recordListener != null) recordListener.onRecordFailed();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Starts the recording. The outcome comes later on the main thread, so the listener may be set
     * right after this call.
     */
    public void init() {
        understander = SpeechUnderstander.createUnderstander(MyApplication.getInstance(), null);
        if (understander.startUnderstanding(understanderListener) != 0 && recordListener != null) {
            recordListener.onPrepareFailed();
        }
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    /** Ends the recording; the text recognized is reported. */
    public void stop() {
        if (understander != null) {
            understander.stopUnderstanding();
        }
    }

    /** Drops the recording without a result. */
    public void cancel() {
        if (understander != null) {
            understander.cancel();
        }
    }
}
