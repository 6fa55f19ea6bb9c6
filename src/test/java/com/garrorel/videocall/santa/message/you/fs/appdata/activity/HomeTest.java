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
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.garrorel.videocall.santa.message.you.fs.R;
import com.garrorel.videocall.santa.message.you.fs.splashdata.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static Intent clickAndGetStarted(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void splashOpensHomeMenuWhoseTilesOpenTheirScreens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertOpens(LandingActivity.class, home);
        assertTrue(splash.isFinishing());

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
        assertTrue(switchSetting.isChecked());
        switchSetting.setChecked(false);
        assertFalse(settings.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("recording", true));

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        Intent started = clickAndGetStarted(landing, R.id.imgWishList);
        assertEquals(null, started);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(SettingsActivity.class, shadowOf(landing).getNextStartedActivity());

        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        switchSetting = settings.findViewById(R.id.switch_setting);
        assertFalse(switchSetting.isChecked());
        switchSetting.setChecked(true);
        assertOpens(WishListActivity.class, clickAndGetStarted(landing, R.id.imgWishList));
    }
}
