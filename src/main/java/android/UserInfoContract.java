/*
 * Contract between a user-info screen and its presenter: each request carries a name string, which
 * the matching view callbacks also take.
 */
package android;

import com.service.iReader.user.entity.UserInfo;

public interface UserInfoContract {
    interface View {
        void onRequestStart(String request);

        void onRequestFailed(String request, int code, String message);

        void onUserInfoLoaded(String request, UserInfo userInfo);

        void onPriceLoaded(Double price);
    }

    interface Presenter<V extends View> {
        void requestUserInfo(String request);

        void loadPrice(String request);
    }
}
