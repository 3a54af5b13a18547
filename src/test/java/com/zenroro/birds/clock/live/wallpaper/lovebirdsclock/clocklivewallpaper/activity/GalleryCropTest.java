/*
 * Drives the preview's gallery button through the full pick-then-crop round trip, using native
 * graphics so bitmaps are really encoded and decoded. Setup clicks the button and keeps the
 * chooser intent. pickAndCrop answers that intent, runs the UCrop activity the preview then
 * starts, and hands its result back. The tests check the cropped file, the stored path and the
 * drawn preview, then two error paths: a result with no image, and a crop failure.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.yalantis.ucrop.UCropActivity;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils.WallpaperPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryCropTest {
    private PreviewActivity preview;
    private Intent chooser;

    @Before
    public void openGallery() {
        preview = Robolectric.setupActivity(PreviewActivity.class);
        preview.findViewById(R.id.ivbtn_gallery).performClick();
        ShadowActivity.IntentForResult started = shadowOf(preview).getNextStartedActivityForResult();
        // Request code 11 marks the gallery pick. Robolectric matches a result to its request by
        // this same intent, so results must be delivered against chooser.
        assertEquals(11, started.requestCode);
        chooser = started.intent;
    }

    /** Hands the picked image to the preview and runs the crop screen it opens; returns the crop's result. */
    private Activity pickAndCrop(Uri picked) {
        shadowOf(preview).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(preview).getNextStartedActivityForResult();
        // 69 is the request code the preview uses to start the crop.
        assertEquals(69, crop.requestCode);
        // With no user, the crop screen finishes during setup. The assertion below requires that,
        // so its result is already set when it is read.
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertTrue(cropScreen.isFinishing());
        // The crop's own result code and intent are passed back, so both success and error reach
        // the preview's result handling.
        shadowOf(preview).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        return cropScreen;
    }

    @Test
    public void aPickedPhotoIsCroppedToTheScreensShapeAndBecomesTheBackground() throws Exception {
        // A flat 400 by 300 red image. Its full height survives the crop, and its colour is
        // checked in the preview.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 40));
        File picked = new File(preview.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        pickAndCrop(Uri.fromFile(picked));

        // The crop writes to sample_image.jpg in the cache dir, and that path becomes the stored
        // background.
        File cropped = new File(preview.getCacheDir(), "sample_image.jpg");
        assertEquals(cropped.getPath(), WallpaperPrefs.getBackgroundPath());
        Bitmap result = BitmapFactory.decodeFile(cropped.getPath());
        DisplayMetrics screen = preview.getResources().getDisplayMetrics();
        // Only the width is cut. On a screen taller than 4:3, all 300 rows are kept: for example,
        // a 1080 by 1920 screen gives a width of about 300 * 1080 / 1920 ≈ 169 px.
        assertEquals(300, result.getHeight());
        assertEquals((float) screen.widthPixels / screen.heightPixels, (float) result.getWidth() / result.getHeight(), 0.01f);
        // Samples just inside the left edge of the preview. The rendered preview is two thirds of
        // the screen wide, so its half-width is a third of the screen. JPEG output is lossy, hence
        // the tolerance of 8.
        int shown = PreviewActivityTest.shownAt(preview, -screen.widthPixels / 3 + 2, 0);
        assertEquals(200, Color.red(shown), 8);
        assertEquals(40, Color.green(shown), 8);
    }

    @Test
    public void aResultWithoutAnImageShowsAToast() {
        // RESULT_OK with an intent that carries no data gives no image to crop, so a toast appears
        // and no crop is started.
        shadowOf(preview).receiveResult(chooser, Activity.RESULT_OK, new Intent());

        assertEquals(preview.getString(R.string.toast_cannot_retrieve_selected_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCropErrorShowsItsMessage() {
        // A path to a file that was never written, so UCrop cannot read it and fails.
        Activity cropScreen = pickAndCrop(Uri.fromFile(new File(preview.getCacheDir(), "missing.png")));

        // 96 is UCrop's error result code. The error travels as a serializable extra, and its
        // message is the text the preview toasts.
        assertEquals(96, shadowOf(cropScreen).getResultCode());
        Throwable error = (Throwable) shadowOf(cropScreen).getResultIntent().getSerializableExtra("com.yalantis.ucrop.Error");
        assertEquals(error.getMessage(), ShadowToast.getTextOfLatestToast());
    }
}
