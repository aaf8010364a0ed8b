/*
 * Binds order beans to rows; each row's status index, from RecycleStatusModel, picks both the
 * status text and the button text. The adapter is the click listener of every row and button and
 * passes the view with its stored position on to the registered OnItemClickListener. Call setType
 * before setList, since binding reads type and only setList triggers a rebind.
 */
package com.drarozo.jhy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarozo.jhy.R;
import com.drarozo.jhy.entity.OrderBean;
import com.drarozo.jhy.model.RecycleStatusModel;
import com.drarozo.jhy.tools.CodeUtil;

import java.util.List;

/**
 * Order rows: name, price, status and an action button. type 1 = debt orders, 0 = delay orders.
 * Clicks report the row (relayout_itemIndent) or the button (tv_confirm_itemIndent) and the index.
 */
public class OrderRecyclerAdapter extends RecyclerView.Adapter<OrderRecyclerAdapter.OrderViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<OrderBean.BodyBean.ListBean> list;
    /**
     * 1 selects the debt order mapping; any other value, including the default 0, selects the
     * delay mapping.
     */
    private int type;
    private OnItemClickListener onItemClickListener;

    class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvStatus;
        private TextView tvConfirm;

        OrderViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name_itemIndent);
            tvPrice = itemView.findViewById(R.id.tv_price_itemIndent);
            tvStatus = itemView.findViewById(R.id.tv_status_itemIndent);
            tvConfirm = itemView.findViewById(R.id.tv_confirm_itemIndent);
        }
    }

    public OrderRecyclerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycler_indent, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        OrderBean.BodyBean.ListBean bean = list.get(position);
        int code = type == 1 ? RecycleStatusModel.getRecycleStatus(bean.getStatus(), bean.getLoadStatus())
                : RecycleStatusModel.getDelayRecycleStatus(bean.getStatus());
        holder.tvName.setText(bean.getName());
        holder.tvPrice.setText("¥" + CodeUtil.formatMoney(bean.getPrice()));
        // recycle_status and recycle_action are read with the same code, so their entries must
        // match index by index.
        holder.tvStatus.setText(mContext.getResources().getStringArray(R.array.recycle_status)[code]);
        holder.tvConfirm.setText(mContext.getResources().getStringArray(R.array.recycle_action)[code]);
        // The position is stored as a tag on both views because the shared onClick has no other
        // way to know the row.
        holder.itemView.setTag(position);
        holder.tvConfirm.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.tvConfirm.setOnClickListener(this);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setList(List<OrderBean.BodyBean.ListBean> list) {
        this.list = list;
        // notifyDataSetChanged rebinds every row, picking up a type set earlier.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setList, or with a null list, no rows are shown.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            // The tag is the position at the last binding; the cast unboxes the Integer set in
            // onBindViewHolder.
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }
}
