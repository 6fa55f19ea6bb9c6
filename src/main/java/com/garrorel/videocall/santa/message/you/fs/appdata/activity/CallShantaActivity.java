/*
 * Starts a call from Santa straight away: either button saves Santa as the caller name and the
 * call type, then opens the matching call screen.
 */
package com.garrorel.videocall.santa.message.you.fs.appdata.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrorel.videocall.santa.message.you.fs.R;
import com.garrorel.videocall.santa.message.you.fs.appdata.utils.SecurePreferences;

/**
 * Calls Santa at once, by audio or by video.
 */
public class CallShantaActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_shanta);
        findViewById(R.id.btnaudiocall).setOnClickListener(this);
        findViewById(R.id.btnvideocall).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // CallActivity reads this key to fill tvCallerName.
        SecurePreferences.setPreference("caller_name", "Santa", this);
        // Lowercase, as RequestCallActivity stores it.
        if (view.getId() == R.id.btnaudiocall) {
            SecurePreferences.setPreference("calltype", "audio", this);
            startActivity(new Intent(this, AudioCallActivity.class));
        } else {
            // Any click other than the audio button lands here, which with two registered buttons
            // means the video button.
            SecurePreferences.setPreference("calltype", "video", this);
            startActivity(new Intent(this, VideoCallActivity.class));
        }
    }
}
