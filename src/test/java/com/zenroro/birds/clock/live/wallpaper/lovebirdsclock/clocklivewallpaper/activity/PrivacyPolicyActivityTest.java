/*
 * Checks which page the policy WebView loads depending on connectivity: the online page when a
 * network is active, and the bundled asset page plus a toast when none is. The shadow WebView
 * records the last loaded URL, which both tests compare.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    private static String loadedUrl(PrivacyPolicyActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void onlineThePolicyPageIsLoaded() {
        PrivacyPolicyActivity policy = Robolectric.setupActivity(PrivacyPolicyActivity.class);

        assertEquals("https://policy.example/privacy-policy.html", loadedUrl(policy));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheBundledPageIsLoadedWithAToast() throws Exception {
        // A null active network makes the connectivity check report offline before the activity is
        // created.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PrivacyPolicyActivity policy = Robolectric.setupActivity(PrivacyPolicyActivity.class);

        assertEquals("file:///android_asset/Privacypolicy.html", loadedUrl(policy));
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
        // Also proves the bundled asset exists and starts with '<', so the offline fallback has an
        // HTML page to show.
        try (InputStream page = policy.getAssets().open("Privacypolicy.html")) {
            assertEquals('<', page.read());
        }
    }
}
