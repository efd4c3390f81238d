/*
 * Binds the user's followed cartoons as book cells with a fixed computed height, a VIP or normal
 * status icon, a title and a cover. Each CartoonItem is stored as the row's tag so click handlers
 * can read it.
 */
package com.service.iReader.cartoon.adapter;

import android.ImageLoader;
import android.RoundOutlineProvider;
import android.ScreenUtil;
import android.UserManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.service.iReader.R;
import com.service.iReader.cartoon.bean.CartoonItem;

import java.util.List;

/**
 * @Description 我的书籍
 */
public class CartoonFollowAdapter extends BaseQuickAdapter<CartoonItem, BaseViewHolder> {

    /**
     * Cell height from the screen width: a 1080 px screen with 76 dp = 228 px gives (1080 - 228) /
     * 3 = 284, then 284 * 140 / 100 = 397 after integer division.
     */
    public final int itemHeight;

    public CartoonFollowAdapter(@Nullable List<CartoonItem> data) {
        super(R.layout.item_cartoon_item_follow, data);
        itemHeight = (ScreenUtil.getInstance().getScreenWidth() - ScreenUtil.getInstance().dpToPx(76)) / 3 *140/100;
    }

    @Override
    public void convert(BaseViewHolder helper,CartoonItem item) {
        if(null != item){
            helper.itemView.setTag(item);
            ImageView iconStatus = helper.getView(R.id.item_book_status);
            // The icon reflects the VIP flag at the moment of binding.
            iconStatus.setImageResource(UserManager.getInstance().isVip() ?R.drawable.status_hfsmm_phwvm_vip:R.drawable.status_gdkzqs_wmxaim_noimal);
            View groupView = helper.getView(R.id.item_book_group);
            groupView.getLayoutParams().height = itemHeight;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                groupView.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(3)));
            }
            helper.setText(R.id.item_book_title,item.getTitle());
            ImageView iconView = helper.getView(R.id.item_book_cover);
            // The cover first gets the VIP-dependent drawable, and then the cover URL is handed to
            // ImageLoader.
            iconView.setImageResource(!UserManager.getInstance().isVip() ?R.drawable.status_gdkzqs_wmxaim_noimal:R.drawable.status_hfsmm_phwvm_vip);
            ImageLoader.getInstance().displayImage(iconView, item.getCover());
        }
    }
}
