/*
 * Follows the app-open ad through process lifecycle events. Preferences enable ads and give an
 * open-ad id, the lifecycle provider is started by hand, and backgroundAndForeground destroys the
 * only activity and builds a new one, so the process goes to ON_STOP and back to ON_START. The
 * cold start shows nothing, and each later return shows the ad loaded before it; dismissing an ad
 * loads the next. Once the premium flag is set, later loads no longer use the stored id and no new
 * ad appears. shownAd reads the latest AlertDialog, whose message names the unit id.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import config.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    /** Leaves the app and opens it again, so the process lifecycle sends ON_STOP then ON_START. */
    private static ActivityController<MainActivity> backgroundAndForeground(ActivityController<MainActivity> activity) {
        activity.pause().stop().destroy();
        // The process lifecycle reports ON_STOP only a short time after the last activity stops,
        // so a second is idled before reopening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActivityController<MainActivity> reopened = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the ON_START callbacks and the ad display they post.
        shadowOf(Looper.getMainLooper()).idle();
        return reopened;
    }

    private static String shownAd() {
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        return shadowOf(ad).getMessage().toString();
    }

    @Test
    public void theForegroundShowsTheLoadedAdAndItsDismissalLoadsTheNextButNoneForAPremiumUser() {
        SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are in place before any activity or load
        // reads them.
        config.edit().putBoolean(AppConstants.KEY_ADS_ENABLED, true).putBoolean(AppConstants.KEY_OPEN_AD_ENABLED, true)
                .putString(AppConstants.KEY_AD_OPEN, "open-unit-1").commit();
        // The system creates the manifest's lifecycle provider before the first activity.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The cold start shows no dialog. An ad appears only on a return from the background.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        main = backgroundAndForeground(main);
        assertEquals("Ad open-unit-1", shownAd());

        // Its dismissal loads the next, which the next foreground shows.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        main = backgroundAndForeground(main);
        // A different dialog shows the ad was loaded again after dismissal, not reshown.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Ad open-unit-1", shownAd());

        // A premium user gets no ad id: the loads ask for "ABC", which has no ad, so none shows.
        config.edit().putBoolean(AppConstants.KEY_PREMIUM, true).commit();
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        last.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        main = backgroundAndForeground(main);
        // The latest dialog is still the dismissed one, so no new ad appeared.
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(last.isShowing());

        // Tears down the last activity and lets the delayed stop event run.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
