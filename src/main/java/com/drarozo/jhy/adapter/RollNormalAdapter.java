/*
 * Builds a new full-size, center-cropped ImageView for each page and loads the item's img into it
 * through GlideHelper. The page count follows the size of the held list.
 */
package com.drarozo.jhy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarozo.jhy.entity.CarouselItem;
import com.drarozo.jhy.tools.GlideHelper;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

/**
 * Carousel pages: one picture per item. Keeps the caller's list, which the caller refills and then
 * notifies.
 */
public class RollNormalAdapter extends StaticPagerAdapter {
    private Context context;
    private List<CarouselItem.BodyBean> list;

    public RollNormalAdapter(Context context, List<CarouselItem.BodyBean> list) {
        this.context = context;
        // Only the reference is stored; if the caller swaps in another list object, this adapter
        // keeps the old one.
        this.list = list;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GlideHelper.setImg(list.get(position).getImg(), view);
        return view;
    }

    @Override
    public int getCount() {
        // An empty list gives no pages.
        return list.size();
    }
}
