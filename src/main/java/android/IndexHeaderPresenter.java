/*
 * Posts index/header with the base params and shows the parsed IndexHeader, or passes the server's
 * code and message to showError.
 */
package android;

import com.google.gson.reflect.TypeToken;
import com.net.api.bean.ResultInfo;
import com.service.iReader.cartoon.bean.IndexHeader;

import rx.functions.Action1;

/**
 * Loads the home header: its message, cover flow and category tabs.
 */
public class IndexHeaderPresenter extends BasePresenter<IndexHeaderContract.View> {

    public void loadHeader() {
        // The view must be attached before loadHeader, because showLoading is called on it
        // directly.
        view.showLoading();
        request("index/header", getParams(), new TypeToken<ResultInfo<IndexHeader>>() {}.getType(), new Action1<ResultInfo<IndexHeader>>() {
            @Override
            public void call(ResultInfo<IndexHeader> result) {
                // A code of 1 with null data also counts as an error.
                if (result.getCode() == 1 && result.getData() != null) {
                    view.showHeader(result.getData());
                } else {
                    view.showError(result.getCode(), result.getMessage());
                }
            }
        });
    }
}
