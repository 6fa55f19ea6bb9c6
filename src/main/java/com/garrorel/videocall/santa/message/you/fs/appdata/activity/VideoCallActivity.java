/*
 * Plays a bundled Santa video in the call screen's VideoView once CallActivity has set up the
 * caller name, end button and recording.
 */
package com.garrorel.videocall.santa.message.you.fs.appdata.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.garrorel.videocall.santa.message.you.fs.R;

/**
 * Video call with Santa: his video plays until the call ends.
 */
public class VideoCallActivity extends CallActivity {

    public VideoCallActivity() {
        super(R.layout.activity_video_call);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.santa_video));
        videoView.start();
    }
}
