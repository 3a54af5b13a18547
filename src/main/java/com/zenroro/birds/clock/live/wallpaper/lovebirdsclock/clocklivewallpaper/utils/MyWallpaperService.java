/*
 * Live wallpaper that draws an analog clock. A background is scaled to the screen, then dial,
 * digit and hand images are scaled to one square size and centred on it. onCreateEngine decodes
 * every image from the paths in WallpaperPrefs. The engine redraws about every 10 ms while
 * visible, reloading all images first whenever the settings-changed preference is true. Hands are
 * drawn by rotating the canvas about the screen centre by angles taken from the current time. The
 * bitmaps are service fields, and the size and context are static fields, all shared with the
 * engine.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Calendar;

import device.DeviceUtils;

public class MyWallpaperService extends WallpaperService {

    /**
     * Filled by onCreateEngine and replaced inside a frame after a settings change; the engine
     * draws whatever these hold at the time.
     */
    Bitmap backgroundBitmap,dialBitmap, digitBitmap , hourHandBitmap ,minuteHandBitmap ,secondHandBitmap;
    WallpaperEngine engine ;
    /**
     * Surface size from onSurfaceChanged, used for centring and for scaling the background on
     * reload.
     */
    static int screenWidth;
    static int screenHeight;
    static Context appContext;

    @Override
    public Engine onCreateEngine() {
        // The engine's frames open assets through this field.
        appContext = this;
        // The constructor already posts the first frame, but it runs later on this thread's
        // looper, after the bitmaps below have been loaded.
        engine  = new WallpaperEngine();
        try {

            String bgPath = WallpaperPrefs.getBackgroundPath();
            // A path containing android_asset/ is opened from the assets with that part removed,
            // so the default android_asset/bg/bg1.png opens bg/bg1.png; any other path is decoded
            // as a file.
            if (bgPath.contains("android_asset/")){
                Bitmap decoded = BitmapFactory.decodeStream
                                (appContext.getAssets().open(bgPath.replace("android_asset/","")));
                // Sized from DeviceUtils because onSurfaceChanged has not yet run for this engine;
                // reloads in drawFrame use the surface size instead.
                backgroundBitmap = Bitmap.createScaledBitmap(decoded, DeviceUtils.getScreenWidth(),
                        DeviceUtils.getScreenHeight(), true);
            }else{
                Bitmap decoded = BitmapFactory.decodeFile(WallpaperPrefs.getBackgroundPath());
                backgroundBitmap = Bitmap.createScaledBitmap(decoded, DeviceUtils.getScreenWidth(),
                        DeviceUtils.getScreenHeight(), true);
            }
           // The clock side in dp is 160 plus 3 per size step. The default size of 30 gives 250
           // dp, which is 500 px at density 2.
           int width = convertDp(this,160 + (WallpaperPrefs.getClockSize() * 3));
            // The dial, digit and all hand images share one square size, so when each is centred
            // they line up on the same point.
            dialBitmap = WallpaperPrefs.scaleBitmap(BitmapFactory.decodeStream
                    (appContext.getAssets().open(WallpaperPrefs.getDialPath())),
                    width,
                    width);

            digitBitmap = WallpaperPrefs.scaleBitmap(BitmapFactory.decodeStream
                            (appContext.getAssets().open(WallpaperPrefs.getDigitPath())),
                    width,
                    width);

            hourHandBitmap = WallpaperPrefs.scaleBitmap(BitmapFactory.decodeStream
                            (appContext.getAssets().open(WallpaperPrefs.getHourHandPath())),
                    width,
                    width);

            minuteHandBitmap = WallpaperPrefs.scaleBitmap(BitmapFactory.decodeStream
                            (appContext.getAssets().open(WallpaperPrefs.getMinuteHandPath())),
                    width,
                    width);

            secondHandBitmap = WallpaperPrefs.scaleBitmap(BitmapFactory.decodeStream
                            (appContext.getAssets().open(WallpaperPrefs.getSecondHandPath())),
                    width,
                    width);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return engine;
    }


    private class WallpaperEngine extends Engine {

        /**
         * Created on the constructing thread, so every frame runs on that thread's looper.
         */
        private final Handler handler = new Handler();
        /**
         * One runnable instance is reused so that removeCallbacks can cancel any pending frame.
         */
        private final Runnable drawRunnable = this::drawFrame;
        private Paint p = new Paint();
         /**
          * Starts true so the frame posted by the constructor schedules the next one before any
          * visibility callback arrives.
          */
         private boolean visible = true;
        public WallpaperEngine() {
            p.setAntiAlias(true);
            p.setFilterBitmap(true);
            p.setDither(true);
            handler.post(drawRunnable);
        }

        /**
         * Main Drawing method.
         *
         * we draw on the canvas.
         * after we unlock the canvas.
         * we ensure we remove the Runnable first then post it
         * only if its visible
         */
        private void drawFrame() {


            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                // When no canvas is returned, the frame draws nothing but still schedules the next
                // one.
                c = holder.lockCanvas();
                if (c != null) {

                    // The flag is cleared before the reload, so one change causes one reload.
                    if (WallpaperPrefs.isSettingsChanged()){
                        WallpaperPrefs.setSettingsChanged(false);
                        String bgPath = WallpaperPrefs.getBackgroundPath();
                        if (bgPath.contains("android_asset/")){
                            Bitmap decoded = BitmapFactory.decodeStream
                                    (appContext.getAssets().open(bgPath.replace("android_asset/","")));
                            // Unlike onCreateEngine, this reload scales to the surface size.
                            backgroundBitmap = Bitmap.createScaledBitmap(decoded,screenWidth,
                                    screenHeight, true);
                        }else{
                            Bitmap decoded = BitmapFactory.decodeFile(WallpaperPrefs.getBackgroundPath());
                            backgroundBitmap = Bitmap.createScaledBitmap(decoded,screenWidth,
                                    screenHeight, true);
                        }
                        int width = convertDp(MyWallpaperService.this,160 + (WallpaperPrefs.getClockSize() * 3));
                        dialBitmap = WallpaperPrefs.scaleBitmap(BitmapFactory.decodeStream
                                        (appContext.getAssets().open(WallpaperPrefs.getDialPath())),
                                width,
                                width);

                        digitBitmap = WallpaperPrefs.scaleBitmap(BitmapFactory.decodeStream
                                        (appContext.getAssets().open(WallpaperPrefs.getDigitPath())),
                                width,
                                width);

                        hourHandBitmap = WallpaperPrefs.scaleBitmap(BitmapFactory.decodeStream
                                        (appContext.getAssets().open(WallpaperPrefs.getHourHandPath())),
                                width,
                                width);

                        minuteHandBitmap = WallpaperPrefs.scaleBitmap(BitmapFactory.decodeStream
                                        (appContext.getAssets().open(WallpaperPrefs.getMinuteHandPath())),
                                width,
                                width);

                        secondHandBitmap = WallpaperPrefs.scaleBitmap(BitmapFactory.decodeStream
                                        (appContext.getAssets().open(WallpaperPrefs.getSecondHandPath())),
                                width,
                                width);
                    }

                    // Calendar.HOUR runs from 0 to 11, matching one turn of the dial.
                    final Calendar time = Calendar.getInstance();

                    final int hours = time.get(Calendar.HOUR);
                    final int minutes = time.get(Calendar.MINUTE);
                    final int seconds = time.get(Calendar.SECOND);
                    final int milli = time.get(Calendar.MILLISECOND);


                    c.drawBitmap(backgroundBitmap,0, 0,p );
                    c.drawBitmap(dialBitmap,screenWidth / 2 -(dialBitmap.getWidth() / 2) ,
                            screenHeight / 2 - (dialBitmap.getHeight() / 2),p);
                    c.drawBitmap(digitBitmap,screenWidth / 2 -(digitBitmap.getWidth() / 2) ,
                            screenHeight / 2 - (digitBitmap.getHeight() / 2),p);
                    // 30 degrees per hour plus half a degree per minute, so 3:40 gives 90 + 20 =
                    // 110. Integer division drops the half degree, so 3:41 also gives 110.
                    int hourAngle = (hours * 30) + (minutes / 2);
                    // Rotates about the screen centre, the same point every image is centred on.
                    c.rotate(hourAngle, screenWidth / 2 , screenHeight / 2);
                    c.drawBitmap(hourHandBitmap,screenWidth / 2 -(hourHandBitmap.getWidth() / 2) ,
                            screenHeight / 2 - (hourHandBitmap.getHeight() / 2),p);

                    // 6 degrees per minute plus 1 per ten seconds, so 40 min 35 s gives 240 + 3 =
                    // 243.
                    int minuteAngle = (minutes * 6) + (seconds / 10);
                    // Rotations add up on the canvas, so subtracting hourAngle leaves the minute
                    // hand at its own angle.
                    c.rotate(minuteAngle - hourAngle, screenWidth / 2, screenHeight / 2);
                    c.drawBitmap(minuteHandBitmap,screenWidth / 2 -(minuteHandBitmap.getWidth() / 2) ,
                            screenHeight / 2 - (minuteHandBitmap.getHeight() / 2),p);
                    // The canvas is still rotated by minuteAngle, so it is subtracted to place the
                    // second hand at its own angle.
                    if (WallpaperPrefs.isShowSecond()){
                        if (WallpaperPrefs.isSecondAnimationEnabled()){
                            int secondAngle = (seconds * 6)  ;
                            // Adds 0.006 degrees per millisecond so the hand sweeps between ticks;
                            // 12 s 500 ms gives 72 + 3 = 75 degrees.
                            c.rotate(secondAngle - minuteAngle +((milli * 6f)/1000), screenWidth / 2, screenHeight / 2);
                            c.drawBitmap(secondHandBitmap,screenWidth / 2 -(secondHandBitmap.getWidth() / 2) ,
                                    screenHeight / 2 - (secondHandBitmap.getHeight() / 2),p);
                        }else{
                            int secondAngle = (seconds * 6)  ;
                            // Without the millisecond term, the hand moves in one-second steps.
                            c.rotate(secondAngle - minuteAngle, screenWidth / 2, screenHeight / 2);
                            c.drawBitmap(secondHandBitmap,screenWidth / 2 -(secondHandBitmap.getWidth() / 2) ,
                                    screenHeight / 2 - (secondHandBitmap.getHeight() / 2),p);
                        }

                    }

                }
            }catch (Throwable e){
                // a failed frame stops the redraw loop until the visibility changes
                return;
            } finally {
                // A locked canvas is posted back whether or not the drawing succeeded; errors from
                // posting are ignored.
                if (c != null) {
                    try {
                        holder.unlockCanvasAndPost(c);
                    } catch (IllegalArgumentException e) {

                    } catch (Exception e) {

                    }
                }
            }

            // Removing first keeps at most one frame queued, even if onVisibilityChanged has
            // already posted one.
            handler.removeCallbacks(drawRunnable);
            if (visible) {
                // The 10 ms delay comes on top of the drawing time, so frames arrive at most about
                // 100 times a second.
                handler.postDelayed(drawRunnable, 10);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Stored in static fields that the engine reads for centring and for scaling the
            // background on reload.
            screenWidth = width;
            screenHeight = height;
            // The existing background is stretched to the new size; it stays null if no image has
            // loaded.
            if (backgroundBitmap!= null){
                backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,screenWidth,
                        screenHeight, true);
            }

            super.onSurfaceChanged(holder, format, width, height);

        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Cleared so that a frame already running does not schedule another after the surface
            // is gone.
            this.visible = false;
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Showing posts a frame at once. Hiding cancels the pending one, and the cleared flag
            // stops drawFrame from scheduling more.
            this.visible = visible;
            if (visible) {
                handler.post(drawRunnable);
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }

    }

    /**
     * Rounds to the nearest pixel: 250 dp at density 2.625 is 656.25, plus 0.5 gives 656.75, which
     * truncates to 656.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Converts using the given service's display metrics.
     */
    static int convertDp(MyWallpaperService service, float dp) {
        return service.dpToPx(dp);
    }

}
