package com.example.mp3encodedemo;

import android.os.AsyncTask;

/**
 * Stand-in for the MP3 encoder library's Mp3EncodeTask (com.example.mp3encodedemo), which is not
 * served: the background task that turns a recorded voice note into MP3. Callers only ask its
 * status and cancel it; with no encoder here it encodes nothing.
 */
public class Mp3EncodeTask extends AsyncTask<Void, Integer, String> {

    @Override
    protected String doInBackground(Void... params) {
        return null;
    }
}
