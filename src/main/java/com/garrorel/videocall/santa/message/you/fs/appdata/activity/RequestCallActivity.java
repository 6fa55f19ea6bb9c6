/*
 * Form for scheduling a fake call: the user enters a caller name and number, picks a picture and a
 * delay, then taps the audio or video button. The values go into SecurePreferences under the keys
 * IncomingCallActivity reads: caller_name, caller_number, image_type and calltype. For a delay, an
 * AlarmManager alarm targets AlarmBroadcastReceiver and the app moves to the home screen. For
 * "Now", the incoming-call screen opens at once. IS_SCHEDULED records which of the two paths was
 * taken.
 */
package com.garrorel.videocall.santa.message.you.fs.appdata.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.garrorel.videocall.santa.message.you.fs.R;
import com.garrorel.videocall.santa.message.you.fs.appdata.utils.AlarmBroadcastReceiver;
import com.garrorel.videocall.santa.message.you.fs.appdata.utils.SecurePreferences;

public class RequestCallActivity extends Activity implements View.OnClickListener{

    AppCompatSpinner spinner;
    ImageView ivCallImage;
    EditText etCallerName,etNumber;
    ImageView btnAudioCall,btnVideoCall;
    /**
     * requestCall matches these exact labels, so renaming one here means changing it there too.
     * "Now", or any label that does not match, shows the call at once.
     */
    private static final String[] DELAYS = new String[] {
            "Now","10 Sec", "30 Sec", "1 Min", "5 Min", "15 Min"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_call);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.row_spinner_item, DELAYS);
        spinner = findViewById(R.id.spinner1);
        spinner.setAdapter(adapter);



        ivCallImage = findViewById(R.id.ivCallImage);
        etCallerName = findViewById(R.id.etCallerName);
        etNumber = findViewById(R.id.etNumber);
        btnAudioCall = findViewById(R.id.btnaudiocall);
        btnVideoCall =findViewById(R.id.btnvideocall);

        btnAudioCall.setOnClickListener(this);
        btnVideoCall.setOnClickListener(this);
        ivCallImage.setOnClickListener(this);

        // Resets the stored picture to 1 each time this screen is created, so a choice from an
        // earlier visit does not carry over.
        SecurePreferences.setPreferenceInt("image_type",1,this);

        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnaudiocall:
                // calltype is stored before requestCall checks the fields, so it is saved even
                // when that check fails.
                SecurePreferences.setPreference("calltype","audio",this);
                requestCall();
                break;
            case R.id.btnvideocall:
                SecurePreferences.setPreference("calltype","video",this);
                requestCall();
                break;
            case R.id.ivCallImage:
                showCallerImageChooseDialog(RequestCallActivity.this);
        }
    }

    /**
     * Schedules a one-shot alarm the given number of seconds from now, then sends the user to the
     * home screen and finishes this form; for example, 300 fires at the current time plus 300000
     * ms. Because the request code is 0 and the intent is the same each time, the PendingIntent
     * matches any earlier one, so the cancel below removes a call already scheduled and only one
     * stays pending.
     */
    public void startAlert(int seconds) {

        Intent intent = new Intent(this, AlarmBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        // Uses the most exact scheduling method each API level offers, with plain set as the
        // fallback below KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            //fires even while the device is idle
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + (seconds * 1000),pendingIntent);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + (seconds * 1000),pendingIntent);

        } else {

            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + (seconds * 1000), pendingIntent);
        }
        Toast.makeText(this, "Call Scheduled Successfully! App will be minimize now!", Toast.LENGTH_LONG).show();
        // The home intent with NEW_TASK moves the user out of the app, so the alarm later brings
        // the call in from outside.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }


    /**
     * Shows a dialog of four pictures. Each choice updates the preview here and stores the
     * matching image_type (1, 4, 5 or 6), which IncomingCallActivity maps back to the same
     * drawable. Because the dialog is cancelable, dismissing it leaves the current choice
     * unchanged.
     */
    public void showCallerImageChooseDialog(Context context) {

        DialogPlus dialogPlus = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.dialog_choose_img)).setGravity(Gravity.CENTER).setOnClickListener((dialog, view) -> {
            switch (view.getId()) {

                case R.id.ivCallImage1:
                    dialog.dismiss();
                    ivCallImage.setImageResource(R.drawable.santa_1_circulo);
                    SecurePreferences.setPreferenceInt("image_type",1,RequestCallActivity.this);
                    break;

                case R.id.ivCallImage4:
                    dialog.dismiss();
                    ivCallImage.setImageResource(R.drawable.santa_4_circulo);
                    SecurePreferences.setPreferenceInt("image_type",4,RequestCallActivity.this);
                    break;

                case R.id.ivCallImage5:
                    dialog.dismiss();
                    ivCallImage.setImageResource(R.drawable.santa_5_circulo);
                    SecurePreferences.setPreferenceInt("image_type",5,RequestCallActivity.this);
                    break;

                case R.id.ivCallImage6:
                    dialog.dismiss();
                    ivCallImage.setImageResource(R.drawable.santa_6_circulo);
                    SecurePreferences.setPreferenceInt("image_type",6,RequestCallActivity.this);
                    break;
            }
        }).setCancelable(true).create();
        dialogPlus.show();
    }
    /**
     * Both fields must be non-empty; otherwise only a toast appears and nothing is stored. The
     * spinner label is mapped to seconds, for example "5 Min" to 300. Any other label clears
     * IS_SCHEDULED and opens IncomingCallActivity directly without finishing this form. Exceptions
     * are only logged.
     */
    public void requestCall() {
        try {
            if(!etCallerName.getText().toString().equals("")&&!etNumber.getText().toString().equals("")) {
                SecurePreferences.setPreference("caller_name",etCallerName.getText().toString() ,this);
                SecurePreferences.setPreference("caller_number",etNumber.getText().toString() ,this);
                // Set before the delay branches; the immediate branch at the end sets it back to
                // false.
                SecurePreferences.setPreferenceBoolean(SecurePreferences.IS_SCHEDULED,true,this);

                if (spinner.getSelectedItem().toString().equals("10 Sec")) {

                    startAlert(10);

                } else if (spinner.getSelectedItem().toString().equals("30 Sec")) {

                    startAlert(30);

                } else if (spinner.getSelectedItem().toString().equals("1 Min")) {

                    startAlert(60);

                } else if (spinner.getSelectedItem().toString().equals("5 Min")) {

                    startAlert(60 * 5);

                } else if (spinner.getSelectedItem().toString().equals("15 Min")) {

                    startAlert(60 * 15);
                }else{
                    SecurePreferences.setPreferenceBoolean(SecurePreferences.IS_SCHEDULED,false,this);
                    // This form stays on the back stack beneath the call screen.
                    Intent i = new Intent(this, IncomingCallActivity.class);
                    startActivity(i);

                }

            }else{
                Toast.makeText(RequestCallActivity.this,"Please enter caller name and caller number..",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
