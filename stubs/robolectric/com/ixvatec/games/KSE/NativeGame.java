package com.ixvatec.games.KSE;

import java.util.*;
import org.robolectric.annotation.*;
import org.robolectric.annotation.internal.DoNotInstrument;

/** Stand-in for the native game library (not in this source): records each call. */
@DoNotInstrument
@Implements(GameJNI.class)
public class NativeGame {
	public static final List<String> calls = new ArrayList<>();

	private static void record(Object... args) {
		calls.add(new Throwable().getStackTrace()[1].getMethodName() + Arrays.deepToString(args));
	}

	@Implementation public static void initGame(String gameDataFolder, String gameSaveFolder, int width, int height, int multiplayerMode) { record(gameDataFolder, gameSaveFolder, width, height, multiplayerMode); }
	@Implementation public static void drawGame() { record(); }
	@Implementation public static void pauseGame() { record(); }
	@Implementation public static void resumeGame() { record(); }
	@Implementation public static void destroyGame() { record(); }
	@Implementation public static void touchEvent(int action, int pointerIndex, int x, int y) { record(action, pointerIndex, x, y); }
	@Implementation public static void accelEvent(float x, float y, float z) { record(x, y, z); }
	@Implementation public static void keyEvent(int action, int keyCode) { record(action, keyCode); }
	@Implementation public static void restoreGameTextures() { record(); }
	@Implementation public static void setOrientationGame(int orientation, int width, int height, int multiplayerPause) { record(orientation, width, height, multiplayerPause); }
	@Implementation public static void acceptMultiplayerInvite() { record(); }
	@Implementation public static void updateLocalScore(long score) { record(score); }
	@Implementation public static void setMultiplayerRemoteTeam(int teamId, int serverSide) { record(teamId, serverSide); }
	@Implementation public static void setLoggedState(int logged) { record(logged); }
	@Implementation public static void setMultiplayerSyncEvent() { record(); }
	@Implementation public static void setMultiplayerFullScene(byte[] statePacket) { record(statePacket); }
	@Implementation public static void setMultiplayerMoveEvent(byte[] statePacket) { record(statePacket); }
	@Implementation public static void setMultiplayerInviteCount(int count) { record(count); }
	@Implementation public static void setMultiplayerMode(int mode) { record(mode); }
	@Implementation public static void setMultiplayerPause(int pause) { record(pause); }
}
