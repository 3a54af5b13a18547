/*
 * Clicks each main-screen button and reads the next started intent from the shadow, checking that
 * it targets the expected activity class. getNextStartedActivity consumes what it returns, so the
 * second check sees only the second click's launch.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenThePreviewAndThePrivacyPolicy() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        main.findViewById(R.id.btn_preview).performClick();
        assertEquals(PreviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_privacy_policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
