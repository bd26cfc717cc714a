package com.selravo.wjz.guide;

import android.os.Handler;
import android.os.Looper;

/**
 * Dictation for the feedback screen: records speech and hands back the recognized text through a
 * {@link RecordListener}. The speech service is not available in this build, so after
 * {@link #init()} the recorder reports that it could not be prepared; {@link #stop()} and
 * {@link #cancel()} end it without a further report.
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

    private final Handler handler = new Handler(Looper.getMainLooper());

    private RecordListener recordListener;

    private boolean finished;

    /**
     * Starts preparing the recording. The outcome comes later on the main thread, so the listener
     * may be set right after this call.
     */
    public void init() {
        finished = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!finished && recordListener != null) {
                    finished = true;
                    recordListener.onPrepareFailed();
                }
            }
        });
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    /** Ends the recording; the text recognized so far would be reported. */
    public void stop() {
        finish();
    }

    /** Drops the recording without a result. */
    public void cancel() {
        finish();
    }

    private void finish() {
        finished = true;
        handler.removeCallbacksAndMessages(null);
    }
}
