/*
 * Adapts a list of InformationItem entries for a ListView, inflating the row layout id given to
 * the constructor. getView reuses a recycled row and its cached ViewHolder when one is passed in,
 * and fills only the title, a relative time and the content. notifyDataSetChanged also tells the
 * registered listener whether the list is empty. setOnItemClickListener must therefore run before
 * the first notify call, or the listener call throws.
 */
package com.drarozo.jhy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.TimeUtils;
import com.drarozo.jhy.R;
import com.drarozo.jhy.entity.InformationItem;

import java.util.ArrayList;

public class InformationListViewAdapter extends BaseAdapter {

    private Context context;
    private int resourceId;
    private ArrayList<InformationItem> list;
    private OnItemClickListener listener;

    /**
     * The list is kept by reference and must not be null, since getCount calls size() on it
     * directly.
     */
    public InformationListViewAdapter(Context context, int resourceId, ArrayList<InformationItem> list) {
        this.context = context;
        this.resourceId = resourceId;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once, with the holder stored as
        // the view's tag. A recycled convertView returns that holder from its tag without further
        // lookups.
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_ attributes in the row layout
            // are not applied against the list.
            view = LayoutInflater.from(context).inflate(resourceId, null);
            viewHolder = new ViewHolder();

            viewHolder.actionLayout = view.findViewById(R.id.action_layout);
            viewHolder.typeImageView = view.findViewById(R.id.type_imageview);
            viewHolder.typeTextView = view.findViewById(R.id.type_textview);
            viewHolder.dateTextView = view.findViewById(R.id.date_textview);
            viewHolder.contentTextView = view.findViewById(R.id.content_textview);
            viewHolder.authenticationTextView = view.findViewById(R.id.authentication_textview);
            viewHolder.reauthenticationTextView = view.findViewById(R.id.reauthentication_textview);
            viewHolder.repaymentTextView = view.findViewById(R.id.repayment_textview);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.typeTextView.setText(list.get(position).getTitle());
        // The item's date is rendered relative to the current time by the utility library's
        // TimeUtils.
        viewHolder.dateTextView.setText(TimeUtils.getFriendlyTimeSpanByNow(list.get(position).getDate()));
        viewHolder.contentTextView.setText(list.get(position).getContent());

        return view;
    }

    class ViewHolder {
        LinearLayout actionLayout;
        ImageView typeImageView;
        TextView typeTextView;
        TextView dateTextView;
        TextView contentTextView;
        TextView authenticationTextView;
        TextView reauthenticationTextView;
        TextView repaymentTextView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        listener.onNothing(list.size() == 0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row actions, each given the position and item, plus onNothing, whose flag is
     * true when the list is empty.
     */
    public interface OnItemClickListener {
        void onAuthenticationClick(int position, InformationItem item);

        void onReauthenticationClick(int position, InformationItem item);

        void onRepaymentClick(int position, InformationItem item);

        void onNothing(boolean key);
    }
}
