package com.service.iReader.base;

import android.BasePresenter;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * A screen with a presenter. onInitView then inInitData run once onCreate is over, unless onCreate
 * already finished the activity.
 */
public abstract class BaseActivity<P extends BasePresenter> extends TopActivity {
    public P presenter;
    /**
     * Screens draw under a transparent status bar unless they turn this off before onCreate.
     */
    public boolean statusBarEnabled = true;

    public void setStatusBarEnabled(boolean enabled) {
        statusBarEnabled = enabled;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setFullScreen(statusBarEnabled);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!isFinishing()) {
            onInitView();
            inInitData();
        }
    }

    public abstract void onInitView();

    public abstract void inInitData();

    public void onRefresh() {
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
