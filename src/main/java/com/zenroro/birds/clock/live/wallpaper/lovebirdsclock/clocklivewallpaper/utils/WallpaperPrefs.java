/*
 * Static getters and setters over the preferences that AppController opens, so
 * AppController.onCreate must have run before any of them is called. Each value has a fixed key,
 * and each getter has a default. The defaults are asset paths for the background, dial, digit and
 * hand images, a clock size of 30, and true for all three flags. The settings_pref flag links
 * writers to the wallpaper: MyWallpaperService reads it on every frame and, when it is true,
 * clears it and reloads its images.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class WallpaperPrefs {

    public static String getBackgroundPath() {
        // Only this default carries the android_asset/ prefix, which makes MyWallpaperService open
        // it from the assets rather than as a file. The other defaults are bare asset paths that
        // are always opened from the assets.
        return AppController.getInstance().preferences.getString("bg_pref", "android_asset/bg/bg1.png");
    }
    public static String getDialPath() {
        return AppController.getInstance().preferences.getString("clock_pref","dial/dial1.png");
    }
    public static int getClockSize() {
        // A size step, not pixels: MyWallpaperService turns it into 160 + 3 × size dp, so 30 gives
        // 250 dp.
        return AppController.getInstance().preferences.getInt("clock_size_pref",30);
    }
    public static String getDigitPath() {
        return AppController.getInstance().preferences.getString("digit_pref","digit/digit1.png");
    }
    public static String getHourHandPath() {
        return AppController.getInstance().preferences.getString("h_hands_pref","hhands/hhands1.png");
    }
    public static String getMinuteHandPath() {
        return AppController.getInstance().preferences.getString("m_hands_pref","mhands/mhands1.png");
    }
    public static String getHandsPath() {
        return AppController.getInstance().preferences.getString("hands_pref","hands/hands1.png");
    }
    public static String getSecondHandPath() {
        return AppController.getInstance().preferences.getString("s_hands_pref","shands/shands1.png");
    }

    /**
     * Factors come from the targets: the x factor is newWidth/width and the y factor is
     * newHeight/height. For a 500×400 source and both targets 750, that is 1.5 and 1.875, giving
     * 750×750. Callers shown always pass equal values.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bitmap
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        // recreate the new Bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    public static boolean isSecondAnimationEnabled() {
        return AppController.getInstance().preferences.getBoolean("second_animation_pref",true);
    }
    public static boolean isSettingsChanged() {
        // Defaults to true, so while the flag has never been written, the wallpaper's first frame
        // reloads its images.
        return AppController.getInstance().preferences.getBoolean("settings_pref",true);
    }
    public static boolean isShowSecond() {
        return AppController.getInstance().preferences.getBoolean("show_second_pref",true);
    }

    public static void setBackgroundPath(String value) {
        // commit writes synchronously and returns whether it succeeded. The result is ignored
        // here, as it is in every setter below.
        AppController.getInstance().preferences.edit().putString("bg_pref",value).commit();
    }
    public static void setDialPath(String value) {
        AppController.getInstance().preferences.edit().putString("clock_pref",value).commit();
    }
    public static void setClockSize(int value) {
        AppController.getInstance().preferences.edit().putInt("clock_size_pref",value).commit();
    }
    public static void setDigitPath(String value) {
        AppController.getInstance().preferences.edit().putString("digit_pref",value).commit();
    }
    public static void setHourHandPath(String value) {
        AppController.getInstance().preferences.edit().putString("h_hands_pref",value).commit();
    }
    public static void setMinuteHandPath(String value) {
        AppController.getInstance().preferences.edit().putString("m_hands_pref",value).commit();
    }
    public static void setHandsPath(String value) {
        AppController.getInstance().preferences.edit().putString("hands_pref",value).commit();
    }
    public static void setSecondHandPath(String value) {
        AppController.getInstance().preferences.edit().putString("s_hands_pref",value).commit();
    }
    public static void setSecondAnimation(boolean value) {
        AppController.getInstance().preferences.edit().putBoolean("second_animation_pref",value).commit();
    }
    public static void setSettingsChanged(boolean value) {
        // MyWallpaperService passes false here when it sees the flag set, just before reloading.
        AppController.getInstance().preferences.edit().putBoolean("settings_pref",value).commit();
    }
    public static void setShowSecond(boolean value) {
        AppController.getInstance().preferences.edit().putBoolean("show_second_pref",value).commit();
    }
}
