/*
 * Lists saved addresses in a RecyclerView, one row per entry with name, phone, the joined address
 * and a checkmark for the entry whose rank is 1. Each bind tags four clickable layouts with the
 * row position and points them at this adapter. Its onClick passes the tapped view and that
 * position to the registered OnItemClickListener. The receiver tells edit, delete, check and
 * whole-row taps apart by the view, since the tag only holds the index.
 */
package com.drarozo.jhy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarozo.jhy.R;
import com.drarozo.jhy.entity.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddressRecyclerAdapter extends RecyclerView.Adapter<AddressRecyclerAdapter.AddressViewHolder>implements View.OnClickListener{

    private Context context;
    private List<AddressBean.BodyBean> list;
    private OnItemClickListener onItemClickListener;

    /**
     * Holds the row's views, including the four layouts that act as click targets.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView phone;
        private TextView address;
        private ImageView imgCheck;
        private ImageView edit;
        private ImageView delete;

        private LinearLayout llayoutCheck;
        private LinearLayout llayoutDelete;
        private LinearLayout llayoutEdit;
        private LinearLayout llayout_itemAddress;
        public AddressViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name_addressItem);
            phone = itemView.findViewById(R.id.tv_phone_addressItem);
            address = itemView.findViewById(R.id.tv_address_addressItem);
            imgCheck = itemView.findViewById(R.id.imgCheck_itemAddress);
            edit = itemView.findViewById(R.id.img_edit_itemAddress);
            delete = itemView.findViewById(R.id.img_delete_itemAddress);

            llayoutCheck = itemView.findViewById(R.id.llayoutCheck_itemAddress);
            llayoutDelete = itemView.findViewById(R.id.llayout_delete_itemAddress);
            llayoutEdit = itemView.findViewById(R.id.llayout_edit_itemAddress);
            llayout_itemAddress = itemView.findViewById(R.id.llayout_itemAddress);
        }
    }

    public AddressRecyclerAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so getItemCount returns 0 until setList supplies data.
        list = new ArrayList<>();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_address, viewGroup, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder addressViewHolder, int i) {
        addressViewHolder.name.setText(list.get(i).getName());
        addressViewHolder.phone.setText(list.get(i).getPhone());
        // Province, city, region and street address are joined with single spaces; a null part
        // appears as the text "null" through string concatenation.
        addressViewHolder.address.setText(list.get(i).getProvince() + " " + list.get(i).getCity() + " " + list.get(i).getRegion() + " " + list.get(i).getAddress());
        // Only rank 1 gets the checked image and any other rank shows the unselected one. The
        // image is set on every bind so a recycled holder never keeps an old state.
        if (list.get(i).getRank() == 1) {
            addressViewHolder.imgCheck.setImageResource(R.drawable.checked);
        } else {
            addressViewHolder.imgCheck.setImageResource(R.drawable.btn_not_selected);
        }

        // Listeners and tags are set again on each bind because holders are recycled and the tag
        // must match the current position.
        addressViewHolder.llayoutEdit.setOnClickListener(this);
        addressViewHolder.llayoutEdit.setTag(i);
        addressViewHolder.llayoutDelete.setOnClickListener(this);
        addressViewHolder.llayoutDelete.setTag(i);
        addressViewHolder.llayoutCheck.setOnClickListener(this);
        addressViewHolder.llayoutCheck.setTag(i);
        addressViewHolder.llayout_itemAddress.setOnClickListener(this);
        addressViewHolder.llayout_itemAddress.setTag(i);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setList(List<AddressBean.BodyBean> list) {
        // Keeps the caller's list object and redraws every row; passing null leaves the adapter
        // with zero rows.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            // The tag is the Integer stored during binding, and the cast unboxes it into the
            // position handed to the listener.
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }
}
