/*
 * Shows a fake incoming-call screen built from values stored earlier through SecurePreferences:
 * the caller name and number, a picture chosen by the stored image_type, and an accept icon chosen
 * by calltype. On creation it makes the accept button blink and starts the ring sound. Accepting
 * opens the audio or video call screen and closes this one, while declining only closes it. The
 * ring player is released in onDestroy, so leaving by either button ends the sound.
 */
package com.garrorel.videocall.santa.message.you.fs.appdata.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrorel.videocall.santa.message.you.fs.R;
import com.garrorel.videocall.santa.message.you.fs.appdata.utils.SecurePreferences;

public class IncomingCallActivity extends Activity {


    TextView tvCallerName;
    TextView tvCallerNumber;
    ImageView callerImage;

    ImageView ivAccept;
    ImageView ivDecline;

    /**
     * Null until onCreate creates it, and it stays null if creation fails; onDestroy checks for
     * that before releasing.
     */
    private MediaPlayer mediaPlayer = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call);
        tvCallerName = findViewById(R.id.tvCallerName);
        tvCallerNumber = findViewById(R.id.tvCallerNumber);

        callerImage = findViewById(R.id.callerImage);
        tvCallerName.setText(SecurePreferences.getPreference("caller_name", "", this));
        tvCallerNumber.setText(SecurePreferences.getPreference("caller_number", "", this));


        // The values 1, 4, 5 and 6 match the four pictures RequestCallActivity can store, with 1
        // as the default when nothing is stored; any other value leaves the layout's own image in
        // place.
        if(SecurePreferences.getPreferenceInt("image_type", 1, this) == 1) {
            callerImage.setImageResource(R.drawable.santa_1_circulo);
        } else if(SecurePreferences.getPreferenceInt("image_type", 1, this) == 4) {
            callerImage.setImageResource(R.drawable.santa_4_circulo);
        } else if(SecurePreferences.getPreferenceInt("image_type", 1, this) == 5) {
            callerImage.setImageResource(R.drawable.santa_5_circulo);
        } else if(SecurePreferences.getPreferenceInt("image_type", 1, this) == 6) {
            callerImage.setImageResource(R.drawable.santa_6_circulo);
        }

        ivAccept = findViewById(R.id.ivAccept);
        ivDecline= findViewById(R.id.ivDecline);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_blink);
        ivAccept.startAnimation(anim);

        // A failure to create or start the player is only logged, so the screen still appears,
        // without sound.
        try {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ring);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read once and captured by the click listener below, so a later change to the stored
        // value does not affect this screen; RequestCallActivity writes "audio" or "video".
        String calltype = SecurePreferences.getPreference("calltype","Audio",this);
        if(calltype.equals("audio")){
            ivAccept.setImageResource(R.drawable.msg_accept_call);
        }else if (calltype.equals("video")){
            ivAccept.setImageResource(R.drawable.msg_accept_video);
        }
        ivAccept.setOnClickListener(v -> {

            Intent intent = null;
            if(calltype.equals("audio")){
                intent = new Intent(getApplicationContext(), AudioCallActivity.class);
            }else if(calltype.equals("video")){
                intent = new Intent(getApplicationContext(), VideoCallActivity.class);
            }
            startActivity(intent);
            // Finishing takes the ringing screen off the back stack, and its onDestroy then
            // releases the ring player.
            finish();
        });

        ivDecline.setOnClickListener(v -> finish());
    }


    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

}
