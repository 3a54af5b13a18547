package z2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import x2.e_2;
import x2.j_2;
import x2.k_2;

/**
 * Stand-in for the ads SDK's app-open ad (obfuscated name kept; the SDK is not rebuilt here).
 * Loading answers on the main looper: unit "ABC", which the app asks for when it wants no ad, has
 * no ads, so its load fails and the callback's a(k_2) gets an error naming that unit; any other
 * unit is handed an ad. Showing puts a plain dialog naming the unit over the activity, reports
 * shown, and reports dismissed when it closes.
 */
public class a_2 {
    private final String adUnitId;
    private j_2 contentCallback;

    private a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void a(Context context, String adUnitId, e_2 request, int orientation, a_3 callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if ("ABC".equals(adUnitId)) {
                callback.a(new k_2() {
                    @Override
                    public String f() {
                        return "No ad for unit " + adUnitId;
                    }
                });
            } else {
                callback.b(new a_2(adUnitId));
            }
        });
    }

    public void b(j_2 callback) {
        contentCallback = callback;
    }

    public void c(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Ad " + adUnitId)
                .setOnDismissListener(dialog -> contentCallback.b())
                .show();
        contentCallback.e();
    }

    public abstract static class a_3 {
        public void b(a_2 ad) {
        }

        public void a(k_2 loadAdError) {
        }
    }
}
