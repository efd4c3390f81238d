package android;

import com.service.iReader.cartoon.bean.CartoonDetails;
import com.service.iReader.cartoon.bean.ChapterInfo;

public interface BookContract {
    interface View {
        void showLoading(String message);

        void showError(int code, String message);

        void showBookChapters(ChapterInfo chapterInfo);

        /**
         * A chapter the server refused: code 4000 (needs an ad), 4100 (VIP invalid), 0 (needs the
         * super unlock) or another error.
         */
        void showErrorView(int code, String message, String bookId, String chapterId);
    }

    /**
     * The details screen also shows the book itself.
     */
    interface DetailsView extends View {
        void showDetails(CartoonDetails details);
    }
}
