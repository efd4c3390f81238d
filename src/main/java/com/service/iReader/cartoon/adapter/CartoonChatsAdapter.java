/*
 * Binds chat message rows. The name and the content both pass through SettingsManager's formatters
 * before display, and the time string is shown as given. The avatar is loaded into an image view
 * that gets a 4 dp rounded outline on API 21 and up.
 */
package com.service.iReader.cartoon.adapter;

import android.ImageLoader;
import android.RoundOutlineProvider;
import android.ScreenUtil;
import android.SettingsManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.service.iReader.R;
import com.service.iReader.cartoon.bean.Chat;

import java.util.List;

/**
 * @Description 聊天消息列表适配器
 */
public class CartoonChatsAdapter extends BaseQuickAdapter<Chat, BaseViewHolder> {
    public CartoonChatsAdapter(@Nullable List<Chat> data) {
        super(R.layout.item_cartoon_chats, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Chat item) {
        if(null == item){return;}
        helper.setText(R.id.item_chat_nickname, SettingsManager.getInstance().formatNickname(item.getName()))
                .setText(R.id.item_chat_time, item.getTime())
                .setText(R.id.item_chat_content,SettingsManager.getInstance().formatContent(item.getContent()));
        ImageView iconCover = helper.getView(R.id.item_chat_avatar);
        // Outline providers exist only from Lollipop, so on older versions this step is skipped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            iconCover.setOutlineProvider(new RoundOutlineProvider(ScreenUtil.getInstance().dpToPx(4)));
        }
        ImageLoader.getInstance().displayImage(iconCover, item.getAvatar());
    }
}
