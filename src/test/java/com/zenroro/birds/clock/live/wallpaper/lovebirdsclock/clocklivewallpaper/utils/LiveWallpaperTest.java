package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity.PreviewActivity;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity.WallPaperSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {

    @Test
    public void theSetWallpaperButtonAsksTheSystemToPreviewTheService() throws Exception {
        PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
        preview.findViewById(R.id.ivbtn_setwallpaper).performClick();

        ShadowActivity.IntentForResult started = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", started.intent.getAction());
        ComponentName service = started.intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(MyWallpaperService.class.getName(), service.getClassName());

        // What the system's picker finds: the declared live wallpaper and its settings screen.
        List<ResolveInfo> wallpapers = preview.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        assertEquals(1, wallpapers.size());
        assertEquals("android.permission.BIND_WALLPAPER", wallpapers.get(0).serviceInfo.permission);
        assertEquals(WallPaperSettingActivity.class.getName(), new WallpaperInfo(preview, wallpapers.get(0)).getSettingsActivity());
    }

    @Test
    public void theEngineLoadsTheStoredChoicesAtTheChosenClockSize() {
        WallpaperPrefs.setBackgroundPath("android_asset/bg/bg2.png");
        WallpaperPrefs.setDialPath("dial/dial2.png");
        WallpaperPrefs.setClockSize(10);
        MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);

        assertNotNull(service.onCreateEngine());

        DisplayMetrics screen = service.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, service.backgroundBitmap.getWidth());
        assertEquals(screen.heightPixels, service.backgroundBitmap.getHeight());
        assertEquals(0xFF2E7D32, service.backgroundBitmap.getPixel(0, 0));
        int side = (int) (190 * screen.density + 0.5f);
        for (android.graphics.Bitmap layer : new android.graphics.Bitmap[] {service.dialBitmap, service.digitBitmap,
                service.hourHandBitmap, service.minuteHandBitmap, service.secondHandBitmap}) {
            assertEquals(side, layer.getWidth());
            assertEquals(side, layer.getHeight());
        }
        assertEquals(0xFFFFC107, service.dialBitmap.getPixel(side / 2, side / 2));
    }
}
