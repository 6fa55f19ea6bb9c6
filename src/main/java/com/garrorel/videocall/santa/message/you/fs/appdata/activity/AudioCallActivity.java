/*
 * Plays a bundled voice clip for the length of an audio call, after the parent onCreate has filled
 * the caller name, wired the end button and started any recording.
 */
package com.garrorel.videocall.santa.message.you.fs.appdata.activity;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.garrorel.videocall.santa.message.you.fs.R;

/**
 * Audio call with Santa: his voice plays until the call ends.
 */
public class AudioCallActivity extends CallActivity {

    MediaPlayer mediaPlayer;

    public AudioCallActivity() {
        super(R.layout.activity_audio_call);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.santa_voice);
        mediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        // Frees the player when the call ends; the parent then stops and releases the recorder.
        mediaPlayer.release();
        super.onDestroy();
    }
}
