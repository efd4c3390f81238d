package android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.service.iReader.BookApplication;
import com.service.iReader.cartoon.activity.ChargeActivity;

/**
 * Opens links and screens from anywhere, through the application context.
 */
public class Navigator {
    /**
     * The app's own links start with the config's scheme and "://".
     */
    public static String APP_URL_PREFIX = "ireader://";

    /**
     * The app's own "jump" links open their screen (type 102: the charge screen); any other URL
     * opens outside the app.
     */
    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith(APP_URL_PREFIX)) {
            if ("102".equals(Uri.parse(url).getQueryParameter("type"))) {
                startActivity(ChargeActivity.class.getCanonicalName());
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            BookApplication.getInstance().getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the named activity with string extras given as key, value, key, value...
     */
    public static void startActivity(String className, String... keyValues) {
        Context context = BookApplication.getInstance().getContext();
        Intent intent = new Intent().setClassName(context, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        context.startActivity(intent);
    }
}
