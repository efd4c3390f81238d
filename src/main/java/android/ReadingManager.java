package android;

import android.text.TextUtils;

import com.service.iReader.cartoon.bean.Chapter;
import com.service.iReader.user.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the reader knows: whether the device is logged in, and the chapters of the book open.
 */
public class ReadingManager {
    public List<Chapter> chapters = new ArrayList<>();

    public static volatile ReadingManager instance;

    public static ReadingManager getInstance() {
        if (instance == null) {
            synchronized (ReadingManager.class) {
                if (instance == null) {
                    instance = new ReadingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Whether the user has logged in to an account; a device's user starts as a guest.
     */
    public boolean isLoggedIn() {
        UserInfo userInfo = UserManager.getInstance().userInfo;
        return userInfo != null && "1".equals(userInfo.getIs_login());
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters == null ? new ArrayList<Chapter>() : chapters;
    }

    public Chapter getChapter(String id) {
        for (Chapter chapter : chapters) {
            if (TextUtils.equals(id, chapter.getId())) {
                return chapter;
            }
        }
        return null;
    }
}
