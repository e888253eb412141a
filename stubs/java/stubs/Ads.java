package stubs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.*;
import android.widget.TextView;

/** Stand-in for the ad network; fetches nothing. */
public class Ads {
	public static View banner(Context context) {
		TextView banner = new TextView(context);
		banner.setText("Ad");
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.YELLOW);
		return banner;
	}

	public static void showInterstitial(Context context) {
		new AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).setMessage("Ad").setPositiveButton("Close", null).show();
	}
}
