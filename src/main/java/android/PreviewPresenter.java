/*
 * Requests a book's details or one chapter's pages from the server and routes each answer to the
 * view. Success data goes to the matching show method, and failures go to an error method chosen
 * by result code. loadDetails also stores the chapter list in the shared ReadingManager, where
 * chapter lookups by id read it.
 */
package android;

import com.google.gson.reflect.TypeToken;
import com.net.api.bean.ResultInfo;
import com.service.iReader.cartoon.bean.CartoonDetails;
import com.service.iReader.cartoon.bean.ChapterInfo;

import java.util.Map;

import rx.functions.Action1;

/**
 * Loads a book's details and its chapters' pages.
 */
public class PreviewPresenter extends BasePresenter<BookContract.View> {

    /**
     * A chapter's pages; a refused chapter goes to showErrorView with the server's code, a failed
     * request (code -1) to showError.
     */
    public void loadPage(final String bookId, final String chapterId) {
        view.showLoading(SettingsManager.getInstance().getTextConfig().getRequst_load());
        Map<String, String> params = getParams();
        params.put("book_id", bookId);
        params.put("chapter_id", chapterId);
        // The anonymous TypeToken subclass keeps the generic type ResultInfo<ChapterInfo> so the
        // response can be parsed into it.
        request("book/chapter", params, new TypeToken<ResultInfo<ChapterInfo>>() {}.getType(), new Action1<ResultInfo<ChapterInfo>>() {
            @Override
            public void call(ResultInfo<ChapterInfo> result) {
                // Code 1 with null data still counts as refused: it reaches showErrorView carrying
                // code 1 and both ids.
                if (result.getCode() == 1 && result.getData() != null) {
                    view.showBookChapters(result.getData());
                } else if (result.getCode() == -1) {
                    view.showError(result.getCode(), result.getMessage());
                } else {
                    view.showErrorView(result.getCode(), result.getMessage(), bookId, chapterId);
                }
            }
        });
    }

    /**
     * The book's details; its chapters become the reader's chapter list.
     */
    public void loadDetails(String bookId) {
        view.showLoading(SettingsManager.getInstance().getTextConfig().getRequst_load());
        Map<String, String> params = getParams();
        params.put("id", bookId);
        request("book/details", params, new TypeToken<ResultInfo<CartoonDetails>>() {}.getType(), new Action1<ResultInfo<CartoonDetails>>() {
            @Override
            public void call(ResultInfo<CartoonDetails> result) {
                if (result.getCode() == 1 && result.getData() != null) {
                    // The chapters are stored before the view is told, so showDetails already
                    // finds them in ReadingManager; a null list is stored as empty.
                    ReadingManager.getInstance().setChapters(result.getData().getChapters());
                    ((BookContract.DetailsView) view).showDetails(result.getData());
                } else {
                    view.showError(result.getCode(), result.getMessage());
                }
            }
        });
    }
}
