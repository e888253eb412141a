package com.ixvatec.games.KSE;

import android.app.Activity;
import android.content.Intent;
import android.hardware.*;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.*;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.Locale;

import stubs.Ads;
import stubs.GameServices;

/**
 * Hosts the GL view, hands lifecycle, input and the accelerometer to native code and serves the
 * callbacks that GameJNI forwards.
 */
public class Game extends Activity implements SensorEventListener, GameServices.Listener {
	public static String GAME_DATA_FOLDER;
	public static String GAME_SAVE_FOLDER;
	private static final String[] LANGUAGES = {"en", "es", "fr", "de", "it", "pt"};
	public int mLanguage = 0;
	GameRenderer mRenderer;
	private GLSurfaceView mView;
	private SensorManager mSensorManager;
	private GameServices mServices;
	private View mBanner;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameJNI.app = this;
		// The game's data is in the APK.
		GAME_DATA_FOLDER = getApplicationInfo().sourceDir;
		GAME_SAVE_FOLDER = getFilesDir().getPath();
		// Unknown languages fall back to English (0).
		mLanguage = Math.max(0, Arrays.asList(LANGUAGES).indexOf(Locale.getDefault().getLanguage()));
		setContentView(R.layout.main);
		mRenderer = new GameRenderer();
		mView = new GLSurfaceView(this);
		mView.setRenderer(mRenderer);
		((ViewGroup) findViewById(R.id.screen_main)).addView(mView);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mServices = new GameServices(this);
		mBanner = Ads.banner(this);
		mBanner.setVisibility(View.GONE);
		((ViewGroup) findViewById(R.id.layout_main)).addView(mBanner, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
	}

	protected void onResume() {
		super.onResume();
		mView.onResume();
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		GameJNI.resumeGame();
	}

	protected void onPause() {
		super.onPause();
		GameJNI.pauseGame();
		mSensorManager.unregisterListener(this);
		mView.onPause();
	}

	protected void onDestroy() {
		GameJNI.destroyGame();
		super.onDestroy();
	}

	// A move reports every pointer, other actions only the pointer that changed.
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		int first = (action == MotionEvent.ACTION_MOVE) ? 0 : event.getActionIndex();
		int last = (action == MotionEvent.ACTION_MOVE) ? event.getPointerCount() : first + 1;
		for(int i=first; i<last; i++) GameJNI.touchEvent(action, i, (int) event.getX(i), (int) event.getY(i));
		return true;
	}

	// BACK is consumed: the game decides and calls exit_app.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		GameJNI.keyEvent(event.getAction(), keyCode);
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		GameJNI.keyEvent(event.getAction(), keyCode);
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
	}

	public void onSensorChanged(SensorEvent event) {
		GameJNI.accelEvent(event.values[0], event.values[1], event.values[2]);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void exitApp(int value) {
		finish();
	}

	public void openUrl(String address) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
	}

	// Native code calls the ad and leaderboard callbacks from the GL thread.
	public void showBanner() {
		setBannerVisibility(View.VISIBLE);
	}

	public void hideBanner() {
		setBannerVisibility(View.GONE);
	}

	private void setBannerVisibility(final int visibility) {
		runOnUiThread(new Runnable() {
			public void run() {
				mBanner.setVisibility(visibility);
			}
		});
	}

	public void showInterstitial() {
		runOnUiThread(new Runnable() {
			public void run() {
				Ads.showInterstitial(Game.this);
			}
		});
	}

	public void showLeaderboard(int id) {
		runOnUiThread(new Runnable() {
			public void run() {
				mServices.showLeaderboard(Game.this, getString(R.string.leaderboard_highscores));
			}
		});
	}

	public void submitScore(int score) {
		mServices.submitScore(getString(R.string.leaderboard_highscores), score);
	}

	public void login(int state) {
		mServices.signIn();
	}

	public void logout(int state) {
		mServices.signOut();
	}

	public void onSignInChanged(boolean signedIn) {
		GameJNI.setLoggedState(signedIn ? 1 : 0);
		if(signedIn) GameJNI.updateLocalScore(mServices.loadScore(getString(R.string.leaderboard_highscores)));
	}

	public void multiplayerQuickGame() {
	}

	public void multiplayerInvitePlayers() {
	}

	public void multiplayerShowInvitations() {
	}

	public void multiplayerDisconnect() {
	}

	public void multiplayerSendPacket(byte[] packet, boolean reliable) {
	}

	public void multiplayerIsPlaying(boolean playing) {
	}
}
