/*
 * Checks the wallpaper settings screen. Each row flips one WallpaperPrefs boolean and swaps its
 * checkbox icon, and the slider writes the clock size. icon reads which drawable resource an
 * ImageView was created from, through the shadow. Opening the screen on its own raises the
 * settings-changed flag.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils.WallpaperPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallPaperSettingActivityTest {

    private static int icon(WallPaperSettingActivity settings, int id) {
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsFlipTheirPreferenceAndIconAndTheSliderStoresTheSize() {
        // Fixes a known starting state so the unchecked second-animation icon is certain.
        // Show-second is not set here and starts checked.
        WallpaperPrefs.setSecondAnimation(false);
        WallPaperSettingActivity settings = Robolectric.setupActivity(WallPaperSettingActivity.class);
        // Opening the screen alone sets the flag that makes the wallpaper reload its preferences
        // on its next frame.
        assertTrue(WallpaperPrefs.isSettingsChanged());
        assertEquals(R.drawable.checkbox_checked, icon(settings, R.id.imgShowSecond));
        assertEquals(R.drawable.checkbox_unchecked, icon(settings, R.id.imgSecondAnimation));

        settings.findViewById(R.id.layoutShowSecond).performClick();
        assertFalse(WallpaperPrefs.isShowSecond());
        assertEquals(R.drawable.checkbox_unchecked, icon(settings, R.id.imgShowSecond));
        // A second click flips it back, so each row toggles rather than sets.
        settings.findViewById(R.id.layoutShowSecond).performClick();
        assertTrue(WallpaperPrefs.isShowSecond());
        assertEquals(R.drawable.checkbox_checked, icon(settings, R.id.imgShowSecond));

        settings.findViewById(R.id.layoutSecondAnimation).performClick();
        assertTrue(WallpaperPrefs.isSecondAnimationEnabled());
        assertEquals(R.drawable.checkbox_checked, icon(settings, R.id.imgSecondAnimation));

        ((SeekBar) settings.findViewById(R.id.seekbar)).setProgress(20);
        // The settings slider writes the same clock size the preview's slider does.
        assertEquals(20, WallpaperPrefs.getClockSize());
    }
}
