/*
 * Builds its two children in code, a progress bar above a centered text, in a vertical layout
 * centered in the view. showLoading and showError differ only in the bar's visibility, so either
 * can follow the other, and both replace the text.
 */
package com.service.iReader.mob.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress bar over a text: loading shows both, an error only the text.
 */
public class RewardLoadingView extends LinearLayout {
    public ProgressBar progressBar;
    public TextView textView;

    public RewardLoadingView(Context context) {
        this(context, null);
    }

    public RewardLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here with a default style attribute of 0, so the children
     * exist whichever constructor is used.
     */
    public RewardLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only the text changes color; the progress bar keeps its own look.
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void showLoading(String text) {
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    public void showError(String text) {
        progressBar.setVisibility(View.GONE);
        textView.setText(text);
    }
}
