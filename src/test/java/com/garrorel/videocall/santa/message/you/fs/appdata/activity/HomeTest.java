/*
 * Robolectric tests of navigation and the simpler screens: splash to home menu, where each home
 * tile leads, the recording switch gating the wish list tile, the keyword chat, and playback of a
 * listed wish. The two static helpers click a view and take the next started intent, and check
 * that intent's target class; CallTest and RequestCallTest import them too.
 */
package com.garrorel.videocall.santa.message.you.fs.appdata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.garrorel.videocall.santa.message.you.fs.R;
import com.garrorel.videocall.santa.message.you.fs.splashdata.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Returns null when the click started nothing, which lets callers assert that a button did not
     * navigate.
     */
    static Intent clickAndGetStarted(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Each call removes the next intent from Robolectric's record, so repeated clicks on one
        // activity are checked in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Class<?> expected, Intent intent) {
        // Compares the class name of the intent's component, so the intent must be explicit.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void splashOpensHomeMenuWhoseTilesOpenTheirScreens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Before the delay elapses the splash is still running.
        assertFalse(splash.isFinishing());
        // Advancing the main looper two seconds runs the runnable posted with SPLASH_DELAY of 2000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertOpens(LandingActivity.class, home);
        assertTrue(splash.isFinishing());

        // Builds the home screen from the splash's intent, as the system would.
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, home).setup().get();
        assertOpens(CallShantaActivity.class, clickAndGetStarted(landing, R.id.imgCallSanta));
        assertOpens(RequestCallActivity.class, clickAndGetStarted(landing, R.id.imgRequestCall));
        assertOpens(ChatActivity.class, clickAndGetStarted(landing, R.id.imgChatSanta));
        assertOpens(WishListActivity.class, clickAndGetStarted(landing, R.id.imgWishList));
        assertOpens(SettingsActivity.class, clickAndGetStarted(landing, R.id.imgSettings));
    }

    @Test
    public void settingsSwitchDecidesWhatTheWishListTileDoes() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat switchSetting = settings.findViewById(R.id.switch_setting);
        // Checked at first because an unset recording key defaults to true.
        assertTrue(switchSetting.isChecked());
        switchSetting.setChecked(false);
        // Reading with default true proves the switch wrote false rather than leaving the key
        // unset.
        assertFalse(settings.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("recording", true));

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        Intent started = clickAndGetStarted(landing, R.id.imgWishList);
        // With recording off the tile opens nothing and shows a dialog instead.
        assertEquals(null, started);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog dispatches the button click as a message on the main looper, so the looper
        // is idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(SettingsActivity.class, shadowOf(landing).getNextStartedActivity());

        // A fresh SettingsActivity shows the stored false, so the switch reads its state back from
        // the preference.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        switchSetting = settings.findViewById(R.id.switch_setting);
        assertFalse(switchSetting.isChecked());
        switchSetting.setChecked(true);
        // The same landing instance now opens the wish list, so the tile checks the setting at
        // click time, not once in onCreate.
        assertOpens(WishListActivity.class, clickAndGetStarted(landing, R.id.imgWishList));
    }

    @Test
    public void chatAnswersByTheFirstKeywordFoundAndSkipsEmptyMessages() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        EditText message = chat.findViewById(R.id.etMessage);
        // The blank entry trims to nothing and is ignored, so three messages give six rows.
        for (String text : new String[]{"A gift, hello!", "  ", "Is my REINDEER ready?", "Snow"}) {
            message.setText(text);
            chat.findViewById(R.id.btnSend).performClick();
        }
        Adapter messages = chat.adapter;
        assertEquals(6, messages.getCount());
        assertEquals("You: A gift, hello!", messages.getItem(0));
        // Row 1 answers row 0; which answer appears depends on keyword order in chat_keywords.
        assertEquals("Santa: Hello! Merry Christmas!", messages.getItem(1));
        // Row 3 answers the uppercase message because it is lowercased before matching.
        assertEquals("Santa: Rudolph and the reindeer are resting for the big night.", messages.getItem(3));
        // "Snow" holds no keyword, so the default string is expected.
        assertEquals("Santa: " + chat.getString(R.string.chat_default), messages.getItem(5));
    }

    @Test
    public void wishListPlaysTheTappedWish() throws Exception {
        // Creates two empty wish files in the folder that calls record into.
        File folder = CallActivity.getWishesFolder(RuntimeEnvironment.getApplication());
        folder.mkdirs();
        new File(folder, "wish_1.3gp").createNewFile();
        File wish = new File(folder, "wish_2.3gp");
        wish.createNewFile();
        // Only the tapped wish is registered: 125000 ms is 125 s, which the player shows as "02:05
        // " with a trailing space.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(wish).toString()), new ShadowMediaPlayer.MediaInfo(125000, 0));

        WishListActivity list = Robolectric.buildActivity(WishListActivity.class).setup().get();
        // After sorting, wish_1.3gp is row 0 and wish_2.3gp row 1, so clicking row 1 must pass
        // wish_2's path.
        assertEquals(2, list.getListAdapter().getCount());
        shadowOf(list.getListView()).performItemClick(1);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertOpens(PlayerActivity.class, play);
        assertEquals(wish.getAbsolutePath(), play.getStringExtra("URL"));

        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, play).setup();
        PlayerActivity player = controller.get();
        assertEquals("wish_2.3gp", player.txt_name.getText().toString());
        assertEquals("02:05 ", player.txt_duration.getText().toString());
        assertTrue(player.mediaplayer.isPlaying());
        // The play button toggles: one click pauses and shows the play icon, the next resumes.
        player.btn_play.performClick();
        assertFalse(player.mediaplayer.isPlaying());
        assertEquals(R.drawable.ic_action_play, shadowOf(player.btn_play.getDrawable()).getCreatedFromResId());
        player.btn_play.performClick();
        assertTrue(player.mediaplayer.isPlaying());

        controller.destroy();
        // After destroy plus one second of looper time nothing must remain scheduled, so the
        // destroyed player leaves no pending task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
