/*
 * Sends each server call as a form-encoded POST over HttpURLConnection and parses the JSON reply
 * with Gson into the caller's type. request wraps the blocking post in an Observable on the io
 * scheduler, with optional caching and retries. call turns an api name into a url, observes on the
 * main thread and routes the ResultInfo to onSuccess or onError. fetchConfig and login are call
 * with a keep step that stores the config or user before the callback runs.
 */
package android;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.api.bean.HttpConfig;
import com.net.api.bean.ResultInfo;
import com.service.iReader.index.entity.AppConfig;
import com.service.iReader.user.entity.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Talks to the server: a form POST per call, the JSON answer parsed into the given type.
 */
public class ApiClient {
    public final Gson gson = new Gson();
    /**
     * Answers kept by url plus params for requests made with cache set; entries are only added
     * here, never removed.
     */
    public final Map<String, Object> cache = new HashMap<>();

    public static volatile ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the default parameters plus params on the io scheduler. With cache set, an answer
     * already received for the same url and params is handed back without asking again.
     */
    public Observable request(final String url, final Type type, final Map<String, String> headers,
                              final Map<String, String> params, final boolean cache, int retry, final int timeout) {
        // fromCallable defers the post until subscription; retry(n) resubscribes up to n more
        // times after an error, repeating the whole post.
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The key appends params.toString() to the url, so a null params map adds the text
                // "null".
                String key = url + params;
                if (cache && ApiClient.this.cache.containsKey(key)) {
                    return ApiClient.this.cache.get(key);
                }
                // An empty body makes Gson return null, which call reports as "json error".
                Object result = gson.fromJson(post(url, headers, params, timeout), type);
                if (cache) {
                    ApiClient.this.cache.put(key, result);
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).retry(retry);
    }

    private String post(String url, Map<String, String> headers, Map<String, String> params, int timeout) throws IOException {
        // Defaults come first in insertion order; a caller param with the same key replaces the
        // value but keeps the default's position.
        Map<String, String> form = new LinkedHashMap<>(HttpConfig.getDefaultParams());
        if (params != null) {
            form.putAll(params);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // A null value is sent as key=, and URLEncoder turns spaces into +, so {a=1, b=x y}
            // becomes a=1&b=x+y.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // timeout is in seconds; the default 15 becomes 15000 ms for the connect and for each
        // read.
        connection.setConnectTimeout(timeout * 1000);
        connection.setReadTimeout(timeout * 1000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // Closing the output stream finishes the body before the response code is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // Any status but 200 throws, which reaches the subscriber's onError or a retry.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8 KB at a time until read reports end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            // Disconnects once the body is read or if reading fails.
            connection.disconnect();
        }
    }

    /**
     * Calls api and hands the answer's data to callback on the main thread; any code other than 1,
     * and any transport or parse failure (code -1), goes to onError.
     */
    public void call(String api, Map<String, String> params, Type type, UnlockCallback callback) {
        call(api, params, type, null, callback);
    }

    /**
     * The same, and keep (when not null) takes the data before callback does.
     */
    @SuppressWarnings("unchecked")
    public void call(String api, Map<String, String> params, Type type, final Action1<Object> keep, final UnlockCallback callback) {
        // type must describe a ResultInfo, as the TypeToken in fetchConfig and login does; no
        // headers are sent on this path.
        Observable<ResultInfo<Object>> answer = request(SessionManager.getInstance().url(api), type, null, params,
                BasePresenter.DEFAULT_CACHE, BasePresenter.DEFAULT_RETRY, BasePresenter.DEFAULT_TIMEOUT);
        answer.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null exception message into the text "null".
                        callback.onError(-1, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ResultInfo<Object> result) {
                        if (result == null) {
                            callback.onError(-1, "json error");
                        } else if (result.getCode() == 1) {
                            // keep runs first, so the config or user is stored before the callback
                            // reacts to it.
                            if (keep != null) {
                                keep.call(result.getData());
                            }
                            callback.onSuccess(result.getData());
                        } else {
                            // Server errors keep the server's own code and message.
                            callback.onError(result.getCode(), result.getMessage());
                        }
                    }
                });
    }

    /**
     * Loads the config; a loaded config is applied and kept for the next start.
     */
    public void fetchConfig(UnlockCallback callback) {
        call("config", null, new TypeToken<ResultInfo<AppConfig>>() {}.getType(), new Action1<Object>() {
            @Override
            public void call(Object data) {
                // saveAppConfig stores the config and hands its ad code config to AdConfigManager.
                AdManager.getInstance().saveAppConfig((AppConfig) data);
            }
        }, callback);
    }

    /**
     * Logs this device in; the server answers with its user, which is saved.
     */
    public void login(UnlockCallback callback) {
        call("login", null, new TypeToken<ResultInfo<UserInfo>>() {}.getType(), new Action1<Object>() {
            @Override
            public void call(Object data) {
                UserManager.getInstance().saveUserInfo((UserInfo) data);
            }
        }, callback);
    }
}
