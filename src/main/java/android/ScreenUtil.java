package android;

import android.content.Context;
import android.util.DisplayMetrics;

import com.service.iReader.BookApplication;

/**
 * Screen sizes in pixels, read from the application's display metrics on each call.
 */
public class ScreenUtil {
    public static volatile ScreenUtil instance;

    public static ScreenUtil getInstance() {
        if (instance == null) {
            synchronized (ScreenUtil.class) {
                if (instance == null) {
                    instance = new ScreenUtil();
                }
            }
        }
        return instance;
    }

    private DisplayMetrics metrics() {
        return BookApplication.getInstance().getContext().getResources().getDisplayMetrics();
    }

    /** Rounded to the nearest pixel, e.g. 39 dp at density 3 gives 117. */
    public int dpToPx(float dp) {
        return Math.round(dp * metrics().density);
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Width of the content area; the app uses the full screen width. */
    public int getContentWidth() {
        return metrics().widthPixels;
    }

    public int getScreenWidthDp() {
        DisplayMetrics metrics = metrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    /** 0 when the system has no status_bar_height dimen. */
    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
