/*
 * Makes a relative layout act as one checkable item whose state is pushed down to every Checkable
 * view found beneath it. onFinishInflate walks the child tree once and records those views, and
 * setChecked and toggle then loop over that record. Only setChecked reports to the registered
 * listener.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    private boolean checked;
    /**
     * This list is filled only in onFinishInflate, so views added after inflation are never
     * updated. The 5 is an initial capacity, not a limit.
     */
    private List<Checkable> checkables;

    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableRelativeLayout checkableRelativeLayout, boolean checked);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        checked = false;
        checkables = new ArrayList<>(5);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            collectCheckables(getChildAt(i));
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        for (Checkable checkable : checkables) {
            checkable.setChecked(checked);
        }
        // The listener fires on every call, even when the value did not change.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void toggle() {
        checked = !checked;
        // Each child flips from its own state rather than being set to the new value, and no
        // listener is called.
        for (Checkable checkable : checkables) {
            checkable.toggle();
        }
    }

    // Gathers every Checkable in the view tree so their state follows this layout.
    private void collectCheckables(View view) {
        // Only descendants get here, since onFinishInflate starts from the children. A view that
        // is both Checkable and a ViewGroup is recorded and also searched.
        if (view instanceof Checkable) {
            checkables.add((Checkable) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                collectCheckables(viewGroup.getChildAt(i));
            }
        }
    }
}
