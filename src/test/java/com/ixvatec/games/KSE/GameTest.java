/*
 * Robolectric tests that drive Game through its lifecycle, its input and the GameJNI entry points.
 * Each check compares the exact sequence of native calls, which NativeGame records as strings in
 * one shared static list. The launch method builds a started and resumed activity and then clears
 * that list, so each test sees only the calls it causes. Several expectations depend on the stub
 * GameServices, which pairs instances living in the same process.
 */
package com.ixvatec.games.KSE;

import static org.junit.Assert.*;

import android.content.Intent;
import android.hardware.*;
import android.net.Uri;
import android.view.*;
import android.widget.TextView;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import stubs.GameServices;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private Game mGame;

	@Before
	public void launch() {
		// setup() runs create, start and resume, so resumeGame is recorded before the clear on the
		// next line removes it.
		mGame = Robolectric.buildActivity(Game.class).setup().get();
		NativeGame.calls.clear();
	}

	/**
	 * Compares the list's toString, such as "[drawGame[], drawGame[]]", so the order, the count
	 * and the argument formatting must all match.
	 */
	private static void expect(String calls) {
		assertEquals(calls, NativeGame.calls.toString());
	}

	@Test
	public void start() {
		GameRenderer renderer = mGame.mRenderer;
		renderer.onSurfaceCreated(Start.GL, null);
		renderer.onSurfaceChanged(Start.GL, 800, 480);
		renderer.setMultiplayerMode(2);
		renderer.onDrawFrame(Start.GL);
		long start = System.currentTimeMillis();
		renderer.onDrawFrame(Start.GL);
		// In mode 2, the second frame must take at least 60 ms of wall time.
		assertTrue(System.currentTimeMillis() - start >= 60);
		renderer.onSurfaceCreated(Start.GL, null);
		renderer.onSurfaceChanged(Start.GL, 480, 800);
		// The first surface gives an orientation report and then initGame with the package path,
		// the files directory and 800x480. The second surface gives restoreGameTextures instead of
		// another initGame, and the orientation value changes from 1 to 0 for 480x800.
		expect("[setOrientationGame[1, 800, 480, 0], initGame[" + mGame.getApplicationInfo().sourceDir + ", " + mGame.getFilesDir()
				+ ", 800, 480, 0], drawGame[], drawGame[], restoreGameTextures[], setOrientationGame[0, 480, 800, 0]]");
	}

	@Test
	public void lifecycle() {
		// A fresh activity is used because mGame's resumeGame was cleared in launch; this one
		// records its own full lifecycle.
		Robolectric.buildActivity(Game.class).setup().pause().stop().destroy();
		expect("[resumeGame[], pauseGame[], destroyGame[]]");
	}

	@Test
	public void input() {
		// The arguments are down time 0, event time 0, action 0 (ACTION_DOWN), x 10, y 20 and meta
		// state 0, which gives touchEvent[0, 0, 10, 20].
		mGame.dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 10, 20, 0));
		// Action 0 with KEYCODE_BACK (4) is recorded as keyEvent[0, 4], and the dispatch returns
		// true because BACK is consumed.
		assertTrue(mGame.dispatchKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
		Shadows.shadowOf((SensorManager) mGame.getSystemService(Game.SENSOR_SERVICE)).sendSensorEventToListeners(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[] {1, 2, 3}).build());
		expect("[touchEvent[0, 0, 10, 20], keyEvent[0, 4], accelEvent[1.0, 2.0, 3.0]]");
	}

	@Test
	public void exitApp() {
		GameJNI.exit_app(0);
		assertTrue(mGame.isFinishing());
	}

	@Test
	@Config(qualifiers = "fr")
	public void language() {
		assertEquals(2, GameJNI.get_language());
	}

	@Test
	public void openUrl() {
		GameJNI.open_url("https://example.com");
		assertTrue(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")).filterEquals(Shadows.shadowOf(mGame).getNextStartedActivity()));
	}

	@Test
	public void ads() {
		// Index 2 relies on onCreate appending the banner after the children that layout_main gets
		// from its layout.
		View banner = ((ViewGroup) mGame.findViewById(R.id.layout_main)).getChildAt(2);
		GameJNI.show_banner();
		assertTrue(banner.isShown());
		GameJNI.hide_banner();
		assertFalse(banner.isShown());
		GameJNI.show_interstitial();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void signInAndLeaderboard() {
		GameJNI.login(0);
		GameJNI.submit_score(50);
		GameJNI.logout(0);
		GameJNI.login(0);
		// Trace: the first login has no stored score and gives 0. The score 50 is kept because the
		// player is signed in, and it survives the logout. The second login then loads 50.
		expect("[setLoggedState[1], updateLocalScore[0], setLoggedState[0], setLoggedState[1], updateLocalScore[50]]");
		GameJNI.show_leaderboard(0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void multiplayer() {
		// A second GameServices in the same process. Its proxy listener logs each callback, with
		// its method name and arguments, into the same list, so its events interleave with the
		// native calls.
		GameServices player = new GameServices((GameServices.Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {GameServices.Listener.class}, (proxy, method, args) -> NativeGame.calls.add(method.getName() + Arrays.deepToString(args))));
		player.invitePlayers();
		GameJNI.multiplayer_showinvitations();
		assertTrue(mGame.findViewById(R.id.invitation_popup).isShown());
		// This player invited first, so mGame's showinvitations finds it and the popup names it.
		assertTrue(((TextView) mGame.findViewById(R.id.incoming_invitation_text)).getText().toString().matches("Player \\d+ is inviting you"));
		mGame.findViewById(R.id.button_accept_popup_invitation).performClick();
		GameJNI.multiplayer_send_packet(new byte[] {1}, 1);
		player.sendPacket(new byte[] {2}, false);
		GameJNI.multiplayer_disconnect();
		GameJNI.multiplayer_quickgame();
		player.quickGame();
		// Trace: accepting makes the inviter the server (1, true) and Game the joining side (0,
		// false), which gives mode 2. Packet [1] is reliable, and [2] arrives unreliable as a move
		// event. On disconnect the opponent's onRoomLeft is logged first, with null arguments, and
		// then Game's mode 0. On the quick game mGame waits first, so when the other player joins,
		// Game is the server with mode 1.
		expect("[setMultiplayerInviteCount[1], setMultiplayerInviteCount[0], acceptMultiplayerInvite[], onRoomConnected[1, true], setMultiplayerRemoteTeam[0, 0], "
				+ "setMultiplayerMode[2], setMultiplayerSyncEvent[], onPacketReceived[[1], true], setMultiplayerMoveEvent[[2]], onRoomLeftnull, setMultiplayerMode[0], "
				+ "setMultiplayerRemoteTeam[1, 1], setMultiplayerMode[1], setMultiplayerSyncEvent[], onRoomConnected[0, false]]");
	}
}
