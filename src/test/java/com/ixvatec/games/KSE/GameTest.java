package com.ixvatec.games.KSE;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.*;
import android.net.Uri;
import android.view.*;
import java.util.Locale;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private Game mGame;

	@Before
	public void start() {
		mGame = Robolectric.buildActivity(Game.class).setup().get();
		NativeGame.calls.clear();
	}

	private static void expect(String calls) {
		assertEquals(calls, NativeGame.calls.toString());
	}

	@Test
	public void surfaces() {
		GameRenderer renderer = mGame.mRenderer;
		renderer.onSurfaceCreated(Start.GL, null);
		renderer.onSurfaceChanged(Start.GL, 800, 480);
		renderer.onDrawFrame(Start.GL);
		renderer.onSurfaceCreated(Start.GL, null);
		renderer.onSurfaceChanged(Start.GL, 480, 800);
		expect("[setOrientationGame[1, 800, 480, 0], initGame[" + mGame.getApplicationInfo().sourceDir + ", " + mGame.getFilesDir()
				+ ", 800, 480, 0], drawGame[], restoreGameTextures[], setOrientationGame[0, 480, 800, 0]]");
	}

	@Test
	public void lifecycle() {
		Robolectric.buildActivity(Game.class).setup().pause().stop().destroy();
		expect("[resumeGame[], pauseGame[], destroyGame[]]");
	}

	@Test
	public void input() {
		assertTrue(mGame.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 10, 20, 0)));
		assertTrue(mGame.dispatchKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
		shadowOf((SensorManager) mGame.getSystemService(Game.SENSOR_SERVICE)).sendSensorEventToListeners(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[] {1, 2, 3}).build());
		expect("[touchEvent[0, 0, 10, 20], keyEvent[0, 4], accelEvent[1.0, 2.0, 3.0]]");
	}

	@Test
	public void exitApp() {
		GameJNI.exit_app(0);
		assertTrue(mGame.isFinishing());
	}

	@Test
	public void language() {
		Locale.setDefault(Locale.FRENCH);
		Robolectric.buildActivity(Game.class).setup();
		assertEquals(2, GameJNI.get_language());
		Locale.setDefault(Locale.JAPANESE);
		Robolectric.buildActivity(Game.class).setup();
		assertEquals(0, GameJNI.get_language());
	}

	@Test
	public void openUrl() {
		GameJNI.open_url("https://example.com");
		assertTrue(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")).filterEquals(shadowOf(mGame).getNextStartedActivity()));
	}

	@Test
	public void ads() {
		View banner = ((ViewGroup) mGame.findViewById(R.id.layout_main)).getChildAt(2);
		GameJNI.show_banner();
		assertEquals(View.VISIBLE, banner.getVisibility());
		GameJNI.hide_banner();
		assertEquals(View.GONE, banner.getVisibility());
		GameJNI.show_interstitial();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void signInKeepsTheBestScore() {
		GameJNI.login(0);
		GameJNI.submit_score(50);
		GameJNI.submit_score(40);
		GameJNI.logout(0);
		GameJNI.submit_score(70);
		GameJNI.login(0);
		expect("[setLoggedState[1], updateLocalScore[0], setLoggedState[0], setLoggedState[1], updateLocalScore[50]]");
		GameJNI.show_leaderboard(0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pacing() {
		GameRenderer renderer = new GameRenderer();
		renderer.setMultiplayerMode(2);
		renderer.onDrawFrame(Start.GL);
		long start = System.currentTimeMillis();
		renderer.onDrawFrame(Start.GL);
		assertTrue(System.currentTimeMillis() - start >= 60);
	}
}
