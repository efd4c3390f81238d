package com.service.iReader.cartoon.view;

import android.BasePresenter;
import android.content.Context;
import android.CartoonContract;
import android.Navigator;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.service.iReader.cartoon.activity.RecommendsBaseActivity;
import com.service.iReader.cartoon.bean.CartoonData;
import com.service.iReader.cartoon.bean.CartoonItem;

import java.util.List;

/**
 * Base for views that inflate their own layout and act as a view for the CartoonContract.View contract; the show
 * callbacks do nothing here, so subclasses override only the ones they use.
 */
public abstract class BaseCartoonView<A extends BaseQuickAdapter, P extends BasePresenter> extends LinearLayout implements CartoonContract.View {
    public String type;

    public BaseCartoonView(Context context) {
        this(context, null);
    }

    public A adapter;

    public BaseCartoonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCartoonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls the abstract getLayoutId() from the constructor, so a subclass must return a
        // constant and must not depend on its own fields, which are not yet set.
        View.inflate(context, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    @Override
    public void showIndex(CartoonData cartoonData) {

    }

    public void setChanged(String type) {
    }

    @Override
    public void showCartoons(List<CartoonItem> list) {

    }

    @Override
    public void showCount(String count) {

    }

    public P presenter;

    public int page = 1;

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(int code, String message) {

    }

    public void loadData() {

    }

    /**
     * Passes the current type field, so it is only meaningful after a subclass has set type.
     */
    public void openRecommends(String title) {
        Navigator.startActivity(RecommendsBaseActivity.class.getCanonicalName(), "type", type, "title", title);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is released and cleared once, so a second detach does not call detachView() again.
        if (null != presenter) {
            this.presenter.detachView();
            this.presenter = null;
        }
    }

}
