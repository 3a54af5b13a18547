/*
 * Robolectric tests for two custom views: the preview screen's header takes its typeface from an
 * asset path and keeps it when another asset is missing, and a checkable row passes its checked
 * state down to nested checkable views.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void theHeaderTakesItsFontFromTheLayoutsAssetPathAndAMissingFontKeepsIt() {
        PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
        CustomTextView header = preview.findViewById(R.id.tv_header);
        Typeface font = header.getTypeface();
        // Robolectric's shadow typeface records the asset path as its family name.
        assertEquals("fonts/DejaVuSans-Bold.ttf", shadowOf(font).getFontDescription().getFamilyName());

        // A missing asset yields false, not an exception, and must leave the same Typeface
        // instance in place.
        assertFalse(header.setFontFromAsset(preview, "fonts/missing.ttf"));
        assertSame(font, header.getTypeface());
    }

    @Test
    public void checkedStateReachesCheckableChildrenAndToggleSkipsTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        CheckableRelativeLayout row = new CheckableRelativeLayout(context, null);
        LinearLayout group = new LinearLayout(context);
        CheckBox nested = new CheckBox(context);
        group.addView(nested);
        row.addView(group);
        // The row was built in code, so the framework never calls onFinishInflate; it is called by
        // hand here.
        row.onFinishInflate();
        List<Boolean> heard = new ArrayList<>();
        row.setOnCheckedChangeListener((layout, checked) -> heard.add(checked));

        row.setChecked(true);
        assertTrue(nested.isChecked());
        assertEquals(List.of(true), heard);

        // toggle flips row and child back to false, yet heard keeps its single entry because
        // toggle skips the listener.
        row.toggle();
        assertFalse(row.isChecked());
        assertFalse(nested.isChecked());
        assertEquals(List.of(true), heard);
    }
}
