/*
 * Hosts the clock wallpaper's preview screen: a DrawView sized from the screen width, a row of
 * buttons that open pickers, and a seek bar for clock size. Choices are stored through
 * WallpaperPrefs, and the DrawView is told to reload its bitmaps so the preview follows them.
 * Picker grids and the size panel appear over the preview inside a shared overlay. Back presses
 * close whichever of them is open before leaving the activity. A custom background takes two
 * results: a gallery pick under request code 11, then a UCrop crop whose output path is saved. The
 * set-wallpaper button hands this app's wallpaper service to the system's live wallpaper screen.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils.WallpaperPrefs;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.view.CustomTextView;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.view.DrawView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import device.DeviceUtils;
import picker.BackgroundAdapter;
import picker.DialAdapter;
import picker.DigitAdapter;
import picker.HandsAdapter;

public class PreviewActivity extends AppCompatActivity
        implements android.view.View.OnClickListener {
    /**
     * Set in onCreate and used by the crop, size and back handlers, so none of those may run
     * before onCreate. Each refresh of the preview in this class goes through its loadBitmaps.
     */
    DrawView drawView;
    SeekBar seekBar;
    /**
     * Header title. It shows the name of the open panel and goes back to the preview title when a
     * panel closes.
     */
    CustomTextView headerText;

    /**
     * Reached from onActivityResult when UCrop returns RESULT_ERROR. Shows the error's message if
     * UCrop attached one, otherwise a generic error text.
     */
    private void showCropError(Intent intent) {
        Throwable throwable = UCrop.getError(intent);
        if (throwable != null)
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_LONG).show();
        else
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles a successful crop. The output URI is the file URI given to UCrop in
     * onActivityResult, so its path is a local file in the cache directory. That path is saved as
     * the background before the preview reloads. A missing output leaves the stored background
     * unchanged and only shows a toast.
     */
    private void handleCropResult(Intent intent) {
        android.net.Uri uri = UCrop.getOutput(intent);
        if (uri != null)
        {
            WallpaperPrefs.setBackgroundPath(String.valueOf(uri.getPath()));
            drawView.loadBitmaps();
        }
        else
        {
            Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists the file names in one assets folder; these become the items of a picker grid. Returns
     * null, not an empty list, when the folder can't be read or has no entries, so a missing or
     * empty folder gives null. Callers pass the result straight to an adapter.
     */
    private ArrayList<String> listAssetNames(String folder)
    {
        ArrayList list = new ArrayList();
        String names[];
        try
        {
            names = getAssets().list(folder);
        }
        catch (IOException ioexception)
        {
            return null;
        }
        if (names == null || !(names.length > 0))
            return null;
        Collections.addAll(list, names);
        return list;
    }

    /**
     * Starts a chooser for any image type. The OPENABLE category asks for content that can be
     * opened as a stream. The pick comes back to onActivityResult under request code 11, which
     * must match the check there.
     */
    private void openGallery()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        startActivityForResult(android.content.Intent.createChooser(intent, "Select Picture"), 11);
    }

    /**
     * Reloads the preview from the stored settings, then runs the same logic as the back button.
     * An open picker or size panel closes; otherwise the default back handling runs.
     */
    public void resetPreviewAndGoBack()
    {
        drawView.loadBitmaps();
        onBackPressed();
    }

    /**
     * Asks the system to open its live wallpaper screen with this app's wallpaper service
     * preselected. Request code 101 has no branch in onActivityResult, so the outcome is not acted
     * on here.
     */
    void setLiveWallpaper()
    {
        try
        {
            // The first attempt names the service with a ComponentName built from this context.
            // The return skips the fallback once the activity has started.
            Intent intent1 = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent1.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(this, com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils.MyWallpaperService.class));
            startActivityForResult(intent1, 101);
            return;
        }
        catch (ActivityNotFoundException activitynotfoundexception)
        {
            // Fall back to naming the component explicitly, or to the generic chooser on old platforms
            Intent intent = new Intent();
            // From API 16 on, the same action is retried with the component built from the class's
            // package and canonical name. Older platforms only get the general live wallpaper
            // list, with nothing selected. Where that fails too, a toast says so.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils.MyWallpaperService.class.getPackage().getName(), com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils.MyWallpaperService.class.getCanonicalName()));
            } else
            {
                intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            }
            try
            {
                startActivityForResult(intent, 101);
            }
            catch (ActivityNotFoundException notfoundagain)
            {
                Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each picker method uses the same RecyclerView. It builds a new two-column grid and a new
     * adapter, fills the adapter from the matching assets folder, and shows the grid inside the
     * overlay. Opening another picker replaces the adapter rather than adding views, so only one
     * grid is visible at a time.
     */
    void showHandsMenu()
    {
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        HandsAdapter handsadapter = new HandsAdapter(this);
        recyclerview.setAdapter(handsadapter);
        handsadapter.setItems(listAssetNames("hands"));
        recyclerview.setVisibility(View.VISIBLE);
        findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        headerText.setText("Hands");
    }

    /**
     * Same steps as showHandsMenu, with items from the bg assets folder.
     */
    void showBackgroundMenu()
    {
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        BackgroundAdapter backgroundadapter = new BackgroundAdapter(this);
        recyclerview.setAdapter(backgroundadapter);
        backgroundadapter.setItems(listAssetNames("bg"));
        recyclerview.setVisibility(View.VISIBLE);
        findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        headerText.setText("Background");
    }

    /**
     * Same steps as showHandsMenu, with dial images from the dial assets folder.
     */
    void showClockMenu()
    {
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        DialAdapter dialadapter = new DialAdapter(this);
        recyclerview.setAdapter(dialadapter);
        dialadapter.setItems(listAssetNames("dial"));
        recyclerview.setVisibility(View.VISIBLE);
        findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        headerText.setText("Clock");
    }


    /**
     * Same steps as showHandsMenu, with items from the digit assets folder.
     */
    void showDigitMenu()
    {
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        DigitAdapter digitadapter = new DigitAdapter(this);
        recyclerview.setAdapter(digitadapter);
        digitadapter.setItems(listAssetNames("digit"));
        recyclerview.setVisibility(View.VISIBLE);
        findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
        headerText.setText("Digit");
    }

    /**
     * Two results arrive here in order. The gallery pick (11) starts a crop, and the crop's result
     * (UCrop.REQUEST_CROP) saves the background.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK ends here, including a cancelled pick or crop. Only UCrop's
        // RESULT_ERROR shows a message.
        if (resultCode != RESULT_OK)
        {
            if (resultCode == UCrop.RESULT_ERROR)
                showCropError(data);
            return;
        }
        if (requestCode == 11)
        {
            Uri uri = data.getData();
            if (uri != null)
            {
                // The crop is written to a fixed file name in the cache directory, so each new
                // crop overwrites the previous one. UCrop reports back to this activity under
                // UCrop.REQUEST_CROP, which is handled below.
                UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "sample_image.jpg"))).withAspectRatio(DeviceUtils.getAspectRatioX(), DeviceUtils.getAspectRatioY()).start(this);
                return;
            } else
            {
                Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached only for OK results, since a gallery pick has already returned above.
        if (requestCode == UCrop.REQUEST_CROP)
            handleCropResult(data);
    }

    /**
     * Back closes panels one layer at a time, and the picker grid is checked before the size
     * panel. Either way, the settings button and back icon are restored, the shared overlay is
     * hidden, and the header returns to the preview title. The default back handling runs only
     * when neither panel is open.
     */
    @Override
    public void onBackPressed()
    {
        if (findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.recyclerview).getVisibility() == View.VISIBLE)
        {
            findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_settings).setVisibility(View.VISIBLE);
            ((ImageButton) findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_back)).setImageResource(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.drawable.ic_back);
            findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.recyclerview).setVisibility(View.GONE);
            findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.rl_overlay_menu).setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.title_preview));
        } else
        if (findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.layoutSize).getVisibility() == View.VISIBLE)
        {
            findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_settings).setVisibility(View.VISIBLE);
            ((ImageButton) findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_back)).setImageResource(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.drawable.ic_back);
            findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.layoutSize).setVisibility(View.GONE);
            findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.rl_overlay_menu).setVisibility(View.GONE);
            headerText.setText(getResources().getString(R.string.title_preview));
        } else
        {
            super.onBackPressed();

        }
    }

    @Override
    public void onClick(View view)
    {
        // Buttons that open a panel hide the settings button and swap the back icon for a clear
        // icon; onBackPressed undoes both when it closes the panel. Gallery, set-wallpaper and
        // settings leave the panel state as it is.
        switch (view.getId())
        {
            case com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_back:
                onBackPressed();
                break;
            case com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_bg:
                findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_back)).setImageResource(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.drawable.ic_clear_white);
                showBackgroundMenu();
                break;

            case com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_clock:
                findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_back)).setImageResource(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.drawable.ic_clear_white);
                showClockMenu();
                break;
            // The size panel is a plain layout, not a picker, so its header is set here. Its seek
            // bar is wired up in onCreate.
            case com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_clocksize:
                findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_settings).setVisibility(View.GONE);
                headerText.setText("Clock Size");
                ((ImageButton) findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_back)).setImageResource(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.drawable.ic_clear_white);
                findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.layoutSize).setVisibility(View.VISIBLE);
                findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.rl_overlay_menu).setVisibility(View.VISIBLE);
                break;
            case com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_digit:
                findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_back)).setImageResource(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.drawable.ic_clear_white);
                showDigitMenu();
                break;
            case com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_gallery:
                openGallery();
                break;
            case com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_hands:
                findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_settings).setVisibility(View.GONE);
                ((ImageButton) findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_back)).setImageResource(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.drawable.ic_clear_white);
                showHandsMenu();
                break;
            case com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_setwallpaper:
                setLiveWallpaper();
                break;
            case com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_settings:
                startActivity(new Intent(this, WallPaperSettingActivity.class));
                break;
        }
    }

    /**
     * Sizes the layout from the display width and sends every button to onClick. It then sizes the
     * preview and restores the clock-size slider.
     */
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.layout.activity_preview);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        headerText=findViewById(R.id.tv_header);
        findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_back).setOnClickListener(this);
        findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_setwallpaper).setOnClickListener(this);
        findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_settings).setOnClickListener(this);
        findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_gallery).setOnClickListener(this);
        findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_bg).setOnClickListener(this);
        findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_clock).setOnClickListener(this);
        findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_digit).setOnClickListener(this);
        findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_hands).setOnClickListener(this);
        findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.ivbtn_clocksize).setOnClickListener(this);
        drawView = findViewById(R.id.drawview);
        // The width is the full screen width. A height of 0 with weight 1.3 lets the parent
        // LinearLayout give this row its weighted share of the spare height.
        LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(screenWidth, 0, 1.3F);
        findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.rl_middle).setLayoutParams(middleParams);
        // Preview frame keeps a 2:3 width-to-height ratio of the screen width
        int frameWidth = (int)(screenWidth * 0.6666667F);
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(frameWidth, screenWidth);
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        findViewById(com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R.id.fl_drawview).setLayoutParams(frameParams);
        // The DrawView gets the same size as its frame, and that size is set before the first
        // loadBitmaps. For example, a 1080-pixel-wide screen gives frameWidth (int)(1080 ×
        // 0.6666667) = 720, so the preview is 720 × 1080.
        drawView.setSize(frameWidth, screenWidth);
        drawView.loadBitmaps();
        seekBar = findViewById(R.id.seekbar);
        // The slider starts at the stored clock size and has a maximum of 60.
        seekBar.setProgress(WallpaperPrefs.getClockSize());
        seekBar.setMax(60);
        seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // Every change is saved at once, but the preview reloads only when the drag ends
                // in onStopTrackingTouch, so dragging doesn't reload bitmaps at each step.
                WallpaperPrefs.setClockSize(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
                drawView.loadBitmaps();
            }
        });



        headerText.setText(getResources().getString(R.string.title_preview));
    }
}
