/*
 * A single switch stores a boolean in the "Mypref" shared preferences under the key from
 * R.string.recording, which LandingActivity reads to decide whether the wish-list screen opens.
 * Each toggle writes the new value with apply and shows a short toast.
 */
package com.garrorel.videocall.santa.message.you.fs.appdata.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.garrorel.videocall.santa.message.you.fs.R;

public class SettingsActivity extends AppCompatActivity {
	Toolbar         toolbar;
	SwitchCompat    switch_setting;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		sharedPreferences = getSharedPreferences("Mypref", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		bindViews();

		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}

		// The default of true matches LandingActivity's, so an unset key reads as on in both
		// places. The switch is set before the listener is attached, so this initial state writes
		// nothing.
		switch_setting.setChecked(sharedPreferences.getBoolean(getResources().getString(R.string.recording),true));
		switch_setting.setOnCheckedChangeListener((compoundButton, b) -> {
			if (!b){
				editor.putBoolean(getResources().getString(R.string.recording),false).apply();
				Toast.makeText(SettingsActivity.this, "Disable",Toast.LENGTH_SHORT).show();
			}else{
				editor.putBoolean(getResources().getString(R.string.recording),true).apply();
				Toast.makeText(SettingsActivity.this, "Enable",Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void bindViews() {
		toolbar = findViewById(R.id.toolbar);
		switch_setting = findViewById(R.id.switch_setting);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow behaves the same as the back button.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
