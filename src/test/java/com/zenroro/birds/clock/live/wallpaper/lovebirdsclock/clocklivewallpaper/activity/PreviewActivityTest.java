/*
 * Tests the preview screen's pickers, size slider and back handling under native graphics.
 * pickSecondItem opens a grid from a toolbar button, picks its second cell, and checks that the
 * grid and overlay close. shownAt renders the DrawView into an off-screen bitmap so a single pixel
 * can be compared. Each pick is checked twice: the path written to WallpaperPrefs, and the colour
 * the redrawn preview shows. shownAt is static and package-visible because GalleryCropTest reuses
 * it.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils.WallpaperPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    private PreviewActivity preview;

    @Before
    public void openPreview() {
        preview = Robolectric.setupActivity(PreviewActivity.class);
    }

    /** What the preview's DrawView shows at (x, y) from its centre. */
    static int shownAt(PreviewActivity preview, int x, int y) {
        int width = preview.getResources().getDisplayMetrics().widthPixels;
        // The bitmap is two thirds of the screen width wide and one screen width tall. Offsets are
        // taken from its centre: at width 480 it is 320 by 480, so x = -160 + 1 reads column 1,
        // the left edge.
        Bitmap shown = Bitmap.createBitmap(width * 2 / 3, width, Bitmap.Config.ARGB_8888);
        preview.findViewById(R.id.drawview).draw(new Canvas(shown));
        return shown.getPixel(shown.getWidth() / 2 + x, shown.getHeight() / 2 + y);
    }

    private void pickSecondItem(int button) {
        preview.findViewById(button).performClick();
        RecyclerView grid = preview.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Idling lets the RecyclerView lay out its rows. Without it,
        // findViewHolderForAdapterPosition(1) returns null.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the second item, and its flGridCell view takes the click.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.flGridCell).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.rl_overlay_menu).getVisibility());
    }

    @Test
    public void pickingFromEachGridStoresThePathAndRedrawsThePreview() {
        pickSecondItem(R.id.ivbtn_bg);
        // Backgrounds are stored with an android_asset prefix, while dial, digit and hands are
        // stored as bare asset-relative paths.
        assertEquals("android_asset/bg/bg2.png", WallpaperPrefs.getBackgroundPath());
        int leftEdge = -preview.getResources().getDisplayMetrics().widthPixels / 3 + 1;
        assertEquals(0xFF2E7D32, shownAt(preview, leftEdge, 0));

        pickSecondItem(R.id.ivbtn_clock);
        assertEquals("dial/dial2.png", WallpaperPrefs.getDialPath());
        // The same point is checked again after the hands change, so it must stay on the dial's
        // colour.
        assertEquals(0xFFFFC107, shownAt(preview, 30, 20));

        pickSecondItem(R.id.ivbtn_digit);
        assertEquals("digit/digit2.png", WallpaperPrefs.getDigitPath());
        // The digit ring is at 85 of the image's 200 px, scaled to the 250 dp clock and to the
        // preview's two-thirds size. At density 1 that is 0.425 * 250 * 2 / 3 ≈ 70 px.
        int ring = (int) (85 / 200f * preview.getResources().getDisplayMetrics().density * 250 * 2 / 3);
        assertEquals(0xFFD81B60, shownAt(preview, ring, 0));

        pickSecondItem(R.id.ivbtn_hands);
        assertEquals("hands/hands2.png", WallpaperPrefs.getHandsPath());
        // One hands pick stores four paths, the set and one per hand, all with the same number.
        assertEquals("hhands/hhands2.png", WallpaperPrefs.getHourHandPath());
        assertEquals("mhands/mhands2.png", WallpaperPrefs.getMinuteHandPath());
        assertEquals("shands/shands2.png", WallpaperPrefs.getSecondHandPath());
        assertEquals(0xFF6A1B9A, shownAt(preview, 0, -30));
        assertEquals(0xFFFFC107, shownAt(preview, 30, 20));
    }

    @Test
    public void theClockSizeSliderStoresItsValue() {
        preview.findViewById(R.id.ivbtn_clocksize).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.layoutSize).getVisibility());

        ((SeekBar) preview.findViewById(R.id.seekbar)).setProgress(45);
        // A programmatic setProgress is enough: the stored size follows the slider without a
        // touch.
        assertEquals(45, WallpaperPrefs.getClockSize());
    }

    @Test
    public void backClosesOneLayerAtATime() {
        TextView header = preview.findViewById(R.id.tv_header);
        preview.findViewById(R.id.ivbtn_digit).performClick();
        assertEquals("Digit", header.getText().toString());
        // While a grid is open, the settings button is hidden and the header names the grid.
        assertEquals(View.GONE, preview.findViewById(R.id.ivbtn_settings).getVisibility());

        // The in-screen back button closes the grid and overlay and restores the header and
        // settings button, without finishing the activity.
        preview.findViewById(R.id.ivbtn_back).performClick();
        assertEquals(View.GONE, preview.findViewById(R.id.recyclerview).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.rl_overlay_menu).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ivbtn_settings).getVisibility());
        assertEquals("Preview", header.getText().toString());
        assertFalse(preview.isFinishing());

        preview.findViewById(R.id.ivbtn_clocksize).performClick();
        // System back also closes an open layer first, here the size panel.
        preview.onBackPressed();
        assertEquals(View.GONE, preview.findViewById(R.id.layoutSize).getVisibility());
        assertEquals("Preview", header.getText().toString());
        assertFalse(preview.isFinishing());

        // With nothing open, back finishes the activity.
        preview.onBackPressed();
        assertTrue(preview.isFinishing());
    }
}
