/*
 * Edits the live wallpaper's settings: a seekbar for clock size and two toggles, one for showing
 * seconds and one for second animation. Every change is written straight to WallpaperPrefs, and
 * the checkbox icons are redrawn from the stored values.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils.WallpaperPrefs;

public class WallPaperSettingActivity extends AppCompatActivity {

    SeekBar seekBar;
    ImageView showSecondIcon, secondAnimationIcon;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Marks the settings as changed on every opening, even if the user changes nothing.
        WallpaperPrefs.setSettingsChanged(true);

        //BACK BUTTON
        findViewById(R.id.ivbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //SEEKBAR
        seekBar = findViewById(R.id.seekbar);
        // Progress is set before the max of 60 and before the listener, so a stored size above 60
        // shows as 60 without that clamp being written back.
        seekBar.setProgress(WallpaperPrefs.getClockSize());
        seekBar.setMax(60);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each step is stored immediately, with no save button and no check on fromUser.
                WallpaperPrefs.setClockSize(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        showSecondIcon = findViewById(R.id.imgShowSecond);
        secondAnimationIcon = findViewById(R.id.imgSecondAnimation);

        findViewById(R.id.layoutShowSecond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap reads the stored value, writes its opposite and swaps the icon to
                // match, so the icon follows the preference and not a local flag.
                if (WallpaperPrefs.isShowSecond())
                {
                    WallpaperPrefs.setShowSecond(false);
                    showSecondIcon.setImageResource(R.drawable.checkbox_unchecked);
                }
                else
                {
                    WallpaperPrefs.setShowSecond(true);
                    showSecondIcon.setImageResource(R.drawable.checkbox_checked);
                }
            }
        });
        findViewById(R.id.layoutSecondAnimation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (WallpaperPrefs.isSecondAnimationEnabled())
                {
                    WallpaperPrefs.setSecondAnimation(false);
                    secondAnimationIcon.setImageResource(R.drawable.checkbox_unchecked);
                }
                else
                {
                    WallpaperPrefs.setSecondAnimation(true);
                    secondAnimationIcon.setImageResource(R.drawable.checkbox_checked);
                }
            }
        });

        // Initial icons come from stored values so the screen matches preferences when opened.
        if (WallpaperPrefs.isShowSecond())
            showSecondIcon.setImageResource(R.drawable.checkbox_checked);
        else
            showSecondIcon.setImageResource(R.drawable.checkbox_unchecked);


        if (WallpaperPrefs.isSecondAnimationEnabled())
            secondAnimationIcon.setImageResource(R.drawable.checkbox_checked);
        else
            secondAnimationIcon.setImageResource(R.drawable.checkbox_unchecked);
    }
}
