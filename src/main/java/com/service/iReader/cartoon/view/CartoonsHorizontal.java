/*
 * Shows a titled horizontal row of cartoon covers built from one index section. setBooks fills the
 * title, the "more" button text and a horizontally scrolling list. It also records the section
 * type, which openRecommends passes to the recommendations screen. Each cover click opens its jump
 * URL or else the details screen. The "more" button opens recommendations with the title shown at
 * click time, and it is visible only when the section's more flag is "1".
 */
package com.service.iReader.cartoon.view;

import android.BasePresenter;
import android.content.Context;
import android.content.Intent;
import android.Navigator;
import android.SettingsManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.service.iReader.R;
import com.service.iReader.cartoon.activity.DetailsBaseActivity;
import com.service.iReader.cartoon.adapter.CartoonsHorizontalAdapter;
import com.service.iReader.cartoon.bean.CartoonIndex;
import com.service.iReader.cartoon.bean.CartoonItem;
import com.service.iReader.model.AppLinerLayoutManager;

public class CartoonsHorizontal extends BaseCartoonView<CartoonsHorizontalAdapter, BasePresenter> {
    public CartoonsHorizontal(Context context) {
        this(context, null);
    }

    public CartoonsHorizontal(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonsHorizontal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_cartoon_column_hor;
    }

    public void setBooks(CartoonIndex book) {
        // A null section leaves the row untouched.
        if (null == book) {
            return;
        }
        // Stored in the inherited field so that openRecommends sends it along as "type".
        type = book.getType();
        final TextView moreView = findViewById(R.id.item_btn_more);
        moreView.setText(SettingsManager.getInstance().getTextConfig().getLocker_more2());

        final TextView nameView = findViewById(R.id.item_name);
        // An empty title falls back to the configured hot title, and a non-empty one goes through
        // formatText.
        nameView.setText(TextUtils.isEmpty(book.getTitle()) ? SettingsManager.getInstance().getTextConfig().getHot_title() : SettingsManager.getInstance()
                .formatText(book.getTitle()));
        RecyclerView recyclerView = findViewById(R.id.item_recycler_view);
        recyclerView.setLayoutManager(new AppLinerLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // A new adapter and layout manager are made on every call, replacing any list from an
        // earlier call.
        BaseQuickAdapter<CartoonItem, BaseViewHolder> adapter = new CartoonsHorizontalAdapter(book.getList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() != null && view.getTag() instanceof CartoonItem) {
                    CartoonItem item = (CartoonItem) view.getTag();
                    // A jump URL wins; otherwise the details screen opens with the item's id and
                    // cover, with no check that the id is non-empty.
                    if (!TextUtils.isEmpty(item.getJump_url())) {
                        Navigator.openUrl(item.getJump_url());
                        return;
                    }
                    final Intent intent = new Intent(getContext(), DetailsBaseActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("cover", item.getCover());
                    getContext().startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is read again from the view at click time, so it matches what is
                // displayed, including the fallback title.
                TextView nameView = findViewById(R.id.item_name);
                openRecommends(nameView.getText().toString());
            }
        });
        // Only the value "1" shows the button; any other value, including null, hides it.
        moreView.setVisibility("1".equals(book.getIs_more()) ? VISIBLE : GONE);
    }


}
