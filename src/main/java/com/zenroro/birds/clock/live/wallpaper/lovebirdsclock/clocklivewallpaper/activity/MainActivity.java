/*
 * Sets the main layout, then binds two click listeners that each start another activity through an
 * explicit intent. No extras are passed and no result is awaited.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;

/**
 * The hub: opens the wallpaper preview and the privacy policy.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or findViewById below returns null and binding the
        // listeners throws.
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_preview).setOnClickListener(v -> startActivity(new Intent(this, PreviewActivity.class)));
        findViewById(R.id.btn_privacy_policy).setOnClickListener(v -> startActivity(new Intent(this, PrivacyPolicyActivity.class)));
    }
}
