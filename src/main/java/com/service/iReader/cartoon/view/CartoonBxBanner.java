/*
 * Gives the same carousel behaviour as the plain banner, with a title bar added: as each page is
 * selected, the bar shows the app name for items of type "1" and is hidden for all others.
 * setNewData stores the list that both the click listener and the page listener read. It then sets
 * timing and sizing and loads the image URLs in list order. A click opens only the item's jump
 * URL, either in the app or through the system, and items without one do nothing. A null or empty
 * list clears the images and hides the carousel.
 */
package com.service.iReader.cartoon.view;

import android.AppInfo;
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
import android.widget.TextView;

import com.service.iReader.BookApplication;
import com.service.iReader.R;
import com.service.iReader.cartoon.bean.Banners;
import com.service.iReader.model.BannerImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class CartoonBxBanner extends LinearLayout {
    public final Banner banner;
    public List<Banners> banners;
    public TextView titleView;
    public View titleLayout;

    public CartoonBxBanner(Context context) {
        this(context, null);
    }

    public CartoonBxBanner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonBxBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_cartoon_bx_banner, this);
        banner = findViewById(R.id.view_index_banner);
    }

    private void updateTitle(int position) {
        // Does nothing when the list is null or the position is out of range, so the title bar
        // keeps its previous state.
        if (null != banners
                && banners.size() > position) {
            // The title views are looked up on first use and cached in the fields for later page
            // changes.
            if (null == titleView) {
                titleView = findViewById(R.id.view_app_name);
            }
            if (null == titleLayout) {
                titleLayout = findViewById(R.id.app_name_layout);
            }
            // Only type "1" items show the title bar with the app name; all others clear the
            // text and hide the bar.
            if ("1".equals(banners.get(position).getType())) {
                titleView.setText(AppInfo.getInstance().getAppName());
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleView.setText("");
                titleLayout.setVisibility(View.GONE);
            }

        }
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
        if (banner == null) {
            return;
        }
        this.banners = banners;
        banner.setVisibility(VISIBLE);
        banner.setBannerAnimation(Transformer.Default);
        banner.setImageLoader(new BannerImageLoader()).setDelayTime(5000);
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                MobclickAgent.onEvent(BookApplication.getInstance().getContext(), "click_banner");
                // The size check ignores a click position past the end of the current list, and
                // also covers a null list.
                if (CartoonBxBanner.this.banners != null && CartoonBxBanner.this.banners.size() > position) {
                    final Banners banners = CartoonBxBanner.this.banners.get(position);
                    if (!TextUtils.isEmpty(banners.getJump_url())) {
                        // URLs with the Navigator.APP_URL_PREFIX prefix are handled inside the app; anything else goes
                        // to the system as an ACTION_VIEW intent.
                        if (banners.getJump_url().startsWith(Navigator.APP_URL_PREFIX)) {
                            Navigator.openUrl(banners.getJump_url());
                            return;
                        } else {
                            // Parse or launch failures are logged rather than thrown; unlike the
                            // plain banner, there is no fallback to a details screen by id, so
                            // items without a jump URL are not clickable.
                            try {
                                Uri uri = Uri.parse(banners.getJump_url());
                                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BookApplication.getInstance().getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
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
                updateTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The first item's title state is applied right away, because the page listener reports
        // only later selections, not the starting page.
        updateTitle(0);
        if (null != banners && banners.size() > 0) {
            banner.setVisibility(View.VISIBLE);

            LayoutParams bunnerParams = (LayoutParams) banner.getLayoutParams();
            // 原图的长和宽
            int widthB = SettingsManager.getInstance().getBannerWidth(banners);
            int heightB = SettingsManager.getInstance().getBannerHeight(banners);
            // 原宽度为基准放大比例 = 现宽/原宽
            int width = ScreenUtil.getInstance().getScreenWidth();
            // The height keeps the source aspect ratio at full screen width; e.g. a 750x300 source
            // on a 1080 px screen gives 432 px.
            int height = (width * heightB) / widthB;
            bunnerParams.width = width;
            bunnerParams.height = height;
            banner.setLayoutParams(bunnerParams);

            List<String> images = new ArrayList<>();
            if (null != banners && banners.size() > 0) {
                for (Banners item : banners) {
                    images.add(item.getImg_url());
                }
            }

            banner.update(images);
        } else {
            // The old slides are cleared before hiding, so nothing stale shows if the view becomes
            // visible again.
            banner.setImages(new ArrayList<String>());
            banner.setVisibility(GONE);
        }
    }
}
