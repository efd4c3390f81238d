package android;

import android.widget.Toast;

import com.service.iReader.BookApplication;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {
    public static void show(String text) {
        Toast.makeText(BookApplication.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
