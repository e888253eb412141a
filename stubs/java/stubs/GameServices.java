package stubs;

import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the online game services: its players are the instances in this process, and
 * everything stays in it.
 */
public class GameServices {
	public interface Listener {
		void onSignInChanged(boolean signedIn);
	}

	private static int sPlayers = 0;
	private final Listener mListener;
	private final String mName = "Player " + ++sPlayers;
	private final HashMap<String, Long> mBestScores = new HashMap<String, Long>();
	private boolean mSignedIn = false;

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
}
