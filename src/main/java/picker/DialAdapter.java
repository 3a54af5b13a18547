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

public class DialAdapter extends RecyclerView.Adapter<DialAdapter.DialHolder> implements View.OnClickListener {
    private ArrayList<String> items = new ArrayList();
    Context context;

    public DialAdapter(Context context) {
        this.context = context;
    }

    private void bindImage(int position, DialHolder dialHolder) {
        String path = "file:///android_asset/dial/" + this.items.get(position);
        ImageLoader.with(this.context).load(path).into(dialHolder.image);
        // The tag is renewed on each bind because holders are recycled between positions, and
        // onClick parses it back into an index.
        dialHolder.frame.setTag(position);
    }

    public void setItems(ArrayList<String> names) {
        // This replaces the whole list by copying the names, so a full data-set notification
        // follows.
        this.items.clear();
        this.items.addAll(names);
        names.size();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DialHolder dialHolder, int position) {
        bindImage(position, dialHolder);
    }

    @Override
    public DialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_photo_grid_clock, parent, false);
        DialHolder dialHolder = new DialHolder(view);
        dialHolder.frame = view.findViewById(R.id.flGridCell);
        // Each cell is half the screen width tall, for example 540 px on a 1080 px wide screen,
        // with no extra 160 px as in the background grid.
        dialHolder.frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth() / 2));
        dialHolder.frame.setOnClickListener(this);
        dialHolder.image = view.findViewById(R.id.ivPhoto);
        return dialHolder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type, onCreateViewHolder can ignore viewType.
        return 0;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.flGridCell) {
            // The tag is an Integer, and concatenating it with an empty string turns it into text
            // for parseInt.
            int position = Integer.parseInt(view.getTag() + "");
            // There is no "android_asset/" prefix, because DrawView passes the dial path straight
            // to AssetManager.open.
            // The context must be a PreviewActivity, or the cast that follows throws.
            WallpaperPrefs.setDialPath("dial/" + this.items.get(position));
            ((PreviewActivity) this.context).resetPreviewAndGoBack();
            // Rebinds every visible cell once the dial choice is stored.
            notifyDataSetChanged();
        }
    }

    public static class DialHolder extends RecyclerView.ViewHolder {
        FrameLayout frame;
        ImageView image;

        public DialHolder(View view) {
            super(view);
        }
    }
}
