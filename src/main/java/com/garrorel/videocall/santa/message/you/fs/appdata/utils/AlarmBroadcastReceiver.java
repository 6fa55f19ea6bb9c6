package com.garrorel.videocall.santa.message.you.fs.appdata.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrorel.videocall.santa.message.you.fs.appdata.activity.IncomingCallActivity;

/**
 * Fired by the alarm that RequestCallActivity schedules. It rings only while a call is still
 * scheduled.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SecurePreferences.getPreferenceBoolean(SecurePreferences.IS_SCHEDULED, false, context)) {
            Intent i = new Intent(context, IncomingCallActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
