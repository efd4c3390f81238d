package com.service.iReader.cartoon.adapter;

import android.ImageLoader;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.service.iReader.R;
import com.service.iReader.cartoon.bean.CartoonItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers of the home header's cover flow. Each item's tag is its book; a click passes the item
 * view to the listener.
 */
public class CartoonCoverAdapter extends RecyclerView.Adapter<CartoonCoverAdapter.CoverHolder> {
    public final Context context;
    public List<CartoonItem> data = new ArrayList<>();
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long itemId);
    }

    public static class CoverHolder extends RecyclerView.ViewHolder {
        public final ImageView coverView;

        public CoverHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.item_book_cover);
        }
    }

    public CartoonCoverAdapter(Context context) {
        this.context = context;
    }

    /** Null means no covers. */
    public void setNewData(List<CartoonItem> list) {
        data = list == null ? new ArrayList<CartoonItem>() : list;
        notifyDataSetChanged();
    }

    public List<CartoonItem> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CoverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final CoverHolder holder = new CoverHolder(LayoutInflater.from(context).inflate(R.layout.item_cartoon_cover, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, position, holder.getItemId());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CoverHolder holder, int position) {
        CartoonItem item = data.get(position);
        holder.itemView.setTag(item);
        ImageLoader.getInstance().displayImage(holder.coverView, item == null ? null : item.getCover());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
