/*
 * Callbacks the follow screen gets from FollowPresenter: loading, the followed books, or an error.
 */
package android;

import com.service.iReader.cartoon.bean.CartoonItem;

import java.util.List;

public interface FollowContract {
    interface View {
        void showFollowList(List<CartoonItem> books);

        void showError(int code, String message);

        void showLoading();
    }
}
