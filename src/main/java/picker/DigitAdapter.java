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

public class DigitAdapter extends RecyclerView.Adapter<DigitAdapter.DigitHolder> implements View.OnClickListener {
    private ArrayList<String> items = new ArrayList();
    Context context;

    public DigitAdapter(Context context) {
        this.context = context;
    }

    private void bindImage(int position, DigitHolder digitHolder) {
        String path = "file:///android_asset/digit/" + this.items.get(position);
        ImageLoader.with(this.context).load(path).into(digitHolder.image);
        // Holders are reused for other positions, so the tag must be written on every bind to keep
        // clicks pointing at the right name.
        digitHolder.frame.setTag(position);
    }

    public void setItems(ArrayList<String> names) {
        // The caller's names are copied, so later edits to that list do not reach the adapter. A
        // null list throws in addAll.
        this.items.clear();
        this.items.addAll(names);
        names.size();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DigitHolder digitHolder, int position) {
        bindImage(position, digitHolder);
    }

    @Override
    public DigitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_photo_grid_clock, parent, false);
        DigitHolder digitHolder = new DigitHolder(view);
        digitHolder.frame = view.findViewById(R.id.flGridCell);
        // The cell height is half the screen width, for example 1080 / 2 = 540 px.
        digitHolder.frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth() / 2));
        digitHolder.frame.setOnClickListener(this);
        digitHolder.image = view.findViewById(R.id.ivPhoto);
        return digitHolder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type lets every holder be recycled for any position.
        return 0;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.flGridCell) {
            // The Integer tag becomes text through string concatenation, then parseInt restores
            // the index.
            int position = Integer.parseInt(view.getTag() + "");
            // There is no "android_asset/" prefix, because DrawView passes the digit path straight
            // to AssetManager.open.
            // The context must be a PreviewActivity, or the cast that follows throws.
            WallpaperPrefs.setDigitPath("digit/" + this.items.get(position));
            ((PreviewActivity) this.context).resetPreviewAndGoBack();
            // Rebinds every visible cell after the digit style is saved.
            notifyDataSetChanged();
        }
    }

    public static class DigitHolder extends RecyclerView.ViewHolder {
        FrameLayout frame;
        ImageView image;

        public DigitHolder(View view) {
            super(view);
        }
    }
}
