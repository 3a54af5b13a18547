/*
 * Tests the live wallpaper from both ends. The preview's set button must ask the system picker for
 * this service, and the service's engine must load the stored layers and draw the clock. No real
 * display is used: BitmapSurfaceHolder is written into the engine's private holder field by
 * reflection, so each locked canvas paints one bitmap the test reads. nextFrame advances the main
 * looper to run a posted frame and returns the time that frame used. pixelAt and near turn hand
 * angles into screen points and allow for hands that overlap.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import com.android.internal.view.BaseSurfaceHolder;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity.PreviewActivity;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity.WallPaperSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {

    @Test
    public void theSetWallpaperButtonAsksTheSystemToPreviewTheService() throws Exception {
        PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
        preview.findViewById(R.id.ivbtn_setwallpaper).performClick();

        ShadowActivity.IntentForResult started = shadowOf(preview).getNextStartedActivityForResult();
        // 101 is the request code for the live-wallpaper change. The component extra names the
        // service to preview.
        assertEquals(101, started.requestCode);
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", started.intent.getAction());
        ComponentName service = started.intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(MyWallpaperService.class.getName(), service.getClassName());

        // What the system's picker finds: the declared live wallpaper and its settings screen.
        List<ResolveInfo> wallpapers = preview.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        // Exactly one wallpaper service must be declared. It is guarded by BIND_WALLPAPER, and its
        // meta-data names the settings activity the picker links to.
        assertEquals(1, wallpapers.size());
        assertEquals("android.permission.BIND_WALLPAPER", wallpapers.get(0).serviceInfo.permission);
        assertEquals(WallPaperSettingActivity.class.getName(), new WallpaperInfo(preview, wallpapers.get(0)).getSettingsActivity());
    }

    @Test
    public void withoutAWallpaperPickerTheSetWallpaperButtonShowsAToast() {
        PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
        // checkActivities makes startActivity throw when no activity resolves the intent, as on a
        // device without a picker. The button then toasts instead of starting anything.
        shadowOf(preview.getApplication()).checkActivities(true);
        preview.findViewById(R.id.ivbtn_setwallpaper).performClick();

        assertNull(shadowOf(preview).getNextStartedActivityForResult());
        assertEquals(preview.getString(R.string.toast_unexpected_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEngineLoadsTheStoredChoicesAtTheChosenClockSize() {
        WallpaperPrefs.setBackgroundPath("android_asset/bg/bg2.png");
        WallpaperPrefs.setDialPath("dial/dial2.png");
        WallpaperPrefs.setClockSize(10);
        MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);

        assertNotNull(service.onCreateEngine());

        DisplayMetrics screen = service.getResources().getDisplayMetrics();
        // The background is scaled to the full screen size in pixels.
        assertEquals(screen.widthPixels, service.backgroundBitmap.getWidth());
        assertEquals(screen.heightPixels, service.backgroundBitmap.getHeight());
        assertEquals(0xFF2E7D32, service.backgroundBitmap.getPixel(0, 0));
        // With size 10, every clock layer is 190 dp square, converted with rounding to nearest: at
        // density 1.5, 190 * 1.5 + 0.5 = 285.5 gives 285 px.
        int side = (int) (190 * screen.density + 0.5f);
        for (android.graphics.Bitmap layer : new android.graphics.Bitmap[] {service.dialBitmap, service.digitBitmap,
                service.hourHandBitmap, service.minuteHandBitmap, service.secondHandBitmap}) {
            assertEquals(side, layer.getWidth());
            assertEquals(side, layer.getHeight());
        }
        // The centre of the dial layer shows the dial image's colour.
        assertEquals(0xFFFFC107, service.dialBitmap.getPixel(side / 2, side / 2));
    }

    /** The host's surface: every locked canvas draws on one bitmap of the surface's size. */
    private static class BitmapSurfaceHolder extends BaseSurfaceHolder {
        final Bitmap screen;
        /**
         * Counts locks, one per drawn frame.
         */
        int frames;

        BitmapSurfaceHolder(int width, int height) {
            screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        /**
         * Each lock wraps the same bitmap, so every frame overwrites the last and the latest frame
         * remains.
         */
        @Override public Canvas lockCanvas() { frames++; return new Canvas(screen); }
        @Override public void unlockCanvasAndPost(Canvas canvas) {}
        @Override public void onUpdateSurface() {}
        @Override public void onRelayoutContainer() {}
        @Override public boolean onAllowLockCanvas() { return true; }
        @Override public boolean isCreating() { return false; }
        @Override public void setKeepScreenOn(boolean screenOn) {}
    }

    /** Runs the posted frames for 10 ms; returns the time they drew, read again if a second began meanwhile. */
    private static Calendar nextFrame() {
        while (true) {
            long before = System.currentTimeMillis();
            // Advances the looper clock 10 ms, running any frame callback that is due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Calendar after = Calendar.getInstance();
            // If a second boundary passed during the frame, the frame may have used the other
            // second, so it samples again.
            if (before / 1000 == after.getTimeInMillis() / 1000) return after;
        }
    }

    private static int pixelAt(Bitmap screen, float degrees, float radius) {
        // Angles run clockwise from twelve o'clock. x grows with sin, and y shrinks with cos
        // because screen y points down: at 90 degrees and radius 100, the point is 100 px right of
        // centre.
        double angle = Math.toRadians(degrees);
        return screen.getPixel(Math.round(screen.getWidth() / 2 + radius * (float) Math.sin(angle)),
                Math.round(screen.getHeight() / 2 - radius * (float) Math.cos(angle)));
    }

    private static boolean near(float a, float b, float degrees) {
        // The smallest gap between two angles, from 0 to 180: a = 350, b = 10 gives (340 + 540) %
        // 360 - 180 = -20, which has absolute value 20. The +540 keeps Java's negative remainder
        // in range.
        return Math.abs(((a - b) % 360 + 540) % 360 - 180) < degrees;
    }

    @Test
    public void eachFrameDrawsTheHandsAtTheCurrentTimeUntilTheWallpaperIsHidden() throws Exception {
        WallpaperPrefs.setBackgroundPath("android_asset/bg/bg2.png");
        MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        DisplayMetrics metrics = service.getResources().getDisplayMetrics();
        BitmapSurfaceHolder holder = new BitmapSurfaceHolder(metrics.widthPixels, metrics.heightPixels);
        // Replaces the engine's private surface holder, so onSurfaceChanged and later frames draw
        // into the test bitmap.
        Field surfaceHolder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        surfaceHolder.setAccessible(true);
        surfaceHolder.set(engine, holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, metrics.widthPixels, metrics.heightPixels);

        Calendar time = nextFrame();
        Bitmap screen = holder.screen;
        assertEquals(0xFF2E7D32, screen.getPixel(0, 0));
        // Expected angles, using integer division in the first two. The hour hand moves 30 degrees
        // per hour plus half a degree per minute, the minute hand 6 per minute plus 1 per 10 s,
        // and the second hand 6 per second plus its milliseconds. At 3:20:30.500 that gives 100,
        // 123 and 183.
        int hour = time.get(Calendar.HOUR) * 30 + time.get(Calendar.MINUTE) / 2;
        int minute = time.get(Calendar.MINUTE) * 6 + time.get(Calendar.SECOND) / 10;
        float second = time.get(Calendar.SECOND) * 6 + time.get(Calendar.MILLISECOND) * 6f / 1000;
        // The 250 dp clock scales the 200 px hand images by 1.25: the hour hand reaches 62 dp, the
        // minute hand 90 and the second hand 110. A hand drawn later may cover an earlier one.
        float dp = metrics.density;
        // Each hand is sampled short of its tip, at 100, 75 and 45 dp, so the point stays on the
        // hand.
        assertEquals(0xFFE53935, pixelAt(screen, second, 100 * dp));
        // The minute and hour checks are skipped when a hand drawn later lies within a few degrees
        // and may cover the point.
        if (!near(minute, second, 6)) assertEquals(0xFF42A5F5, pixelAt(screen, minute, 75 * dp));
        if (!near(hour, minute, 12) && !near(hour, second, 6)) assertEquals(0xFF0D47A1, pixelAt(screen, hour, 45 * dp));

        // The settings screen turns the second hand off and asks for a reload.
        WallpaperPrefs.setShowSecond(false);
        // Raising the flag makes the next frame reread the preferences, and that frame clears the
        // flag, as the next assertion shows.
        WallpaperPrefs.setSettingsChanged(true);
        nextFrame();
        assertFalse(WallpaperPrefs.isSettingsChanged());
        // Scans every pixel: once the second hand is hidden, no second-hand red may remain
        // anywhere.
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        assertFalse(Arrays.stream(pixels).anyMatch(pixel -> pixel == 0xFFE53935));

        // Once hidden, the engine posts no more frames, so a second of looper time adds no locks.
        engine.onVisibilityChanged(false);
        int frames = holder.frames;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(frames, holder.frames);
    }
}
