/*
 * Turns a book's category list into one display line.
 */
package android;

import android.text.TextUtils;

import com.service.iReader.cartoon.bean.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryManager {
    public static volatile CategoryManager instance;

    public static CategoryManager getInstance() {
        if (instance == null) {
            synchronized (CategoryManager.class) {
                if (instance == null) {
                    instance = new CategoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * The book's category names joined by a space; empty when it has none.
     */
    public String getCategoryName(List<Category> categories) {
        // A null list and an empty list both give the empty string; [Action, Comedy] gives "Action
        // Comedy".
        List<String> names = new ArrayList<>();
        if (categories != null) {
            for (Category category : categories) {
                names.add(category.getName());
            }
        }
        // TextUtils.join puts one space between names and none at either end.
        return TextUtils.join(" ", names);
    }
}
