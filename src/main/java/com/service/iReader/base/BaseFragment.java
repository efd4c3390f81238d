package com.service.iReader.base;

import android.BasePresenter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of the main screen. onLazyLoad runs whenever the page is shown, onInvisible when it is
 * hidden.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    public int type;
    public String title;
    public P presenter;
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initTitleBar();

    public abstract void initViews();

    public <V extends View> V findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onLazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInvisible();
        } else {
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    public void reloadData() {
    }

    public void onLoadMore() {
    }

    public void refreshAdapter() {
    }

    public void onLazyLoad() {
    }

    public void onInvisible() {
    }
}
