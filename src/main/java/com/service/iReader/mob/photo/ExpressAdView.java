/*
 * Builds a feed ad view from adPost on loadAd and puts it in as the only child, adWidth wide and
 * as tall as its content. Set the width and post before loadAd; destroyAd just drops the child.
 */
package com.service.iReader.mob.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsFeedAd;

/**
 * Holds one feed ad view, as wide as the ad width.
 */
public class ExpressAdView extends FrameLayout {
    /**
     * Starts at 0, which gives the ad no width if loadAd runs before setAdWidth.
     */
    public float adWidth;
    public String adType;
    public String adSource;
    public String adPost;

    public ExpressAdView(Context context) {
        super(context);
    }

    public ExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdWidth(float adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdPost(String adPost) {
        this.adPost = adPost;
    }

    public void loadAd() {
        // Clearing first keeps a repeated loadAd from stacking ad views.
        removeAllViews();
        View feedView = new KsFeedAd(adPost).getFeedView(getContext());
        // The cast truncates: a width of 359.7 becomes 359 pixels.
        addView(feedView, new LayoutParams((int) adWidth, LayoutParams.WRAP_CONTENT));
    }

    public void destroyAd() {
        removeAllViews();
    }
}
