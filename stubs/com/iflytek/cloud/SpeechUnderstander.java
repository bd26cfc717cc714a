package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stands in for the iFlytek speech SDK's understander (com.iflytek.cloud.SpeechUnderstander), which
 * is not served and needs a microphone and iFlytek's service. It "hears" the sentences given to
 * {@link #hear(String)} in turn (a test speaks them) and answers each finished recording with one
 * result in iFlytek's JSON ("text", and the words under "ws"/"cw"/"w"); a recording with nothing
 * heard ends with error 10118, as the SDK reports silence. Callbacks come on the main thread.
 */
public class SpeechUnderstander {

    private static final Deque<String> sentences = new ArrayDeque<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechUnderstanderListener listener;

    private SpeechUnderstander() {
    }

    /** The next recording hears sentence. */
    public static synchronized void hear(String sentence) {
        sentences.add(sentence);
    }

    private static synchronized String nextSentence() {
        return sentences.poll();
    }

    public static SpeechUnderstander createUnderstander(Context context, InitListener initListener) {
        return new SpeechUnderstander();
    }

    /** Starts a recording; 0 means started. */
    public int startUnderstanding(final SpeechUnderstanderListener l) {
        listener = l;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == l) {
                    l.onBeginOfSpeech();
                }
            }
        });
        return 0;
    }

    /** Ends the recording; its result follows. */
    public void stopUnderstanding() {
        final SpeechUnderstanderListener l = listener;
        if (l == null) {
            return;
        }
        final String sentence = nextSentence();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != l) {
                    return;
                }
                listener = null;
                l.onEndOfSpeech();
                if (sentence == null) {
                    l.onError(new SpeechError(10118, "您好像没有说话哦"));
                } else {
                    String text = sentence.replace("\\", "\\\\").replace("\"", "\\\"");
                    l.onResult(new UnderstanderResult("{\"text\":\"" + text + "\",\"ws\":[{\"cw\":[{\"w\":\"" + text + "\"}]}]}"));
                }
            }
        });
    }

    public void cancel() {
        listener = null;
    }

    public boolean isUnderstanding() {
        return listener != null;
    }
}
