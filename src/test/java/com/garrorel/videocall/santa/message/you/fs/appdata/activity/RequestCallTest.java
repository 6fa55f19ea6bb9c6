/*
 * Robolectric tests of requesting a call from Santa: an immediate incoming call, each scheduled
 * delay and the alarm that rings it, rejection of empty fields, and the picture chosen for the
 * caller. fillForm builds a fresh RequestCallActivity per case; incoming screens are then built
 * from the started intent to check what they show and open.
 */
package com.garrorel.videocall.santa.message.you.fs.appdata.activity;

import static com.garrorel.videocall.santa.message.you.fs.appdata.activity.HomeTest.assertOpens;
import static com.garrorel.videocall.santa.message.you.fs.appdata.activity.HomeTest.clickAndGetStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.garrorel.videocall.santa.message.you.fs.R;
import com.garrorel.videocall.santa.message.you.fs.appdata.utils.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RequestCallTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void registerRing() {
        // Gives the ring resource a 700 ms duration and no preparation delay so a player created
        // for it can load under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.ring),
                new ShadowMediaPlayer.MediaInfo(700, 0));
    }

    /**
     * delay is a spinner position, not seconds: 0 rings now and 1 to 5 are the scheduled delays.
     */
    private RequestCallActivity fillForm(String name, String number, int delay) {
        RequestCallActivity activity = Robolectric.buildActivity(RequestCallActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etCallerName)).setText(name);
        ((EditText) activity.findViewById(R.id.etNumber)).setText(number);
        ((AppCompatSpinner) activity.findViewById(R.id.spinner1)).setSelection(delay);
        return activity;
    }

    @Test
    public void nowRingsAtOnceWithTheSavedCaller() {
        RequestCallActivity request = fillForm("Elf", "555", 0);
        Intent incoming = clickAndGetStarted(request, R.id.btnaudiocall);
        assertOpens(IncomingCallActivity.class, incoming);
        // Reading with default true proves the request wrote false, so the alarm receiver would
        // not ring for it.
        assertFalse(SecurePreferences.getPreferenceBoolean(SecurePreferences.IS_SCHEDULED, true, app));

        IncomingCallActivity call = Robolectric.buildActivity(IncomingCallActivity.class, incoming).setup().get();
        // The incoming screen shows the name and number the request saved.
        assertEquals("Elf", ((TextView) call.findViewById(R.id.tvCallerName)).getText().toString());
        assertEquals("555", ((TextView) call.findViewById(R.id.tvCallerNumber)).getText().toString());
        // The audio button chose the audio call, which accepting opens while finishing the
        // incoming screen.
        assertOpens(AudioCallActivity.class, clickAndGetStarted(call, R.id.ivAccept));
        assertTrue(call.isFinishing());
    }

    @Test
    public void eachDelayLabelSchedulesTheAlarmThatRings() throws Exception {
        // Seconds for spinner positions 1 to 5, in order.
        int[] seconds = {10, 30, 60, 300, 900};
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < seconds.length; i++) {
            RequestCallActivity request = fillForm("Elf", "555", i + 1);
            // Taken just before the click, so it bounds the trigger time from below.
            long before = System.currentTimeMillis();
            request.findViewById(R.id.btnvideocall).performClick();
            assertTrue(request.isFinishing());
            // Scheduling closes the form and sends the user to the home screen.
            assertTrue(shadowOf(request).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
            long delay = alarm.getTriggerAtMs() - before;
            // Allows under one second of slack; for position 4, 300 s, the trigger must be 300000
            // to 300999 ms after before.
            assertTrue(delay >= seconds[i] * 1000L && delay < seconds[i] * 1000L + 1000);

            // Sending the PendingIntent delivers the broadcast on the main looper, hence the idle
            // before reading what the application started.
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            Intent incoming = shadowOf(app).getNextStartedActivity();
            assertOpens(IncomingCallActivity.class, incoming);
            // Starting an activity from a receiver's non-activity context needs
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((incoming.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void emptyNameOrNumberShowsTheToastAndSavesNothing() {
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // One form lacks the name, the other the number; neither may start anything.
        for (RequestCallActivity request : new RequestCallActivity[]{fillForm("", "555", 1), fillForm("Elf", "", 0)}) {
            assertNull(clickAndGetStarted(request, R.id.btnaudiocall));
            assertEquals("Please enter caller name and caller number..", ShadowToast.getTextOfLatestToast());
        }
        // Failed validation must leave no alarm and no saved caller name.
        assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
        assertNull(SecurePreferences.getPreference("caller_name", null, app));
    }

    @Test
    public void chosenPictureShowsOnTheVideoCallThatDeclineCloses() {
        RequestCallActivity request = fillForm("Elf", "555", 0);
        // Tapping the caller image opens a picker in the activity's own window, hence the lookup
        // through its decor view.
        request.findViewById(R.id.ivCallImage).performClick();
        request.getWindow().getDecorView().findViewById(R.id.ivCallImage5).performClick();
        // Default 1 makes sure the 5 was actually stored.
        assertEquals(5, SecurePreferences.getPreferenceInt("image_type", 1, app));
        Intent incoming = clickAndGetStarted(request, R.id.btnvideocall);

        IncomingCallActivity call = Robolectric.buildActivity(IncomingCallActivity.class, incoming).setup().get();
        ImageView callerImage = call.findViewById(R.id.callerImage);
        // The incoming screen shows the circular variant of picture 5.
        assertEquals(R.drawable.santa_5_circulo, shadowOf(callerImage.getDrawable()).getCreatedFromResId());
        assertOpens(VideoCallActivity.class, clickAndGetStarted(call, R.id.ivAccept));

        // A second incoming screen from the same intent checks the decline path.
        call = Robolectric.buildActivity(IncomingCallActivity.class, incoming).setup().get();
        call.findViewById(R.id.ivDecline).performClick();
        assertTrue(call.isFinishing());
        // Declining finishes without starting any call.
        assertNull(shadowOf(call).getNextStartedActivity());
    }
}
