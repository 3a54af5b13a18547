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

public class HandsAdapter extends RecyclerView.Adapter<HandsAdapter.HandsHolder> implements View.OnClickListener {
    private ArrayList<String> items = new ArrayList();
    Context context;

    public HandsAdapter(Context context) {
        this.context = context;
    }

    private void bindImage(int position, HandsHolder handsHolder) {
        String path = "file:///android_asset/hands/" + this.items.get(position);
        ImageLoader.with(this.context).load(path).into(handsHolder.image);
        // The tag is set on every bind because recycled holders move between positions, and
        // onClick depends on it being current.
        handsHolder.frame.setTag(position);
    }

    public void setItems(ArrayList<String> names) {
        // The names are copied into this adapter's list, so a later change to the caller's list is
        // not seen here. A null argument throws.
        this.items.clear();
        this.items.addAll(names);
        names.size();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(HandsHolder handsHolder, int position) {
        bindImage(position, handsHolder);
    }

    @Override
    public HandsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same cell layout as the background grid, but the height is just half the screen
        // width, for example 540 px on a 1080 px screen.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_photo_grid, parent, false);
        HandsHolder handsHolder = new HandsHolder(view);
        handsHolder.frame = view.findViewById(R.id.flGridCell);
        handsHolder.frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth() / 2));
        handsHolder.frame.setOnClickListener(this);
        handsHolder.image = view.findViewById(R.id.ivPhoto);
        return handsHolder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type, so onCreateViewHolder never needs to branch on viewType.
        return 0;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.flGridCell) {
            int position = Integer.parseInt(view.getTag() + "");
            // One hands set maps to the preview image plus separate hour, minute and second hand images.
            // This path is the one DrawView opens for its hands bitmap.
            WallpaperPrefs.setHandsPath("hands/" + this.items.get(position));
            // For a name "a.png", the four stored paths are "hands/a.png", "hhands/ha.png",
            // "mhands/ma.png" and "shands/sa.png". The letter goes in front of the file name, not
            // the folder.
            WallpaperPrefs.setHourHandPath("hhands/h" + this.items.get(position));
            WallpaperPrefs.setMinuteHandPath("mhands/m" + this.items.get(position));
            WallpaperPrefs.setSecondHandPath("shands/s" + this.items.get(position));
            ((PreviewActivity) this.context).resetPreviewAndGoBack();
            // Because of the cast just above, this adapter works only when its context is a
            // PreviewActivity.
            notifyDataSetChanged();
        }
    }

    public static class HandsHolder extends RecyclerView.ViewHolder {
        FrameLayout frame;
        ImageView image;

        public HandsHolder(View view) {
            super(view);
        }
    }
}
