/*
 * Home menu that opens the app's feature screens from five image buttons, first playing a shared
 * click animation on the tapped one. All five buttons go through one onClick switch keyed by view
 * id. The wish-list button checks a boolean in the "Mypref" shared preferences, the same file and
 * key that SettingsActivity edits. When that value is off, it shows a dialog whose Yes button
 * opens settings by simulating a tap on the settings button. The chat button also calls
 * SplashActivity.showAdmobInterstitial after it starts the chat screen.
 */
package com.garrorel.videocall.santa.message.you.fs.appdata.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garrorel.videocall.santa.message.you.fs.R;
import com.garrorel.videocall.santa.message.you.fs.splashdata.activity.SplashActivity;

public class LandingActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imgCallSanta,imgRequestCall,imgChatSanta,imgWishList,imgSettings;
    Animation animClick;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_landing);
        bindViews();
    }


    private void bindViews(){
        // One Animation instance is shared by all five buttons.
        animClick = AnimationUtils.loadAnimation(LandingActivity.this, R.anim.anim_item);
        // This is the same preferences file SettingsActivity writes, so the wish-list check sees
        // the switch's latest value.
        sharedPreferences =  getSharedPreferences("Mypref", MODE_PRIVATE);
        imgCallSanta = findViewById(R.id.imgCallSanta);
        imgRequestCall = findViewById(R.id.imgRequestCall);
        imgChatSanta = findViewById(R.id.imgChatSanta);
        imgWishList = findViewById(R.id.imgWishList);
        imgSettings = findViewById(R.id.imgSettings);
        imgCallSanta.setOnClickListener(this);
        imgRequestCall.setOnClickListener(this);
        imgChatSanta.setOnClickListener(this);
        imgWishList.setOnClickListener(this);
        imgSettings.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgCallSanta:
                imgCallSanta.startAnimation(animClick);
                startActivity(new Intent(getApplicationContext(),CallShantaActivity.class));
                break;
            case R.id.imgChatSanta:
                imgChatSanta.startAnimation(animClick);
                startActivity(new Intent(getApplicationContext(), ChatActivity.class));
                SplashActivity.showAdmobInterstitial();
                break;
            case R.id.imgRequestCall:
                imgRequestCall.startAnimation(animClick);
                startActivity(new Intent(getApplicationContext(), RequestCallActivity.class));
                break;
            case R.id.imgSettings:
                imgSettings.startAnimation(animClick);
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
            case R.id.imgWishList:
                // Defaults to true, so the wish list counts as enabled until the settings switch
                // is turned off.
                if(sharedPreferences.getBoolean(getResources().getString(R.string.recording), true)){
                    imgWishList.startAnimation(animClick);
                    startActivity(new Intent(getApplicationContext(), WishListActivity.class));
                }else{
                    // The dialog can't be dismissed by tapping outside it; Yes reuses the settings
                    // branch above through performClick, so that button's animation plays too.
                    new AlertDialog.Builder(LandingActivity.this)
                            .setTitle("Santa Record Wish Disabled")
                            .setMessage("You can Record Santa Wish While Calling. Active this feature from app settings to use it.")
                            .setCancelable(false)
                            .setPositiveButton("Yes", (dialogInterface, i) -> imgSettings.performClick())
                            .setNegativeButton("Cancel", null)
                            .show();
                }
        }
    }
}
