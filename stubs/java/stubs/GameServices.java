package stubs;

import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;

/** Stand-in for the online game services: its players are the instances in this process. */
public class GameServices {
	public interface Listener {
		void onSignInChanged(boolean signedIn);
		void onRoomConnected(int remoteTeam, boolean serverSide);
		void onRoomLeft();
		void onPacketReceived(byte[] packet, boolean reliable);
		void onInvitationReceived(String inviter);
	}

	private static int sPlayers;
	private static GameServices sWaiting;
	private static GameServices sInviting;
	private final Listener mListener;
	private final String mName = "Player " + ++sPlayers;
	private final HashMap<String, Long> mBestScores = new HashMap<>();
	private boolean mSignedIn;
	private GameServices mOpponent;

	public GameServices(Listener listener) {
		mListener = listener;
	}

	public void signIn() {
		mSignedIn = true;
		mListener.onSignInChanged(true);
	}

	public void signOut() {
		mSignedIn = false;
		mListener.onSignInChanged(false);
	}

	public void submitScore(String leaderboard, long score) {
		if(mSignedIn && score > loadScore(leaderboard)) mBestScores.put(leaderboard, score);
	}

	public long loadScore(String leaderboard) {
		Long score = mBestScores.get(leaderboard);
		return (score == null) ? 0 : score;
	}

	public void showLeaderboard(Context context, String leaderboard) {
		new AlertDialog.Builder(context).setTitle(leaderboard).setMessage(mName + ": " + loadScore(leaderboard)).show();
	}

	public void quickGame() {
		if(sWaiting != null && sWaiting != this) connect(sWaiting); else sWaiting = this;
	}

	public void invitePlayers() {
		sInviting = this;
	}

	public void showInvitations() {
		if(sInviting != null && sInviting != this) mListener.onInvitationReceived(sInviting.mName);
	}

	public void acceptInvitation() {
		if(sInviting != null && sInviting != this) connect(sInviting);
	}

	private void connect(GameServices server) {
		withdraw();
		server.withdraw();
		mOpponent = server;
		server.mOpponent = this;
		server.mListener.onRoomConnected(1, true);
		mListener.onRoomConnected(0, false);
	}

	private void withdraw() {
		if(sWaiting == this) sWaiting = null;
		if(sInviting == this) sInviting = null;
	}

	public void leaveRoom() {
		withdraw();
		if(mOpponent != null) {
			mOpponent.mOpponent = null;
			mOpponent.mListener.onRoomLeft();
			mOpponent = null;
			mListener.onRoomLeft();
		}
	}

	public void sendPacket(byte[] packet, boolean reliable) {
		if(mOpponent != null) mOpponent.mListener.onPacketReceived(packet.clone(), reliable);
	}
}
