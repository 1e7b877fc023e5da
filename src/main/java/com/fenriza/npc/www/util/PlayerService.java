package com.fenriza.npc.www.util;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.IBinder;
import android.util.Log;

/**
 * Plays one URL per start intent. The "MSG" extra selects the action: 0 (also the default) plays,
 * 1 pauses, 2 stops.
 */
public class PlayerService extends Service {

	private String url;
	private MediaPlayer player = new MediaPlayer();
	private boolean paused, looping = false;
	

	private void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	/**
	 * currentTime is a position in milliseconds for seekTo; 0 starts from the beginning.
	 */
	private void play(int currentTime) {
		Log.i("aa", "play==" + currentTime); 

		try {
			// reset() returns a reused player to the idle state, where setDataSource is allowed.
			player.reset();
			player.setDataSource(url);
			// Prepares off the main thread; SeekOnPreparedListener starts playback once ready.
			player.prepareAsync();
			player.setLooping(looping);
			player.setOnPreparedListener(new SeekOnPreparedListener(currentTime));
			player.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.i("aa","=====MediaPlayer========="+ looping);
					if(looping){
						player.start();
						player.setLooping(looping);
					}
				}
			});

		} catch (Exception e) {
			// Bad URLs and I/O failures are only logged, and the player is left unprepared.
			e.printStackTrace();
		}
	}

	private void stopAndPrepare() {
		if (player != null) {
			try {
				// stop() throws in the idle and error states, before any play or after a failed one.
				player.stop();
				// Without the play listener, being prepared again does not start playback again.
				player.setOnPreparedListener(null);
				player.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public IBinder onBind(Intent arg0) { 
		return null;
	}
	 
	@Override
	public void onDestroy() {
		 
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			// After release() the player cannot be used again.
			player.release();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 // Play and stop first stop what is playing; a pause leaves it to pause().
		 if(player.isPlaying() && intent.getIntExtra("MSG", 0) != 1){
			 stopAndPrepare();
		 }
		url = intent.getStringExtra("url");
		// Looping is on only when "isLoop" is present, and then defaults to true. With no extra it
		// is false.
		looping = intent.hasExtra("isLoop")?intent.getBooleanExtra("isLoop", true):false;
		Log.i("aa", url + "======onStartCommand=====");
		int msg = intent.getIntExtra("MSG", 0);
		if (msg == 0) {
			play(0);
		} else if (msg == 1) {
			pause();
		} else if (msg == 2) {
			stopAndPrepare();
		} 
		// Not restarted after its process is killed: a restart would bring a null intent.
		return START_NOT_STICKY;
	}

	private final class SeekOnPreparedListener implements OnPreparedListener {
		private int currentTime;

		public SeekOnPreparedListener(int currentTime) {
			this.currentTime = currentTime; 
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			 
			player.start();
			// Zero or negative positions skip the seek.
			if (currentTime > 0) {
				player.seekTo(currentTime);
			}
		}
	}
	 

}
