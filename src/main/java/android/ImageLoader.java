package android;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads pictures into image views through Glide.
 */
public class ImageLoader {
    public static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * An empty url only cancels and clears what Glide put into the view, so a placeholder the
     * caller set just before stays.
     */
    public void displayImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(view).clear(view);
            return;
        }
        Glide.with(view).load(url).into(view);
    }
}
