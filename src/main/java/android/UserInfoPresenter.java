/*
 * A presenter that loads the user's profile and converts a price string, reporting both to the
 * attached view. requestUserInfo is skipped while a load is running. Otherwise it requests the
 * user info URL from SessionManager with the base presenter's headers and params, and handles the
 * reply on the Android main thread. A reply succeeds only with code 1, non-null data and a
 * non-empty user id; the data is then saved through UserManager before the view is told. loadPrice
 * converts the string on an I/O thread and hands the number back on the main thread.
 */
package android;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.net.api.bean.ResultInfo;
import com.service.iReader.user.entity.UserInfo;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.View> implements UserInfoContract.Presenter<UserInfoContract.View> {

    @Override
    public void requestUserInfo(final String request) {
        // The loading flag keeps requests from overlapping. It is cleared in onCompleted, onError
        // and onNext.
        if (isLoading()) {
            return;
        }
        loading = true;
        if (view != null) {
            view.onRequestStart(request);
        }
        final String url = SessionManager.getInstance().getUserInfoUrl();
        final Map<String,String> header = getHeaders(url);

        // Callbacks are moved to the main thread so the view methods run there.
        addSubscription(ApiClient.getInstance().request(SessionManager.getInstance().getUserInfoUrl(), new TypeToken<ResultInfo<UserInfo>>() {}.getType(), header, getParams(), DEFAULT_CACHE, DEFAULT_RETRY, DEFAULT_TIMEOUT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view != null) {
                            // Any transport or parse error reaches the view as code -1 with a
                            // fixed message.
                            view.onRequestFailed(request, -1, "\u8bf7\u6c42\u5931\u8d25");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<UserInfo> userInfoResultInfo) {
                        loading = false;
                        if (view != null) {
                            if (userInfoResultInfo != null) {
                                // For example, code 1 with an empty user id is still reported as a
                                // failure, carrying the server's code and message.
                                if (1 == userInfoResultInfo.getCode() && userInfoResultInfo.getData() != null && !TextUtils.isEmpty(userInfoResultInfo.getData().getUserid())) {
                                    UserManager.getInstance().saveUserInfo(userInfoResultInfo.getData());
                                    view.onUserInfoLoaded(request, userInfoResultInfo.getData());
                                } else {
                                    view.onRequestFailed(request, userInfoResultInfo.getCode(), userInfoResultInfo.getMessage());
                                }
                            } else {
                                view.onRequestFailed(request, -1, "json error");
                            }
                        }
                    }
                }));
    }

    @Override
    public void loadPrice(final String request) {
        if (view != null) {
            // The start notice passes "0" rather than the request string it was given.
            view.onRequestStart("0");
        }
        // subscribeOn moves the just and map steps onto the io scheduler, so the conversion runs
        // off the main thread.
        addSubscription(Observable.just(request)
                .map(new Func1<String, Double>() {
                    @Override
                    public Double call(String price) {
                        return SettingsManager.getInstance().toDouble(price, 3);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueCallback<Double>() {
                    @Override
                    public void call(Double price) {
                        if (UserInfoPresenter.this.view != null) {
                            UserInfoPresenter.this.view.onPriceLoaded(price);
                        }
                    }
                }));
    }
}
