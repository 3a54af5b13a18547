/*
 * Runs SplashActivity against a local config server and checks each way the launch can go.
 * startServer listens on the port taken from app_main_frame and serves a properties file whose one
 * key is the app's package name. waitFor spins the main looper while the real request completes on
 * another thread. A good reply is stored under the AppConstants keys, and MainActivity opens after
 * a delay counted from window focus. A short or failed reply instead shows MessageDialog and
 * launches nothing, and back during the delay cancels the launch. The @After method frees the port
 * for the next test.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.manager.MessageDialog;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils.AppController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import config.AppConstants;
import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private ConfigServer server;

    @After
    public void stopServer() {
        // server is null when a test never started one, as in the offline tests.
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the config-server stand-in where app_main_frame points. */
    private void startServer(Path replies) throws Exception {
        String frame = RuntimeEnvironment.getApplication().getString(R.string.app_main_frame);
        // The port is whatever follows the first colon of app_main_frame, so that string may hold
        // no earlier colon. For example, a value ending in :8080 with no other colon gives port
        // 8080.
        server = ConfigServer.start(Integer.parseInt(frame.substring(frame.indexOf(':') + 1)), replies);
    }

    private Path replies(String reply) throws Exception {
        Path file = Files.createTempFile("replies", ".properties");
        // A null reply writes an empty file, so the server has no entry for this package and the
        // request fails.
        Files.writeString(file, reply == null ? "" : RuntimeEnvironment.getApplication().getPackageName() + "=" + reply);
        return file;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s. After that it returns even if the condition
        // never held, and the assertions that follow report the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Idling each round runs the callbacks that the background request has posted to the
            // main thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock, running any delayed task due in that window,
        // such as the launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void goOffline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private static String startedActivity(SplashActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null means nothing was started. Each call consumes the intent it returns.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void storesTheRepliedConfigThenOpensMainActivityAfterTheDelay() throws Exception {
        startServer(ConfigServer.REPLIES);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The launch delay is counted from window focus, so focus is given here.
        controller.windowFocusChanged(true);
        SplashActivity splash = controller.get();
        // Also checks manifest wiring: the custom Application class and the app theme.
        assertTrue(splash.getApplication() instanceof AppController);
        assertEquals(R.style.AppTheme, splash.getApplicationInfo().theme);
        SharedPreferences prefs = splash.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // The test treats the presence of count_2 as the sign that the whole reply has been
        // stored.
        waitFor(() -> prefs.contains(AppConstants.KEY_COUNT_2));

        assertTrue(prefs.getBoolean(AppConstants.KEY_ADS_ENABLED, false));
        assertFalse(prefs.getBoolean(AppConstants.KEY_FLAG_3, true));
        assertTrue(prefs.getBoolean(AppConstants.KEY_FLAG_8, false));
        assertEquals("banner-unit-1", prefs.getString(AppConstants.KEY_AD_BANNER, null));
        assertEquals("open-unit-1", prefs.getString(AppConstants.KEY_AD_OPEN, null));
        assertEquals(3, prefs.getInt(AppConstants.KEY_COUNT_1, 0));
        assertEquals(3, prefs.getInt(AppConstants.KEY_COUNT_2, 0));
        // Storing the config launches nothing by itself.
        assertNull(startedActivity(splash));

        // 3000 ms of looper time covers the delay after focus.
        idleFor(3000);
        assertEquals(MainActivity.class.getName(), startedActivity(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void emptyFieldsTakeTheirDefaultsAndAFieldWithoutNameIsTakenWhole() throws Exception {
        // A reply that is all separators except a bare 4 at the end.
        startServer(replies("%%%%%%%%%%%%%4"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SharedPreferences prefs = splash.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        waitFor(() -> prefs.contains(AppConstants.KEY_COUNT_2));

        // An empty boolean field is stored as false, and an empty open-ad field is stored as the
        // ADMOB_OPEN resource.
        assertFalse(prefs.getBoolean(AppConstants.KEY_ADS_ENABLED, true));
        assertEquals(splash.getString(R.string.ADMOB_OPEN), prefs.getString(AppConstants.KEY_AD_OPEN, null));
        // The bare 4, which has no name, is taken whole and stored as count_1.
        assertEquals(4, prefs.getInt(AppConstants.KEY_COUNT_1, 0));
    }

    @Test
    public void aReplyWithTooFewFieldsShowsTheErrorDialogAndLaunchesNothing() throws Exception {
        startServer(replies("ads:true%open_ad:true"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The malformed reply is detected off the main thread, so the test waits for the dialog to
        // appear.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);

        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView confirm = dialog.findViewById(R.id.txtConfirm);
        TextView cancel = dialog.findViewById(R.id.txtCancel);
        // For a malformed reply, the confirm button reads Support and the cancel button is
        // visible.
        assertEquals("Support", confirm.getText().toString());
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // Even after the full delay, nothing launches while the dialog is up.
        idleFor(3000);
        assertNull(startedActivity(splash));

        // Cancel dismisses the dialog and finishes the splash.
        cancel.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedRequestShowsTheDialogWhoseRetryClosesTheApp() throws Exception {
        startServer(replies(null));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for either outcome, so an unwanted finish is caught rather than left to time out.
        waitFor(() -> splash.isFinishing() || ShadowDialog.getLatestDialog() != null);

        assertFalse(splash.isFinishing());
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        TextView retry = dialog.findViewById(R.id.txtCancel);
        // On a failed request the cancel slot reads Retry. Clicking it closes the dialog and
        // finishes the splash without starting any activity.
        assertEquals("Retry", retry.getText().toString());
        retry.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(startedActivity(splash));
    }

    @Test
    public void withoutNetworkTheLaunchWaitsForWindowFocus() {
        goOffline();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();

        // Without focus, 3 s pass and nothing starts.
        idleFor(3000);
        assertNull(startedActivity(controller.get()));
        controller.windowFocusChanged(true);
        // After focus, the offline launch comes within 1 s.
        idleFor(1000);
        assertEquals(MainActivity.class.getName(), startedActivity(controller.get()));
    }

    @Test
    public void backBeforeTheDelayCancelsTheLaunch() {
        goOffline();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.windowFocusChanged(true);

        // Back after focus but before the delay removes the pending launch, so 3 s later nothing
        // has started.
        controller.get().onBackPressed();
        idleFor(3000);
        assertNull(startedActivity(controller.get()));
    }
}
