/*
 * Shows a goods list whose adapter header holds an image carousel. Each time the page becomes
 * visible, the goods are requested. When they arrive, the RollPagerView is taken from the adapter
 * header, the carousel list and its adapter are created, and only then is the carousel requested,
 * whose reply refills `rollList` in place. Tapping a good opens its details with that bean, and
 * tapping a carousel item whose URL is not blank opens it in a web view with the item's name as
 * the title.
 */
package com.drarozo.jhy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.drarozo.jhy.R;
import com.drarozo.jhy.activity.GoodDetailsActivity;
import com.drarozo.jhy.activity.WebViewActivity;
import com.drarozo.jhy.adapter.GoodAdapter;
import com.drarozo.jhy.adapter.RollNormalAdapter;
import com.drarozo.jhy.base.BaseFragment;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.entity.CarouselItem;
import com.drarozo.jhy.entity.GoodBean;
import com.drarozo.jhy.server.SyncHelper;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private RecyclerView recyclerView;
    private GoodAdapter goodAdapter;
    private List<GoodBean.BodyBean.ListBean> goodList;

    private List<CarouselItem.BodyBean> rollList;
    private RollPagerView rollPagerView;
    private RollNormalAdapter rollNormalAdapter;

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.GET_GOODLIST_SUCCEED:
                GoodBean goodBean = (GoodBean) msg.obj;
                // Replaces the list so that click positions index the rows now shown.
                goodList = goodBean.getBody().getList();
                goodAdapter.setList(goodList);
                // Looked up after setList, and each goods reply builds a new carousel list and
                // adapter for this view.
                rollPagerView = goodAdapter.getHeader().findViewById(R.id.rollpagerview_repayment);
                initPageView();
                // The carousel is requested only after `initPageView` has created `rollList` and
                // its adapter, which GET_CAROUSEL_SUCCEED writes into.
                SyncHelper.getCarousel(handler);
                break;
            case HandlerConstant.GET_CAROUSEL_SUCCEED:
                // Cleared and refilled in place because it is the same list instance that was
                // passed to the carousel adapter, which is then notified.
                rollList.clear();
                List<CarouselItem.BodyBean> roll_list = (List<CarouselItem.BodyBean>) msg.obj;
                for (int i = 0; i < roll_list.size(); i++) {
                    rollList.add(roll_list.get(i));
                }
                rollNormalAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Goods are requested again each time the page becomes visible, before the superclass
        // handles the hint.
        if (isVisibleToUser) initData();
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initRecyclerView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view inflated in onCreate and ignores the inflater and container.
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setIsOpenFilter(false);
        // The request arguments are fixed, and the reply arrives as GET_GOODLIST_SUCCEED in
        // onHandleReceive.
        SyncHelper.getGoodList(handler, "", "1", "", "0", "");
    }

    private void initView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shop, null);
        recyclerView = view.findViewById(R.id.recycler_shopFragment);
    }

    private void initPageView() {
        rollList = new ArrayList<>();
        rollNormalAdapter = new RollNormalAdapter(getContext(), rollList);
        rollPagerView.setAdapter(rollNormalAdapter);
        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CarouselItem.BodyBean carouselItem = rollList.get(position);
                // Spaces are removed before the empty check, so a URL made only of spaces is
                // skipped; other whitespace is not removed.
                if (!carouselItem.getUrl().replace(" ", "").equals("")) {
                    turnToWebViewActivity(carouselItem.getUrl(), carouselItem.getName());
                }
            }
        });
    }

    private void initRecyclerView() {
        goodList = new ArrayList<>();
        goodAdapter = new GoodAdapter(getContext());
        recyclerView.setAdapter(goodAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        goodAdapter.setOnItemClickListener(new com.drarozo.jhy.adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), GoodDetailsActivity.class);
                intent.setType("normal");
                // The bean at the clicked position in `goodList` is sent to the details screen as
                // an extra.
                intent.putExtra("goodBean", goodList.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * 由轮播图点击跳转到WebViewActivity
     */
    private void turnToWebViewActivity(String url, String title) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
