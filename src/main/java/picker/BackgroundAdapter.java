/*
 * Shows the bundled background images as a grid of tappable cells and saves the tapped one as the
 * wallpaper background. setItems supplies file names under the assets' bg folder, and each bound
 * cell loads its image through ImageLoader and is tagged with its position. The adapter itself
 * listens for clicks on every cell, writes the chosen path to WallpaperPrefs and hands control
 * back to the hosting PreviewActivity.
 */
package picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity.PreviewActivity;
import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.utils.WallpaperPrefs;

import java.util.ArrayList;

import device.DeviceUtils;
import imaging.ImageLoader;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> implements View.OnClickListener {
    private ArrayList<String> items = new ArrayList();
    Context context;

    public BackgroundAdapter(Context context) {
        this.context = context;
    }

    private void bindImage(int position, BackgroundHolder backgroundHolder) {
        // The image loader gets the full asset URI, while the saved preference uses a shorter
        // form.
        String path = "file:///android_asset/bg/" + this.items.get(position);
        ImageLoader.with(this.context).load(path).into(backgroundHolder.image);
        // Holders are recycled, so the tag is reset on every bind. Without this, a click would
        // report the position the cell held before.
        backgroundHolder.frame.setTag(position);
    }

    public void setItems(ArrayList<String> names) {
        // The names are copied into the adapter's own list, so later changes to the caller's list
        // do not show here. A null list throws in addAll.
        this.items.clear();
        this.items.addAll(names);
        names.size();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BackgroundHolder backgroundHolder, int position) {
        bindImage(position, backgroundHolder);
    }

    @Override
    public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_photo_grid, parent, false);
        BackgroundHolder backgroundHolder = new BackgroundHolder(view);
        backgroundHolder.frame = view.findViewById(R.id.flGridCell);
        // The height is half the screen width plus 160 px, for example 1080 / 2 + 160 = 700.
        backgroundHolder.frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth() / 2 + 160));
        backgroundHolder.frame.setOnClickListener(this);
        backgroundHolder.image = view.findViewById(R.id.ivPhoto);
        return backgroundHolder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a single view type, any holder can be rebound to any position.
        return 0;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.flGridCell) {
            // The cell's tag holds the adapter position set in bindImage.
            int position = Integer.parseInt(view.getTag() + "");
            // The stored path keeps "android_asset/", so DrawView.loadBitmaps reads it from assets
            // after stripping that prefix.
            // The path is saved before resetPreviewAndGoBack runs. The context must be a
            // PreviewActivity, or the cast that follows throws.
            WallpaperPrefs.setBackgroundPath("android_asset/bg/" + this.items.get(position));
            ((PreviewActivity) this.context).resetPreviewAndGoBack();
            // Rebinds all visible cells after the new background is saved.
            notifyDataSetChanged();
        }
    }

    public static class BackgroundHolder extends RecyclerView.ViewHolder {
        /**
         * Both fields are set in onCreateViewHolder, not in the constructor.
         */
        FrameLayout frame;
        ImageView image;

        public BackgroundHolder(View view) {
            super(view);
        }
    }
}
