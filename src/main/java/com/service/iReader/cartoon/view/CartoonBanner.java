/*
 * Wraps a library Banner in an inflated layout and turns a list of banner items into an
 * auto-playing image carousel sized to the screen width. setNewData stores the list and configures
 * the carousel. It also installs a click listener that reads the stored list at click time, so a
 * later setNewData changes what clicks open. A click opens the item's jump URL, either in the app
 * or through the system, or else opens the details screen by id. A null or empty list clears the
 * images and hides the carousel, and startAutoPlay and stopAutoPlay control cycling.
 */
package com.service.iReader.cartoon.view;

import android.content.Context;
import android.content.Intent;
import android.Navigator;
import android.net.Uri;
import android.SettingsManager;
import android.ScreenUtil;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.service.iReader.BookApplication;
import com.service.iReader.R;
import com.service.iReader.cartoon.activity.DetailsBaseActivity;
import com.service.iReader.cartoon.bean.Banners;
import com.service.iReader.model.BannerImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class CartoonBanner extends LinearLayout {
    public final Banner banner;
    public List<Banners> banners;

    public CartoonBanner(Context context) {
        this(context, null);
    }

    public CartoonBanner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_cartoon_banner, this);
        banner = findViewById(R.id.view_index_banner);
    }

    private void updateIndex(int position) {
    }

    public void stopAutoPlay() {
        if (null != banner) {
            banner.stopAutoPlay();
        }
    }


    public void startAutoPlay() {
        if (null != banner) {
            banner.startAutoPlay();
        }
    }

    /**
     * 设置数据
     */
    @SuppressWarnings("deprecation")
    public void setNewData(List<Banners> banners) {
        // The early return is reached only if the inflated layout had no view with that id, since
        // banner is final and set once in the constructor.
        if (banner == null) {
            return;
        }
        this.banners = banners;
        banner.setVisibility(VISIBLE);
        banner.setBannerAnimation(Transformer.Default);
        // Each slide stays on screen for 5000 ms before auto-play moves on.
        banner.setImageLoader(new BannerImageLoader()).setDelayTime(5000);
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                MobclickAgent.onEvent(BookApplication.getInstance().getContext(), "click_banner");
                // The size check ignores a click position past the end of the current list, and
                // also covers a null list.
                if (CartoonBanner.this.banners != null && CartoonBanner.this.banners.size() > position) {
                    final Banners banners = CartoonBanner.this.banners.get(position);
                    if (!TextUtils.isEmpty(banners.getJump_url())) {
                        // URLs with the Navigator.APP_URL_PREFIX prefix are handled inside the app; anything else goes
                        // to the system as an ACTION_VIEW intent.
                        if (banners.getJump_url().startsWith(Navigator.APP_URL_PREFIX)) {
                            Navigator.openUrl(banners.getJump_url());
                            return;
                        } else {
                            // Parse or launch failures, such as no activity able to handle the
                            // URI, are caught and logged so a bad URL does not crash; the click
                            // then returns without trying the id.
                            try {
                                Uri uri = Uri.parse(banners.getJump_url());
                                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BookApplication.getInstance().getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                }
                // Reached only when the item has no jump URL: an item with a non-empty id opens
                // the details screen, and one without an id does nothing.
                if (CartoonBanner.this.banners != null && CartoonBanner.this.banners.size() > position) {
                    final Banners banners = CartoonBanner.this.banners.get(position);
                    final String id = banners.getId();
                    if (!TextUtils.isEmpty(id)) {
                        Navigator.startActivity(DetailsBaseActivity.class.getCanonicalName(), "id", id);
                    }
                }
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        updateIndex(0);
        if (null != banners && banners.size() > 0) {
            banner.setVisibility(View.VISIBLE);

            LayoutParams bunnerParams = (LayoutParams) banner.getLayoutParams();
            // 原图的长和宽
            int widthB = SettingsManager.getInstance().getBannerWidth(banners);
            int heightB = SettingsManager.getInstance().getBannerHeight(banners);
            // 原宽度为基准放大比例 = 现宽/原宽
            int width = ScreenUtil.getInstance().getScreenWidth();
            // The height keeps the source aspect ratio at full screen width; e.g. a 750x300 source
            // on a 1080 px wide screen gives 1080*300/750 = 432 px, with integer division
            // truncating any remainder.
            int height = (width * heightB) / widthB;
            bunnerParams.width = width;
            bunnerParams.height = height;
            banner.setLayoutParams(bunnerParams);

            // URLs are added in list order, so a click's position indexes the same item in
            // banners.
            List<String> images = new ArrayList<>();
            if (null != banners && banners.size() > 0) {
                for (Banners item : banners) {
                    images.add(item.getImg_url());
                }
            }

            banner.update(images);
        } else {
            // The old slides are replaced by an empty list before hiding, so no stale images
            // remain if the view is shown again.
            banner.setImages(new ArrayList<String>());
            banner.setVisibility(GONE);
        }
    }
}
