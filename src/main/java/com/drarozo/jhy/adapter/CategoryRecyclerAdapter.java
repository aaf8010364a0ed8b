/*
 * Shows goods in a RecyclerView, each row with a name, a yen price formatted by CodeUtil and the
 * first of its images loaded through GlideHelper. The list is null until setList is called, so no
 * rows appear before then. Row clicks come back to this adapter, which forwards the view and the
 * tagged position to the OnItemClickListener if one is set.
 */
package com.drarozo.jhy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarozo.jhy.R;
import com.drarozo.jhy.entity.GoodBean;
import com.drarozo.jhy.tools.CodeUtil;
import com.drarozo.jhy.tools.GlideHelper;

import java.util.List;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.CategoryViewHolder >implements View.OnClickListener {
    private Context mContext;
    private List<GoodBean.BodyBean.ListBean> list;
    private OnItemClickListener onItemClickListener;

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView tvGoodName;
        private TextView tvGoodPrice;
        private ImageView imageView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            tvGoodName = itemView.findViewById(R.id.tv_name_itemGood);
            tvGoodPrice = itemView.findViewById(R.id.tv_price_itemGood);
            imageView = itemView.findViewById(R.id.img_itemGood);
        }
    }

    public CategoryRecyclerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_main, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.tvGoodName.setText(list.get(position).getName());
        // The price text is the yen sign followed by whatever CodeUtil.formatMoney returns for the
        // item's price.
        holder.tvGoodPrice.setText("¥" + CodeUtil.formatMoney(list.get(position).getPrice()));
        // images holds comma-separated entries and only the first is loaded, so "a.jpg,b.jpg"
        // loads "a.jpg"; when images is null no load is started.
        if (list.get(position).getImages() != null) {
            GlideHelper.setImg(list.get(position).getImages().split(",")[0], holder.imageView);
        }
        holder.itemView.setOnClickListener(this);
        // The adapter position is stored as the tag so onClick can report which row was tapped.
        holder.itemView.setTag(position);
    }

    public void setList(List<GoodBean.BodyBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while no listener is registered.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }
}
