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

/**
 * Search results, no header: the click position is the list index.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.GoodViewHolder> implements View.OnClickListener {
    private Context context;
    private List<GoodBean.BodyBean.ListBean> list;
    private OnItemClickListener onItemClickListener;

    class GoodViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView price;

        GoodViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_itemGood);
            name = itemView.findViewById(R.id.tv_name_itemGood);
            price = itemView.findViewById(R.id.tv_price_itemGood);
        }
    }

    public SearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public GoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_main, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodViewHolder holder, int position) {
        GoodBean.BodyBean.ListBean good = list.get(position);
        holder.name.setText(good.getName());
        holder.price.setText("¥" + CodeUtil.formatMoney(good.getPrice()));
        if (good.getImages() != null) {
            GlideHelper.setImg(good.getImages().split(",")[0], holder.img);
        }
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
    }

    public void setList(List<GoodBean.BodyBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }
}
