/*
 * Callbacks the home header gets from IndexHeaderPresenter: loading, the header, or an error.
 */
package android;

import com.service.iReader.cartoon.bean.IndexHeader;

public interface IndexHeaderContract {
    interface View {
        void showLoading();

        void showHeader(IndexHeader header);

        void showError(int code, String message);
    }
}
