/*
 * Searches goods by a keyword from the intent and shows the results in a two-column grid with
 * pull-to-refresh and load-more paging. mPage holds the page last requested, and getData always
 * asks for that page. The reply comes in through onHandleReceive, which compares mPage with the
 * reply's page count. Page 1 replaces the list or shows the empty layout, and later pages are
 * appended to the same list before it is handed back to SearchAdapter.
 */
package com.drarozo.jhy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.drarozo.jhy.R;
import com.drarozo.jhy.adapter.OnItemClickListener;
import com.drarozo.jhy.adapter.SearchAdapter;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.entity.GoodBean;
import com.drarozo.jhy.server.SyncHelper;
import com.drarozo.jhy.tools.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView recyclerView;
    private SearchAdapter searchAdapter;
    private List<GoodBean.BodyBean.ListBean> goodList;
    private SmartRefreshLayout refreshLayout;

    /**
     * Reset to 1 by refresh and raised by load-more before each request, and onHandleReceive uses
     * its current value to choose between replacing and appending.
     */
    private int mPage = 1; //列表当前页数
    private String keyWord;
    private LinearLayout nothingLayout;

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.GET_GOODLIST_SUCCEED: {  //获取商品列表 结果


                GoodBean goodBean = (GoodBean) msg.obj;

                // A page-1 reply closes the refresh animation, while a later page closes the
                // load-more animation.
                if (mPage == 1) {
                    refreshLayout.finishRefresh();

                    // Load-more is turned off once the last page arrives: with pages 3, only the
                    // reply for page 3 does this, and a reply with pages 0 never matches page 1.
                    if (mPage == goodBean.getBody().getPages()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // goodList now refers to the list from the response body, and later pages are
                    // appended into that same list.
                    goodList = goodBean.getBody().getList();
                    // An empty first page hides the grid and shows the empty-state layout, and the
                    // adapter is not updated; a later page 1 with goods shows the grid again.
                    if(goodList.size()==0){
                        recyclerView.setVisibility(View.GONE);
                        nothingLayout.setVisibility(View.VISIBLE);
                    }else{
                        recyclerView.setVisibility(View.VISIBLE);
                        nothingLayout.setVisibility(View.GONE);
                        searchAdapter.setList(goodList);

                    }

                } else {
                    refreshLayout.finishLoadMore();
                    if (mPage == goodBean.getBody().getPages()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // Appends rather than replaces, so the grid grows page by page until a refresh
                    // sets mPage back to 1.
                    goodList.addAll(goodBean.getBody().getList());
                    searchAdapter.setList(goodList);
                }

            }
            break;

            default:
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The keyword is the only search filter passed on by getData.
        keyWord = getIntent().getStringExtra("keyWord");

        initView();
        // The adapter and goodList have to exist before getData, because its reply writes to both.
        initRecyclerView();
        getData();

    }


    private void initView() {

        nothingLayout=findViewById(R.id.nothing_layout_search);

        recyclerView = findViewById(R.id.recycler_search);
        refreshLayout = findViewById(R.id.refreshLayout_search);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        initRefreshListener();

    }

    private void initRefreshListener() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                getData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request, so after page 1 the next load asks
                // for page 2.
                mPage++;
                getData();
            }
        });

    }

    /**
     * 获取商品列表
     */
    private void getData() {

        // The page number is sent as a string, and the other filter arguments are empty.
        SyncHelper.getGoodList(handler, "", "", keyWord, "", mPage + "");
    }


    private void initRecyclerView() {
        goodList = new ArrayList<>();
        searchAdapter = new SearchAdapter(this);
        recyclerView.setAdapter(searchAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 20, true));
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(SearchActivity.this, GoodDetailsActivity.class);
                intent.setType("normal");
                // Reads from goodList by the adapter position, which only matches because the
                // adapter is always given this same list through setList.
                intent.putExtra("goodBean", goodList.get(position));
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Back uses the normal back handling, which finishes this screen by default.
            case R.id.img_back_search:
                onBackPressed();
                break;

            default:
        }
    }


}
