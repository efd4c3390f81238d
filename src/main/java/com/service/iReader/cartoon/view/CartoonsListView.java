package com.service.iReader.cartoon.view;

import android.BasePresenter;
import android.Navigator;
import android.SettingsManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.service.iReader.R;
import com.service.iReader.cartoon.activity.DetailsBaseActivity;
import com.service.iReader.cartoon.bean.CartoonIndex;
import com.service.iReader.cartoon.bean.CartoonItem;
import com.service.iReader.model.AppLinerLayoutManager;

import java.util.List;

/**
 * A home-page section laid out vertically: title, "more" button and the section's books, bound
 * the way CartoonsHorizontal binds its row. Subclasses pick the adapter, and may give another
 * layout manager than the vertical list and another layout with the same views.
 */
public abstract class CartoonsListView<A extends BaseQuickAdapter> extends BaseCartoonView<A, BasePresenter> {

    public CartoonsListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_cartoons_vertical;
    }

    public abstract A createAdapter(List<CartoonItem> books);

    public RecyclerView.LayoutManager createLayoutManager() {
        return new AppLinerLayoutManager(getContext(), AppLinerLayoutManager.VERTICAL, false);
    }

    public void setBooks(CartoonIndex book) {
        if (null == book) {
            return;
        }
        // Read by openRecommends.
        type = book.getType();
        TextView moreView = findViewById(R.id.item_btn_more);
        moreView.setText(SettingsManager.getInstance().getTextConfig().getLocker_more2());
        final TextView nameView = findViewById(R.id.item_name);
        nameView.setText(TextUtils.isEmpty(book.getTitle()) ? SettingsManager.getInstance().getTextConfig().getHot_title()
                : SettingsManager.getInstance().formatText(book.getTitle()));

        RecyclerView recyclerView = findViewById(R.id.item_recycler_view);
        // The section sits inside the home list, which does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter(book.getList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() instanceof CartoonItem) {
                    openBook((CartoonItem) view.getTag());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecommends(nameView.getText().toString());
            }
        });
        moreView.setVisibility("1".equals(book.getIs_more()) ? VISIBLE : GONE);
    }

    /** The jump url wins over the details page. */
    public void openBook(CartoonItem item) {
        if (!TextUtils.isEmpty(item.getJump_url())) {
            Navigator.openUrl(item.getJump_url());
            return;
        }
        Intent intent = new Intent(getContext(), DetailsBaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", item.getId());
        intent.putExtra("cover", item.getCover());
        getContext().startActivity(intent);
    }
}
