package android;

import com.net.api.bean.ResultInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A presenter serves one view at a time and runs one request at a time; detaching drops the view
 * and cancels what is still running.
 */
public abstract class BasePresenter<V> {
    public static final boolean DEFAULT_CACHE = false;
    public static final int DEFAULT_RETRY = 0;
    public static final int DEFAULT_TIMEOUT = 15;

    public V view;
    public boolean loading;
    public final CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        loading = false;
        subscriptions.clear();
    }

    public boolean isLoading() {
        return loading;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public Map<String, String> getHeaders(String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("userid", UserManager.getInstance().getUserId());
        return headers;
    }

    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    /**
     * Posts api with params while marking this presenter loading; the answer reaches onResult on
     * the main thread only while a view is attached. A transport or parse failure arrives as code
     * -1 with the load-error text.
     */
    @SuppressWarnings("unchecked")
    public <T> void request(String api, Map<String, String> params, Type type, final Action1<ResultInfo<T>> onResult) {
        loading = true;
        String url = SessionManager.getInstance().url(api);
        Observable<ResultInfo<T>> answer = ApiClient.getInstance().request(url, type, getHeaders(url), params, DEFAULT_CACHE, DEFAULT_RETRY, DEFAULT_TIMEOUT);
        addSubscription(answer
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<T>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onNext(null);
                    }

                    @Override
                    public void onNext(ResultInfo<T> result) {
                        loading = false;
                        if (view != null) {
                            onResult.call(result != null ? result
                                    : new ResultInfo<T>(-1, SettingsManager.getInstance().getTextConfig().getLoading_error()));
                        }
                    }
                }));
    }
}
