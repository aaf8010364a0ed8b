/*
 * Backs the home screen's RecyclerView: position 0 is a header built from header_home and every
 * later position is a goods row. getItemViewType picks the type from the position, and
 * onCreateViewHolder inflates the layout for that type and keeps the header view for getHeader.
 * onBindViewHolder fills goods rows from list index position - 1. The tag on each goods row is
 * that list index, which onClick passes on to the OnItemClickListener.
 */
package com.drarozo.jhy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarozo.jhy.R;
import com.drarozo.jhy.entity.GoodBean;
import com.drarozo.jhy.tools.CodeUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Type codes; getItemViewType yields HEADER only for position 0 and NORMAL for every other
     * position.
     */
    private static final int NORMAL = 1;
    private static final int HEADER = 2;

    private int type = NORMAL;

    private Context context;
    private List<GoodBean.BodyBean.ListBean> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Last inflated header view, assigned in onCreateViewHolder; it is null before the header row
     * exists.
     */
    private View header;

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class GoodViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView price;
        public GoodViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_itemGood);
            name = itemView.findViewById(R.id.tv_name_itemGood);
            price = itemView.findViewById(R.id.tv_price_itemGood);
        }
    }

    public HomeAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType returns only the two known codes, so vh is not left null for any
        // position.
        RecyclerView.ViewHolder vh = null;
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_main, viewGroup, false);
            vh = new GoodViewHolder(view);
        } else if (viewType == HEADER) {
            header = LayoutInflater.from(context).inflate(R.layout.header_home, viewGroup, false);
            vh = new HeaderViewHolder(header);
        }
        return vh;
    }

    /**
     * Gives callers the header view to fill in; it is null until the RecyclerView has created the
     * header holder.
     */
    public View getHeader() {
        return header;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the only header. onBindViewHolder checks the holder's own type, since
        // this field holds whichever position was asked for last.
        if (position == 0) {
            type = HEADER;
        } else {
            type = NORMAL;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == NORMAL) {
            GoodViewHolder vh = (GoodViewHolder) holder;
            // The header takes adapter position 0, so goods shift by one: adapter position 1 shows
            // list index 0.
            if (list.get(position - 1).getImages() != null) {
                String[] img = list.get(position - 1).getImages().split(",");
                // Picasso loads just the first entry of the comma-separated images string into the
                // row's image view.
                Picasso.with(context).load(img[0]).into(vh.img);
            }

            vh.name.setText(list.get(position - 1).getName());
            vh.price.setText("¥" + CodeUtil.formatMoney(list.get(position - 1).getPrice()));
            vh.itemView.setOnClickListener(this);
            // Tags hold list indexes, so a tap on adapter position 4 reports index 3.
            vh.itemView.setTag(position - 1);
        } else if (holder.getItemViewType() == HEADER) {
            // No click listener is set on the header, so onClick never reads this tag.
            holder.itemView.setTag(position);
        }
    }

    public void setList(List<GoodBean.BodyBean.ListBean> list) {
        // Keeps the passed list and refreshes all rows; a null list leaves only the header.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header, so 4 goods give 5 rows. A null list returns
        // 1, so only the header shows.
        return list == null ? 1 : list.size() + 1;
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }
}
