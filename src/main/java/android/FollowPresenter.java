/*
 * Posts follow/list and hands the followed books to the view, or passes the code and message to
 * showError.
 */
package android;

import com.net.api.bean.ResultInfo;
import com.service.iReader.cartoon.bean.CartoonInfo;

import rx.functions.Action1;

/**
 * Loads the books the user follows.
 */
public class FollowPresenter extends BasePresenter<FollowContract.View> {

    public void reloadData() {
        // The view must be attached, because showLoading is called before the request starts.
        view.showLoading();
        request("follow/list", getParams(), CartoonPresenter.INFO, new Action1<ResultInfo<CartoonInfo>>() {
            @Override
            public void call(ResultInfo<CartoonInfo> result) {
                if (result.getCode() == 1 && result.getData() != null) {
                    view.showFollowList(result.getData().getList());
                } else {
                    view.showError(result.getCode(), result.getMessage());
                }
            }
        });
    }
}
