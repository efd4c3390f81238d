/*
 * Renders the cartoon home index as a multi-type list. Each CartoonIndex row's item type picks
 * both its layout, registered in the constructor, and its bind method, chosen in convert. Book
 * sections hand the whole row to one of four custom views, and banners pass their banner list to
 * CartoonBanner. Stream ads are configured from the global stream ad config, and one type turns
 * the whole row into a link built from the app's own scheme.
 */
package com.service.iReader.cartoon.adapter;

import android.AdConfigManager;
import android.Navigator;
import android.ScreenUtil;
import android.SettingsManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.service.iReader.R;
import com.service.iReader.cartoon.bean.CartoonIndex;
import com.service.iReader.cartoon.view.CartoonBanner;
import com.service.iReader.cartoon.view.CartoonsHorizontal;
import com.service.iReader.cartoon.view.CartoonsVertical;
import com.service.iReader.cartoon.view.CartoonsVerticalBig;
import com.service.iReader.cartoon.view.CartoonsVerticalGrid;
import com.service.iReader.mob.bean.PostConfig;
import com.service.iReader.mob.photo.ExpressAdView;

import java.util.List;

/**
 * @Description 首页推荐列表适配器
 */
public class CartoonAdapter extends BaseMultiItemQuickAdapter<CartoonIndex, BaseViewHolder> {

    public CartoonAdapter(List<CartoonIndex> data) {
        super(data);
        // DATA_ITEM_UNKNOWN has a layout but no case in convert, so its rows are inflated and
        // nothing is bound to them.
        addItemType(CartoonIndex.DATA_ITEM_UNKNOWN, R.layout.item_recyler_unkonwn);
        addItemType(CartoonIndex.DATA_ITEM_HOR, R.layout.item_cartoon_list_hor);
        addItemType(CartoonIndex.DATA_ITEM_VER2, R.layout.item_cartoon_list_ver2);
        addItemType(CartoonIndex.DATA_ITEM_VER1, R.layout.item_cartoon_list_ver1);
        addItemType(CartoonIndex.DATA_ITEM_VER_BIG, R.layout.item_cartoon_ver_big);
        addItemType(CartoonIndex.DATA_ITEM_AD, R.layout.item_index_adv);
        addItemType(CartoonIndex.DATA_ITEM_NATIVE, R.layout.item_adv_express);
        addItemType(CartoonIndex.DATA_ITEM_BANNER, R.layout.item_cartoon_banner);
        addItemType(CartoonIndex.DATA_ITEM_BIXUE, R.layout.item_cartoon_bixue);
    }

    /**
     * The custom view receives the whole index row and binds its books itself; the vertical, big
     * and grid variants below work the same way.
     */
    private void bindHorizontalBooks(BaseViewHolder holder, CartoonIndex item){
        CartoonsHorizontal view = holder.getView(R.id.item_books);
        view.setBooks(item);
    }

    private void bindExpressAd(BaseViewHolder holder, CartoonIndex item){
        // The ad is configured and loaded only when a stream config exists and its ad code is
        // non-empty; otherwise the ad view is left untouched.
        if(null != item){
            ExpressAdView adView = holder.getView(R.id.express_ad);
            PostConfig postConfig = AdConfigManager.getInstance().getStreamConfig();
            if(postConfig !=null && !TextUtils.isEmpty(postConfig.getAd_code())){
                // The ad width is the content width less 32, so a content width of 1080 gives an
                // ad 1048 wide.
                float screenWidth = ScreenUtil.getInstance().getContentWidth() - 32.0F;
                adView.setAdWidth(screenWidth);
                adView.setAdType(postConfig.getAd_type());
                adView.setAdSource(postConfig.getAd_source());
                adView.setAdPost(postConfig.getAd_code());
                adView.loadAd();
            }
        }
    }

    private void bindIndexAd(BaseViewHolder holder, CartoonIndex item){
    }

    private void bindBanners(BaseViewHolder holder, CartoonIndex item){
        CartoonBanner banner = holder.getView(R.id.item_banners);
        // Only the row's banner list is passed to the banner view.
        banner.setNewData(item.getBanners());
    }

    private void bindJumpItem(BaseViewHolder holder, CartoonIndex item){
        // The whole row becomes the click target. It opens a URL built from the configured app
        // scheme plus a fixed jump path, and the row's own data is not used.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openUrl(SettingsManager.getInstance().getAppConfig().getScheme()+ "://jump?type=102");
            }
        });
    }

    private void bindVerticalBooks(BaseViewHolder holder, CartoonIndex item){
        CartoonsVertical view = holder.getView(R.id.item_books);
        view.setBooks(item);
    }

    private void bindVerticalBigBooks(BaseViewHolder holder, CartoonIndex item){
        CartoonsVerticalBig view = holder.getView(R.id.item_books);
        view.setBooks(item);
    }

    private void bindGridBooks(BaseViewHolder holder, CartoonIndex item){
        CartoonsVerticalGrid view = holder.getView(R.id.item_books);
        view.setBooks(item);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonIndex item) {
        // Null rows are skipped so that no bind method receives null.
        if(null == item){ return;}
        // A type without a case here, DATA_ITEM_UNKNOWN among them, binds nothing; DATA_ITEM_AD
        // goes to bindIndexAd, whose body is empty.
        switch (item.getItemType()){
            case CartoonIndex.DATA_ITEM_HOR:
                bindHorizontalBooks(helper, item);
                break;
            case CartoonIndex.DATA_ITEM_AD:
                bindIndexAd(helper, item);
                break;
            case CartoonIndex.DATA_ITEM_VER2:
                bindGridBooks(helper, item);
                break;
            case CartoonIndex.DATA_ITEM_BANNER:
                bindBanners(helper, item);
                break;
            case CartoonIndex.DATA_ITEM_VER1:
                bindVerticalBooks(helper, item);
                break;
            case CartoonIndex.DATA_ITEM_VER_BIG:
                bindVerticalBigBooks(helper, item);
                break;
            case CartoonIndex.DATA_ITEM_NATIVE:
                bindExpressAd(helper, item);
                break;
            case CartoonIndex.DATA_ITEM_BIXUE:
                bindJumpItem(helper, item);
                break;
        }
    }

    public void onRelease(){

    }

    public void onDetached(){

    }
}
