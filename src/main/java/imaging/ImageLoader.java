/*
 * Decodes a bitmap on the calling thread and sets it on an ImageView through a small builder. with
 * makes a fresh loader, load records the path, and into decodes and assigns. Nothing is cached, so
 * each into decodes again.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image in an ImageView: ImageLoader.with(context).load(path).into(imageView). A path
 * starting with "file:///android_asset/" is read from the assets, any other as a file.
 */
public class ImageLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private final Context context;
    private String path;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String path) {
        this.path = path;
        return this;
    }

    /**
     * load must be called before this. With a null path, startsWith throws NullPointerException.
     */
    public void into(ImageView imageView) {
        Bitmap bitmap = null;
        if (path.startsWith(ASSET_PREFIX)) {
            try (InputStream stream = context.getAssets().open(path.substring(ASSET_PREFIX.length()))) {
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (IOException e) {
                Log.w("ImageLoader", "Cannot read " + path, e);
            }
        } else {
            bitmap = BitmapFactory.decodeFile(path);
        }
        // A failed read or decode leaves bitmap null, which clears the view instead of keeping the
        // old image.
        imageView.setImageBitmap(bitmap);
    }
}
