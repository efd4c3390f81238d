/*
 * Requests one page of a home section's books with the given channel, type, sort, page and page
 * size, and hands the list to the view or reports the server's code as an error.
 */
package android;

import com.net.api.bean.ResultInfo;
import com.service.iReader.cartoon.bean.CartoonInfo;

import java.util.Map;

import rx.functions.Action1;

/**
 * Pages through the books of one home section (its type).
 */
public class RecommendsPresenter extends BasePresenter<RecommendsContract.RecommendsView> {

    public void loadData(String channel, String type, String sort, int page, int pageSize, boolean showLoading) {
        // Passing false leaves the view's loading state untouched; the request still goes out.
        if (showLoading) {
            view.showLoading();
        }
        Map<String, String> params = getParams();
        params.put("channel", channel);
        params.put("type", type);
        params.put("sort", sort);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        request("cartoon/more", params, CartoonPresenter.INFO, new Action1<ResultInfo<CartoonInfo>>() {
            @Override
            public void call(ResultInfo<CartoonInfo> result) {
                // Code 1 with null data is treated as a failure and goes to showError with code 1.
                if (result.getCode() == 1 && result.getData() != null) {
                    view.showCartoons(result.getData().getList());
                } else {
                    view.showError(result.getCode(), result.getMessage());
                }
            }
        });
    }
}
