/*
 * Lays out category results as a grid in which book rows take one span and every other row type
 * takes three, provided the RecyclerView uses AppGridLayoutManager. Book rows get a precomputed
 * height, a VIP or normal status icon, a title, a category name resolved through CategoryManager,
 * and a cover. Express ad rows load a stream ad from the global config, and plain ad rows bind
 * nothing.
 */
package com.service.iReader.cartoon.adapter;

import android.AdConfigManager;
import android.CategoryManager;
import android.ImageLoader;
import android.RoundOutlineProvider;
import android.ScreenUtil;
import android.UserManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.service.iReader.R;
import com.service.iReader.cartoon.bean.CartoonItem;
import com.service.iReader.mob.bean.PostConfig;
import com.service.iReader.mob.photo.ExpressAdView;
import com.service.iReader.model.AppGridLayoutManager;

import java.util.List;

/**
 * @Description 分类列表适配器
 */
public class CartoonClassAdapter extends BaseMultiItemQuickAdapter<CartoonItem, BaseViewHolder> {
    /**
     * Height of the cover group in book rows, computed once from the screen width: a 1080 px
     * screen with 39 dp = 117 px gives (1080 - 117) / 3 = 321, then 321 * 150 / 112 = 429 after
     * integer division.
     */
    public final int itemHeight;

    public CartoonClassAdapter(@Nullable List<CartoonItem> data) {
        super(data);
        itemHeight = (ScreenUtil.getInstance().getScreenWidth() - ScreenUtil.getInstance().dpToPx(39)) / 3 *150/112;
        addItemType(CartoonItem.DATA_ITEM_UNKNOWN, R.layout.item_recyler_unkonwn);
        addItemType(CartoonItem.DATA_ITEM_BOOK, R.layout.item_cartoon_item_class);
        addItemType(CartoonItem.DATA_ITEM_AD, R.layout.item_adv);
        addItemType(CartoonItem.DATA_ITEM_NATIVE, R.layout.item_adv_express);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Span sizes are installed only for AppGridLayoutManager. The layout manager must be set
        // before the adapter is attached, or no lookup is installed.
        if(null != layoutManager && layoutManager instanceof AppGridLayoutManager){
            AppGridLayoutManager gridLayoutManager = (AppGridLayoutManager)layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = CartoonClassAdapter.this.getItemViewType(position);
                    // Every type other than a book, unknown and ad rows included, takes 3 spans.
                    return viewType == CartoonItem.DATA_ITEM_BOOK ?1:3;
                }
            });
        }
    }

    /**
     * 绑定书籍内容
     * @param holder 列表项
     * @param item 数据
     */
    private void bindBookItem(BaseViewHolder holder,CartoonItem item){
        if(null != item){
            holder.itemView.setTag(item);
            ImageView iconStatus = holder.getView(R.id.item_book_status);
            // The status icon follows the user's VIP flag at the moment of binding, so it changes
            // only when rows are bound again.
            iconStatus.setImageResource(UserManager.getInstance().isVip() ?R.drawable.status_hfsmm_phwvm_vip:R.drawable.status_gdkzqs_wmxaim_noimal);
            View groupView = holder.getView(R.id.item_book_group);
            groupView.getLayoutParams().height = itemHeight;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                groupView.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(3)));
            }
            holder.setText(R.id.item_book_title,item.getTitle())
                    .setText(R.id.item_book_category, CategoryManager.getInstance().getCategoryName(item.getCategory()));
            ImageView iconView = holder.getView(R.id.item_book_cover);
            // The cover first gets the same VIP-dependent drawable, and then the cover URL is
            // passed to displayImage.
            iconView.setImageResource(!UserManager.getInstance().isVip()?R.drawable.status_gdkzqs_wmxaim_noimal:R.drawable.status_hfsmm_phwvm_vip);
            ImageLoader.getInstance().displayImage(iconView, item.getCover());
        }
    }

    /**
     * 广告条目，无需绑定
     * @param holder 列表项
     * @param item 数据
     */
    private void bindAdvItem(BaseViewHolder holder,CartoonItem item){

    }

    /**
     * 绑定穿插广告
     * @param holder 列表项
     * @param item 数据
     */
    private void bindExpressAd(BaseViewHolder holder,CartoonItem item){
        if(null != item){
            ExpressAdView adView = holder.getView(R.id.express_ad);
            PostConfig postConfig = AdConfigManager.getInstance().getStreamConfig();
            // Nothing is loaded when there is no stream config or its ad code is empty.
            if(postConfig !=null && !TextUtils.isEmpty(postConfig.getAd_code())){
                // The ad width is the content width less 32.
                float screenWidth = ScreenUtil.getInstance().getContentWidth() - 32.0F;
                adView.setAdWidth(screenWidth);
                adView.setAdType(postConfig.getAd_type());
                adView.setAdSource(postConfig.getAd_source());
                adView.setAdPost(postConfig.getAd_code());
                adView.loadAd();
            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonItem item) {
        if(item == null){
            return;
        }
        switch (item.getItemType()){
            case CartoonItem.DATA_ITEM_BOOK:
                bindBookItem(helper, item);
                break;
            case CartoonItem.DATA_ITEM_AD:
                bindAdvItem(helper, item);
                break;
            case CartoonItem.DATA_ITEM_NATIVE:
                bindExpressAd(helper, item);
                break;
        }
    }
}
