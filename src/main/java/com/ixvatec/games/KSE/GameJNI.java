/*
 * Declares the native game engine entry points (drawing, lifecycle, input, scores and multiplayer
 * state) and loads the two native libraries when the class is first used. It also provides static
 * methods that forward requests to the Game instance held in app. Those methods dereference app
 * without a null check, so app must be assigned before any of them runs. Otherwise they throw a
 * NullPointerException.
 */
package com.ixvatec.games.KSE;

public class GameJNI {			
	public static native void initGame(String gameDataFolder, String gameSaveFolder, int width, int height, int multiplayerMode);
	public static native void drawGame();
	public static native void pauseGame();		
	public static native void resumeGame();		
	public static native void destroyGame();		
	public static native void touchEvent(int action, int pointerIndex, int x, int y);		
	public static native void accelEvent(float x, float y, float z);		
	public static native void keyEvent(int action, int keyCode);		
	public static native void acceptMultiplayerInvite();		
	public static native void updateLocalScore(long score);		
	public static native void restoreGameTextures();	
	public static native void setOrientationGame(int orientation, int width, int height, int multiplayerPause);
	public static native void setMultiplayerRemoteTeam(int teamId, int serverSide);
	public static native void setLoggedState(int logged);	
	public static native void setMultiplayerSyncEvent();	
	public static native void setMultiplayerFullScene(byte[] statePacket);	
	public static native void setMultiplayerMoveEvent(byte[] statePacket);
	public static native void setMultiplayerInviteCount(int count);
	public static native void setMultiplayerMode(int mode);
	public static native void setMultiplayerPause(int pause);
	public static native void setMultiplayerRemoteMessage(int playerNum, int direction, int cmdId, int lR, int value);
	
	/**
	 * Single shared Game target for every forwarding method below. It stays null until assigned,
	 * and is static, so it is shared across the whole process.
	 */
	public static Game app = null;	
	
	static {
    	// The OpenAL library is loaded before the game library, so it is already in the process
    	// when the game library is loaded.
    	System.loadLibrary("openal");
    	System.loadLibrary("kingsoccereuro");
    }
	
	public static void exit_app(int value)  
	{
		// Passes the value through unchanged to the Game instance.
		app.exitApp(value);
	}
	
	public static int get_language()  
	{
		// Reads the Game field directly on each call, so a later change to mLanguage is seen by
		// the next call.
		return app.mLanguage;
	}
	
	public static void open_url(String address)
	{
		app.openUrl(address);
	}
	
	public static void show_banner()
	{
		app.showBanner();
	}
	
	public static void hide_banner()
	{
		app.hideBanner();
	}	
	
	public static void show_interstitial()
	{
		app.showInterstitial();
	}		
	
	public static void show_leaderboard(int id)
	{
		app.showLeaderboard(id);
	}		
	
	public static void submit_score(int score)
	{
		app.submitScore(score);
	}
	
	public static void login(int state)
	{
		app.login(state);
	}

	public static void logout(int state)
	{
		app.logout(state);
	}
	
	public static void multiplayer_quickgame()
	{
		app.multiplayerQuickGame();
	}
	
	public static void multiplayer_invitefriends()
	{
		app.multiplayerInvitePlayers();
	}
	
	public static void multiplayer_showinvitations()
	{
		app.multiplayerShowInvitations();
	}	
	
	public static	void multiplayer_disconnect()
	{
		app.multiplayerDisconnect();
	}	
	
	/**
	 * Turns the int flag into a boolean. Any nonzero value counts as reliable, so 2 or -1 also
	 * send reliably, and only 0 sends unreliably.
	 */
	public static void multiplayer_send_packet(byte[] packet, int reliable)
	{
		if(reliable!=0) 
			app.multiplayerSendPacket(packet, true);
		else 
			app.multiplayerSendPacket(packet, false);
	}	
	
	/**
	 * Same int-to-boolean rule: 0 means not playing, and every other value means playing.
	 */
	public static void multiplayer_isplaying(int is_playing)
	{
		if(is_playing!=0)
			app.multiplayerIsPlaying(true);
		else
			app.multiplayerIsPlaying(false);
	}	
}
