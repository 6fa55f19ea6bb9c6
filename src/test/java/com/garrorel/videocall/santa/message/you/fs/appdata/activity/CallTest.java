/*
 * Robolectric tests of the call screens: a call is opened from CallShantaActivity, then the saved
 * call type, caller name and playback are checked, and recording must start into the wishes folder
 * and be released on end. setUp registers the voice clip and grants the microphone, so by default
 * each call records at once; two tests override the switch or the permission.
 */
package com.garrorel.videocall.santa.message.you.fs.appdata.activity;

import static com.garrorel.videocall.santa.message.you.fs.appdata.activity.HomeTest.assertOpens;
import static com.garrorel.videocall.santa.message.you.fs.appdata.activity.HomeTest.clickAndGetStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.garrorel.videocall.santa.message.you.fs.R;
import com.garrorel.videocall.santa.message.you.fs.appdata.utils.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // ShadowMediaPlayer rejects data sources it has no info for, so the voice resource gets a
        // 1500 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.santa_voice),
                new ShadowMediaPlayer.MediaInfo(1500, 0));
        // With the permission granted, CallActivity starts recording in onCreate instead of
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Ends the call and checks that it had recorded into a new file of the wishes folder. */
    private void endAndAssertRecorded(ActivityController<? extends CallActivity> controller) {
        CallActivity call = controller.get();
        // Read from the package-private field so the same shadow can be checked again after
        // destroy.
        ShadowMediaRecorder recorder = shadowOf(call.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // Only the parent directory is compared because the file name carries an unpredictable
        // timestamp.
        assertEquals(CallActivity.getWishesFolder(app), new File(recorder.getOutputPath()).getParentFile());
        // The end button only finishes; the recorder is released once destroy runs onDestroy.
        call.findViewById(R.id.ivEndCall).performClick();
        assertTrue(call.isFinishing());
        controller.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }

    @Test
    public void callSantaAudioPlaysHisVoiceAndRecordsTheWish() {
        CallShantaActivity callSanta = Robolectric.buildActivity(CallShantaActivity.class).setup().get();
        // The click itself saves the call type, so it is checked before any call screen exists.
        assertOpens(AudioCallActivity.class, clickAndGetStarted(callSanta, R.id.btnaudiocall));
        assertEquals("audio", SecurePreferences.getPreference("calltype", null, app));

        // Built separately because Robolectric records the started intent without launching the
        // activity.
        ActivityController<AudioCallActivity> controller = Robolectric.buildActivity(AudioCallActivity.class).setup();
        // The name comes from the preference the click just saved.
        assertEquals("Santa", ((TextView) controller.get().findViewById(R.id.tvCallerName)).getText().toString());
        // MediaPlayer.create can load the clip only because setUp registered it.
        assertTrue(controller.get().mediaPlayer.isPlaying());
        endAndAssertRecorded(controller);
    }

    @Test
    public void callSantaVideoPlaysHisVideoAndRecordsTheWish() {
        CallShantaActivity callSanta = Robolectric.buildActivity(CallShantaActivity.class).setup().get();
        assertOpens(VideoCallActivity.class, clickAndGetStarted(callSanta, R.id.btnvideocall));
        assertEquals("video", SecurePreferences.getPreference("calltype", null, app));

        ActivityController<VideoCallActivity> controller = Robolectric.buildActivity(VideoCallActivity.class).setup();
        ShadowVideoView video = shadowOf((VideoView) controller.get().findViewById(R.id.videoView));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Only the ending is checked because the URI begins with the package name.
        assertTrue(video.getVideoURIString().endsWith("/" + R.raw.santa_video));
        endAndAssertRecorded(controller);
    }

    @Test
    public void recordingOffRecordsNothing() {
        // Writes false under the recording key of Mypref, so CallActivity skips both the
        // permission check and startRecording.
        app.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putBoolean("recording", false).apply();
        assertNull(Robolectric.buildActivity(AudioCallActivity.class).setup().get().mediaRecorder);
    }

    @Test
    public void recordingAsksForTheMicrophoneAndStartsOnceGranted() {
        // Overrides setUp's grant so onCreate has to request the permission.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class).setup().get();
        assertNull(call.mediaRecorder);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(call).getLastRequestedPermission().requestedPermissions[0]);

        // Code 1 matches REQUEST_RECORD_AUDIO; Robolectric does not answer permission requests, so
        // the test invokes the callback as the system would.
        call.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(call.mediaRecorder).getState());
    }
}
