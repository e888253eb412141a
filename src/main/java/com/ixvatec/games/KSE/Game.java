/*
 * Connects the Android activity to the static GameJNI entry points, in both directions. onCreate
 * publishes this instance and the data and save paths in static fields. It then builds the GL view
 * around a GameRenderer and wires up the sensor manager, GameServices and the ad banner. onResume
 * and onPause start and stop the view, the accelerometer and the game in mirrored order, and
 * touch, key and sensor input is forwarded to native code as plain numbers. Methods that change
 * views post their work with runOnUiThread. The GameServices.Listener callbacks keep the renderer
 * and native code on the same multiplayer mode: 0 for none, 1 for the server side and 2 for the
 * joining side.
 */
package com.ixvatec.games.KSE;

import android.app.Activity;
import android.content.Intent;
import android.hardware.*;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.*;
import android.widget.*;

import java.util.*;

import stubs.*;

/** Hosts the GL view, feeds native code and serves GameJNI's callbacks. */
public class Game extends Activity implements SensorEventListener, GameServices.Listener, View.OnClickListener {
	/**
	 * Static, so these hold the values from the most recently created Game. The data path is the
	 * installed package file (sourceDir), not a directory, and the save path is the app's private
	 * files directory.
	 */
	public static String GAME_DATA_FOLDER, GAME_SAVE_FOLDER;
	/**
	 * The position in this array is the language number, with 0 as the fallback, so the order must
	 * not change: "fr" is 2.
	 */
	private static final String[] LANGUAGES = {"en", "es", "fr", "de", "it", "pt"};
	public int mLanguage;
	GameRenderer mRenderer;
	private GLSurfaceView mView;
	private SensorManager mSensorManager;
	private GameServices mServices;
	private View mBanner;
	/**
	 * Set through multiplayerIsPlaying. While it is true, onPause and onResume also pause and
	 * resume the multiplayer session.
	 */
	private boolean mPlaying;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores this instance in a static field of GameJNI, so a Game created later replaces an
		// earlier one there.
		GameJNI.app = this;
		GAME_DATA_FOLDER = getApplicationInfo().sourceDir;
		GAME_SAVE_FOLDER = getFilesDir().getPath();
		// For example, a French locale gives indexOf 2. A language that is not listed, such as
		// "ja", gives -1, which is clamped to 0.
		mLanguage = Math.max(0, Arrays.asList(LANGUAGES).indexOf(Locale.getDefault().getLanguage()));
		setContentView(R.layout.main);
		mRenderer = new GameRenderer();
		mView = new GLSurfaceView(this);
		// setRenderer starts the GL thread, and the renderer's surface and frame callbacks run on
		// that thread rather than the UI thread.
		mView.setRenderer(mRenderer);
		((ViewGroup) findViewById(R.id.screen_main)).addView(mView);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mServices = new GameServices(this);
		mBanner = Ads.banner(this);
		// runOnUiThread runs at once on the UI thread, so the banner is already GONE before it is
		// added to the layout.
		hideBanner();
		((ViewGroup) findViewById(R.id.layout_main)).addView(mBanner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		findViewById(R.id.button_accept_popup_invitation).setOnClickListener(this);
	}

	protected void onResume() {
		super.onResume();
		mView.onResume();
		// The listener is registered on every resume and removed in onPause, so no sensor events
		// arrive while the activity is paused.
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		// The multiplayer session is unpaused before the game resumes, and onPause does the
		// reverse: multiplayer pause, pauseGame, then the sensor and the view.
		if(mPlaying) GameJNI.setMultiplayerPause(0);
		GameJNI.resumeGame();
	}

	protected void onPause() {
		super.onPause();
		if(mPlaying) GameJNI.setMultiplayerPause(1);
		GameJNI.pauseGame();
		mSensorManager.unregisterListener(this);
		mView.onPause();
	}

	protected void onDestroy() {
		// Any room is left before the native game is destroyed, so the room callbacks still reach
		// a live game.
		mServices.leaveRoom();
		GameJNI.destroyGame();
		super.onDestroy();
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// A MOVE event carries the position of every pointer, so all of them are sent. Down and up
		// events report only the pointer at getActionIndex; for example, lifting the second of two
		// fingers sends one call with i = 1. The masked action does not encode the index, and
		// coordinates are truncated to int.
		boolean move = action == MotionEvent.ACTION_MOVE;
		int first = move ? 0 : event.getActionIndex();
		int last = move ? event.getPointerCount() : first + 1;
		for(int i=first; i<last; i++) GameJNI.touchEvent(action, i, (int) event.getX(i), (int) event.getY(i));
		// Always consumes the touch, so the framework does no further touch handling.
		return true;
	}

	// BACK is the game's: it calls exit_app.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key goes to native code together with its action (0 for down, 1 for up). Returning
		// true for BACK keeps Activity's default BACK handling from running, while other keys fall
		// through to super.
		GameJNI.keyEvent(event.getAction(), keyCode);
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		GameJNI.keyEvent(event.getAction(), keyCode);
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
	}

	public void onSensorChanged(SensorEvent event) {
		// Raw accelerometer axes x, y and z, in m/s², at the SENSOR_DELAY_GAME rate.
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

	// Native code calls from the GL thread.
	public void showBanner() {
		setBannerVisibility(View.VISIBLE);
	}

	public void hideBanner() {
		setBannerVisibility(View.GONE);
	}

	/**
	 * Android views may only be changed on the UI thread, so the change is posted there and may
	 * run after this method returns.
	 */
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

	/**
	 * Native code receives 1 or 0. On sign-in it also receives the stored best score for the
	 * high-score board, so a score submitted earlier comes back: 50 submitted, then a sign-out and
	 * a sign-in, gives updateLocalScore(50).
	 */
	public void onSignInChanged(boolean signedIn) {
		GameJNI.setLoggedState(signedIn ? 1 : 0);
		if(signedIn) GameJNI.updateLocalScore(mServices.loadScore(getString(R.string.leaderboard_highscores)));
	}

	public void multiplayerQuickGame() {
		mServices.quickGame();
	}

	public void multiplayerInvitePlayers() {
		mServices.invitePlayers();
	}

	public void multiplayerShowInvitations() {
		mServices.showInvitations();
	}

	public void multiplayerDisconnect() {
		mServices.leaveRoom();
	}

	public void multiplayerSendPacket(byte[] packet, boolean reliable) {
		mServices.sendPacket(packet, reliable);
	}

	/**
	 * This flag is read only by onPause and onResume.
	 */
	public void multiplayerIsPlaying(boolean playing) {
		mPlaying = playing;
	}

	public void onRoomConnected(int remoteTeam, boolean serverSide) {
		// The server side gets mode 1 and the joining side mode 2. The renderer resets its frame
		// index and switches mode before native code gets the remote team, the mode and then the
		// sync event, in that order.
		int mode = serverSide ? 1 : 2;
		mRenderer.resetFrameIndex();
		mRenderer.setMultiplayerMode(mode);
		GameJNI.setMultiplayerRemoteTeam(remoteTeam, serverSide ? 1 : 0);
		GameJNI.setMultiplayerMode(mode);
		GameJNI.setMultiplayerSyncEvent();
	}

	public void onRoomLeft() {
		mRenderer.setMultiplayerMode(0);
		GameJNI.setMultiplayerMode(0);
	}

	public void onPacketReceived(byte[] packet, boolean reliable) {
		// Every packet goes into the renderer's frame buffer first. Reliable packets go on to
		// setMultiplayerFullScene and unreliable ones to setMultiplayerMoveEvent.
		mRenderer.writeFrameBuffer(packet);
		if(reliable) GameJNI.setMultiplayerFullScene(packet); else GameJNI.setMultiplayerMoveEvent(packet);
	}

	public void onInvitationReceived(final String inviter) {
		// The native invite count is set at once, while the popup text and visibility change later
		// on the UI thread.
		GameJNI.setMultiplayerInviteCount(1);
		runOnUiThread(new Runnable() {
			public void run() {
				((TextView) findViewById(R.id.incoming_invitation_text)).setText(inviter + " " + getString(R.string.is_inviting_you));
				findViewById(R.id.invitation_popup).setVisibility(View.VISIBLE);
			}
		});
	}

	// The invitation popup's Accept.
	public void onClick(View view) {
		// Native code learns of the acceptance before mServices.acceptInvitation, which can call
		// onRoomConnected in turn.
		findViewById(R.id.invitation_popup).setVisibility(View.GONE);
		GameJNI.setMultiplayerInviteCount(0);
		GameJNI.acceptMultiplayerInvite();
		mServices.acceptInvitation();
	}
}
