/*
 * Holds the styleable array passed when reading custom attributes. Its order fixes the index of
 * each attribute.
 */
package styles;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;

/**
 * The custom attributes CustomTextView reads; index 0 is the font's asset path.
 */
public class StyleAttrs {
    public static final int[] attrs = {R.attr.fontPath};
}
