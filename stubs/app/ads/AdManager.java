package ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ads helper package's AdManager (outside code that no registry serves): it
 * loads and shows nothing, and names no ad network ("ABC"), so the app runs with no ads.
 */
public class AdManager {
    public static String getAdNetwork() {
        return "ABC";
    }

    public void init(Activity activity, Context context, AdListener listener) {
    }

    public void loadAds() {
    }

    public void showAd(Context context) {
    }
}
