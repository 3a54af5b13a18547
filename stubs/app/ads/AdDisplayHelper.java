package ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ads helper package's AdDisplayHelper (outside code that no registry serves):
 * ads are off, and there is no interstitial to show.
 */
public class AdDisplayHelper {
    public static boolean adEnabled = false;

    public AdDisplayHelper(Context context, Activity activity) {
    }

    public void showInterstitial(Context context) {
    }
}
