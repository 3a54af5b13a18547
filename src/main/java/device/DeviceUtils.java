/*
 * Answers connectivity and display-size questions through the static application context held by
 * AppController. That context must be set before any method here is called.
 */
package device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils.AppController;

/**
 * Network and screen facts, read through the application context.
 */
public class DeviceUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppController.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null and this returns false. The
        // tests take the app offline this way.
        return network != null && network.isConnected();
    }

    public static int getScreenWidth() {
        return AppController.appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppController.appContext.getResources().getDisplayMetrics().heightPixels;
    }

    // A crop with these ratios has the screen's shape.
    public static int getAspectRatioX() {
        // Raw pixel sizes are returned unreduced: a 1080 by 1920 screen gives 1080:1920, the same
        // shape as 9:16.
        return getScreenWidth();
    }

    public static int getAspectRatioY() {
        return getScreenHeight();
    }
}
