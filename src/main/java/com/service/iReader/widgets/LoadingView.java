/*
 * Shows a progress view, a message or both through one private setState that every show method
 * calls. The constructor starts it in the loading state, visible and not tappable. showEmpty and
 * showError set the same state and differ only in the caller's message, and hide() is the one call
 * that makes the view gone.
 */
package com.service.iReader.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.service.iReader.R;

/**
 * Loading, empty and error states of a list. In the empty and error states a tap calls the
 * refresh listener; every show call makes the view visible again after hide().
 */
public class LoadingView extends FrameLayout {
    public View progressView;
    public TextView messageView;
    public OnRefreshListener listener;
    /** True in the empty and error states, where a tap asks for a refresh. */
    public boolean refreshable;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_loading, this);
        progressView = findViewById(R.id.loading_progress);
        messageView = findViewById(R.id.loading_message);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while loading is ignored, and so is one with no listener set.
                if (refreshable && listener != null) {
                    listener.onRefresh();
                }
            }
        });
        showLoading();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String text) {
        setState(true, text);
    }

    public void showEmpty(String message) {
        setState(false, message);
    }

    public void showError(String message) {
        setState(false, message);
    }

    private void setState(boolean loading, String text) {
        // Tying refreshable to the state means every show call switches tap handling along with
        // it.
        refreshable = !loading;
        progressView.setVisibility(loading ? VISIBLE : GONE);
        messageView.setText(text);
        // A null or empty text hides the message, so showLoading() with no text shows only the
        // progress view.
        messageView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        setVisibility(VISIBLE);
    }
}
