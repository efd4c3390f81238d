/*
 * Builds request params for the home index and the cartoon list endpoints and posts them through
 * BasePresenter.request. Each load first calls showLoading on the view, so a view must be attached
 * before any load. The answer arrives on the main thread and goes to showIndex, to showCartoons
 * plus showCount, or to showError when the code is not 1 or the data is null. The list, charge and
 * recommend calls share loadList and the CartoonInfo type.
 */
package android;

import com.google.gson.reflect.TypeToken;
import com.net.api.bean.ResultInfo;
import com.service.iReader.cartoon.bean.CartoonData;
import com.service.iReader.cartoon.bean.CartoonInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.functions.Action1;

/**
 * Loads the home sections and the cartoon lists: by type and category, the charge list and the
 * recommendations.
 */
public class CartoonPresenter extends BasePresenter<CartoonContract.View> {
    /**
     * Page size that the category and charge lists send as size.
     */
    public static final int CATEGORY_PAGE_SIZE = 18;
    public static final Type INFO = new TypeToken<ResultInfo<CartoonInfo>>() {}.getType();

    public void loadIndex() {
        view.showLoading();
        request("index", getParams(), new TypeToken<ResultInfo<CartoonData>>() {}.getType(), new Action1<ResultInfo<CartoonData>>() {
            @Override
            public void call(ResultInfo<CartoonData> result) {
                // BasePresenter turns failures into code -1 with the loading error text, so result
                // is never null here.
                if (result.getCode() == 1 && result.getData() != null) {
                    view.showIndex(result.getData());
                } else {
                    view.showError(result.getCode(), result.getMessage());
                }
            }
        });
    }

    /**
     * One page of the books of a type ("1" newest, "2" hot) in a category.
     */
    public void loadClassCartoons(String dataType, String category, int page, int pageSize) {
        Map<String, String> params = getParams();
        params.put("data_type", dataType);
        params.put("category", category);
        // page and size go as decimal strings, so page 2 at 18 per page sends page=2 and size=18.
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        loadList("cartoon/list", params);
    }

    /**
     * The category screen: a header tab's title names the category.
     */
    public void loadCategoryCartoons(String dataType, String title, int page) {
        // The tab title is sent as the category value.
        loadClassCartoons(dataType, title, page, CATEGORY_PAGE_SIZE);
    }

    public void loadChargeCartoons(int page) {
        Map<String, String> params = getParams();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(CATEGORY_PAGE_SIZE));
        loadList("cartoon/charge", params);
    }

    public void loadRecommends(String category) {
        Map<String, String> params = getParams();
        params.put("category", category);
        loadList("cartoon/recommend", params);
    }

    private void loadList(String api, Map<String, String> params) {
        view.showLoading();
        request(api, params, INFO, new Action1<ResultInfo<CartoonInfo>>() {
            @Override
            public void call(ResultInfo<CartoonInfo> result) {
                if (result.getCode() == 1 && result.getData() != null) {
                    view.showCartoons(result.getData().getList());
                    view.showCount(result.getData().getCount());
                } else {
                    view.showError(result.getCode(), result.getMessage());
                }
            }
        });
    }
}
