/*
 * Callbacks the cartoon screens get from CartoonPresenter: loading, index sections, a page of
 * items, the count, or an error.
 */
package android;

import com.service.iReader.cartoon.bean.CartoonData;
import com.service.iReader.cartoon.bean.CartoonItem;

import java.util.List;

public interface CartoonContract {
    interface View {
        void showIndex(CartoonData data);

        void showCartoons(List<CartoonItem> list);

        void showCount(String count);

        void showError(int code, String message);

        void showLoading();
    }
}
