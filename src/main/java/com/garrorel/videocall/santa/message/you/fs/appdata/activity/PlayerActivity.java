/*
 * Plays one audio file whose path arrives in the "URL" intent extra, with a play/pause button, a
 * seek bar and labels for elapsed and total time. Playback starts at once in onCreate. When
 * playback completes, the player is released and set to null, and the next play tap builds a new
 * one from the saved path. A handler runnable polls the player every second to move the seek bar
 * and update the position label. The seek bar counts whole seconds, so seeking and progress
 * convert by a factor of 1000. onDestroy removes the runnable and releases any remaining player.
 */
package com.garrorel.videocall.santa.message.you.fs.appdata.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garrorel.videocall.santa.message.you.fs.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class PlayerActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

	MediaPlayer mediaplayer;
	SeekBar seekBar;
	ImageView btn_play;
	TextView txt_name, txt_pos, txt_duration;
	/**
	 * Total length in milliseconds, set by showDuration.
	 */
	Integer duration = 0;
	Handler handler;
	Runnable runnable;
	Toolbar toolbar;
	private AlphaAnimation btnClickEffect;
	/**
	 * Kept so playPauseAudio can rebuild the player after onCompletion has released it.
	 */
	private String filePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.player_activity);
		bindViews();
		initControls();

		// Must be read before the block below uses it to build the player.
		filePath = getIntent().getStringExtra("URL");

		txt_name.setText(new File(filePath).getName());

		btnClickEffect = new AlphaAnimation(1F, 0.2F);
		handler = new Handler();

		if (mediaplayer == null) {
			mediaplayer = MediaPlayer.create(getApplicationContext(), Uri.fromFile(new File(filePath)));
			mediaplayer.start();
			mediaplayer.setOnCompletionListener(this);
			initializeSeekBar();
			showDuration();

			btn_play.setImageResource(R.drawable.ic_action_pause);
		}

		btn_play.setOnClickListener(v -> {
			v.startAnimation(btnClickEffect);
			playPauseAudio();
		});
	}

	private void bindViews() {

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		final ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayShowTitleEnabled(false);
			ab.setDisplayHomeAsUpEnabled(true);
		}

		seekBar = findViewById(R.id.seekbar);
		btn_play = findViewById(R.id.btn_play);
		txt_name = findViewById(R.id.txt_name);
		txt_duration = findViewById(R.id.txt_duration);
		txt_pos = findViewById(R.id.txt_pos);
		txt_name.setSelected(true);
	}

	private void initControls() {

		try {
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// fromUser skips the updates made by the polling runnable, so only a user drag
					// seeks; progress is in seconds, so for example 75 seeks to 75000 ms.
					if (mediaplayer != null && fromUser) {
						mediaplayer.seekTo(progress * 1000);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Handles three states: with no player (after completion) it builds and starts a new one and
	 * sets up the seek bar and duration again; while playing it pauses; while paused it resumes.
	 * The icon always shows the action the next tap will take.
	 */
	public void playPauseAudio(){
		if (mediaplayer == null) {
			mediaplayer = MediaPlayer.create(getApplicationContext(), Uri.fromFile(new File(filePath)));
			mediaplayer.setOnCompletionListener(this);
			mediaplayer.start();
			initializeSeekBar();
			showDuration();
			btn_play.setImageResource(R.drawable.ic_action_pause);
		} else if (mediaplayer.isPlaying()) {
			btn_play.setImageResource(R.drawable.ic_action_play);
			mediaplayer.pause();
		} else {
			mediaplayer.start();
			btn_play.setImageResource(R.drawable.ic_action_pause);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The player is released here rather than paused, which is why playPauseAudio must handle
		// a null player; the polling runnable skips its updates while the field is null.
		if (mediaplayer != null) {
			mediaplayer.release();
			mediaplayer = null;
			btn_play.setImageResource(R.drawable.ic_action_play);
		}
	}

	@SuppressLint("DefaultLocale")
	public void showDuration() {
		// Worked example: 125000 ms gives 2 whole minutes, then 125 - 120 = 5 seconds, shown as
		// "02:05 ".
		duration = mediaplayer.getDuration();
		txt_duration.setText(String.format("%02d:%02d ", TimeUnit.MILLISECONDS.toMinutes(duration),
				TimeUnit.MILLISECONDS.toSeconds(duration)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
	}

	public void initializeSeekBar() {
		// The maximum is in whole seconds, to match the progress the runnable sets and the seek
		// conversion.
		seekBar.setMax(mediaplayer.getDuration() / 1000);

		// Runs once a second and reposts itself on every run, whether or not a player currently
		// exists, until onDestroy removes it.
		runnable = () -> {
			if (mediaplayer != null) {
				int mCurrentPosition = mediaplayer.getCurrentPosition();
				seekBar.setProgress(mediaplayer.getCurrentPosition() / 1000);
				txt_pos.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition),
						TimeUnit.MILLISECONDS.toSeconds(mCurrentPosition)
								- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition))));
			}
			handler.postDelayed(runnable, 1000);
		};
		handler.postDelayed(runnable, 1000);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops playback so the sound ends right away; onDestroy then releases the player.
		if (mediaplayer != null) {
			if (mediaplayer.isPlaying()) {
				mediaplayer.stop();
			}
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// The callback is removed first, so the runnable no longer touches the player or the views
		// once they are gone.
		handler.removeCallbacks(runnable);
		if (mediaplayer != null) {
			mediaplayer.release();
			mediaplayer = null;
		}
		super.onDestroy();
	}
}
