/*
 * Draws a still preview of the clock wallpaper: a background stretched to the view size, with
 * dial, digit and hands images centred on top. setSize must receive the target size before
 * loadBitmaps, because every bitmap is scaled from width and height. loadBitmaps decodes the
 * images named in WallpaperPrefs and requests a redraw, and onDraw shows nothing until a
 * background has loaded.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils.WallpaperPrefs;

public class DrawView extends View {
    Bitmap background;
    Bitmap dial;
    Paint paint;
    Bitmap hands;
    int width;
    int height;
    Context context;
    Bitmap digit;
    public DrawView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        init(context);
    }
    /**
     * Converts dp to pixels, rounding to the nearest pixel: 100 dp at density 2.75 gives 275.5,
     * truncated to 275.
     */
    private int dp(float f) {
        return (int) ((f * getResources().getDisplayMetrics().density) + 0.5f);
    }
    void init(Context context) {
        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.paint.setDither(true);
    }
    public void loadBitmaps() {

        // Any decode or scaling failure, such as a zero width, is caught and printed, and fields
        // set before the failure keep their new values.
        try {
            String backgroundPath = WallpaperPrefs.getBackgroundPath();
            // Bundled backgrounds are read from assets, user picks from the file system.
            if (backgroundPath.contains("android_asset/")) {
                // For example, "android_asset/bg/x.jpg" is opened as "bg/x.jpg", relative to the
                // assets root.
                this.background = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(this.context.getAssets().open(backgroundPath.replace("android_asset/", ""))), this.width, this.height, true);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(WallpaperPrefs.getBackgroundPath());
                this.background = Bitmap.createScaledBitmap(bitmap, this.width, this.height, true);
            }
            // Multiplying before dividing keeps precision: clock size 20 at density 2 gives
            // dp(220) = 440, and 440 * 1080 / 1920 = 247.
            int side = dp((WallpaperPrefs.getClockSize() * 3) + 160.0f) * this.width / this.height;
            // Each overlay is scaled to a square of that side.
            this.dial = WallpaperPrefs.scaleBitmap(BitmapFactory.decodeStream(this.context.getAssets().open(WallpaperPrefs.getDialPath())), side, side);
            this.digit = WallpaperPrefs.scaleBitmap(BitmapFactory.decodeStream(this.context.getAssets().open(WallpaperPrefs.getDigitPath())), side, side);
            this.hands = WallpaperPrefs.scaleBitmap(BitmapFactory.decodeStream(this.context.getAssets().open(WallpaperPrefs.getHandsPath())), side, side);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // This only triggers a redraw, and the bitmaps are not rescaled until loadBitmaps runs
        // again.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.background != null) {
            canvas.drawBitmap(this.background, 0.0f, 0.0f, this.paint);
            // Later draws cover earlier ones, so the hands sit over the digits, the digits over
            // the dial and the dial over the background. Each offset centres its image, for
            // example 540 - 247 / 2 = 417.
            canvas.drawBitmap(this.dial, this.width / 2 - this.dial.getWidth() / 2, this.height / 2 - this.dial.getHeight() / 2, this.paint);
            canvas.drawBitmap(this.digit, this.width / 2 - this.digit.getWidth() / 2, this.height / 2 - this.digit.getHeight() / 2, this.paint);
            canvas.drawBitmap(this.hands, this.width / 2 - this.hands.getWidth() / 2, this.height / 2 - this.hands.getHeight() / 2, this.paint);
        }
    }
}
