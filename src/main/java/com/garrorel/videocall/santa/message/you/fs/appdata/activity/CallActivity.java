/*
 * Recording starts in onCreate when RECORD_AUDIO is already granted, otherwise only after
 * onRequestPermissionsResult reports a grant. Subclasses pass their layout to the constructor and
 * add their playback after calling super.onCreate. onDestroy stops and releases whatever recorder
 * is held.
 */
package com.garrorel.videocall.santa.message.you.fs.appdata.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garrorel.videocall.santa.message.you.fs.R;
import com.garrorel.videocall.santa.message.you.fs.appdata.utils.SecurePreferences;

import java.io.File;

/**
 * Shared by the audio and video calls: the caller name, the end button and, while the recording
 * switch of SettingsActivity is on, the wish recorded from the microphone into the wishes folder.
 */
public abstract class CallActivity extends AppCompatActivity {

    /**
     * Checked in onRequestPermissionsResult so results for other requests are ignored.
     */
    private static final int REQUEST_RECORD_AUDIO = 1;
    /**
     * Stays null while recording is off, the permission is pending or denied, or setup failed;
     * onDestroy relies on that null check.
     */
    MediaRecorder mediaRecorder;

    public CallActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    /** The folder the calls record into and WishListActivity lists. */
    public static File getWishesFolder(Context context) {
        // Only builds the path under the app's internal files directory; startRecording creates
        // it, and readers must cope with it being absent.
        return new File(context.getFilesDir(), "wishes");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tvCallerName)).setText(SecurePreferences.getPreference("caller_name", "", this));
        // Finishing leads to onDestroy, which is where the recording is stopped.
        findViewById(R.id.ivEndCall).setOnClickListener(v -> finish());

        // Same file, key and default as LandingActivity and SettingsActivity.
        if (getSharedPreferences("Mypref", MODE_PRIVATE).getBoolean(getString(R.string.recording), true)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or cancelled request, where grantResults is empty, leaves mediaRecorder null
        // and the call goes on without recording.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    private void startRecording() {
        File folder = getWishesFolder(this);
        // Without this the output file could not be created on the first call; it does nothing
        // when the folder already exists.
        folder.mkdirs();
        mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, then format, then encoder and output file,
            // then prepare before start; out of order it throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The millisecond timestamp, as in wish_<ms>.3gp, gives each call its own file.
            mediaRecorder.setOutputFile(new File(folder, "wish_" + System.currentTimeMillis() + ".3gp").getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing and nulling on any failure keeps onDestroy from calling stop on a recorder
            // that never started.
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // A call ended before any sound was captured leaves no valid recording.
                e.printStackTrace();
            }
            // Runs even when stop threw, so the recorder is still released.
            mediaRecorder.release();
        }
        super.onDestroy();
    }
}
