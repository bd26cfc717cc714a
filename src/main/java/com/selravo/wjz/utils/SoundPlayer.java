package com.selravo.wjz.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.Logger;

/**
 * Plays the app's short sounds (key clicks, coins) from the assets folder. A sound that cannot
 * be opened is skipped with a log line.
 */
public class SoundPlayer {

    private static final String TAG = "SoundPlayer";

    private SoundPlayer() {
    }

    /**
     * Plays the asset at path (for example "sounds/coins.mp3") once; the player is released when
     * it finishes.
     */
    public static void play(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor fd = MyApplication.getInstance().getAssets().openFd(path);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            Logger.log(TAG, "cannot play " + path + ": " + e);
            player.release();
        }
    }
}
