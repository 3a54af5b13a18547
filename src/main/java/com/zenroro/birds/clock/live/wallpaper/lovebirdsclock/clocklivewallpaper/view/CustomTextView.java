/*
 * Text view that applies a typeface loaded from the app's assets, taking the asset path from the
 * first attribute of StyleAttrs.attrs when inflated from XML.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import styles.StyleAttrs;

public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadAttributes(context, attributeSet);
    }

    private void loadAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleAttrs.attrs);
        setFontFromAsset(context, typedArray.getString(0));
        typedArray.recycle();
    }

    /**
     * Returns false and keeps the current typeface when Typeface.createFromAsset throws, for
     * example if no asset exists at the path.
     */
    public boolean setFontFromAsset(Context context, String path) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
        } catch (Exception e) {
            return false;
        }
        setTypeface(typeface);
        return true;
    }
}
