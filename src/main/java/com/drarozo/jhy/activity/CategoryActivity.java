/*
 * Lists the goods of one category, named in the "category" extra, in a paged list with
 * pull-to-refresh and load-more. The mPage counter drives every request: refresh resets it to 1,
 * load-more increments it, and getData sends it with the category through SyncHelper.
 * onHandleReceive replaces the shared list on page 1 and appends to it on later pages, then
 * setData shows either the list or an empty notice. The item click reads the same list field, so
 * tap positions match the rows the adapter was last given.
 */
package com.drarozo.jhy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarozo.jhy.R;
import com.drarozo.jhy.adapter.CategoryRecyclerAdapter;
import com.drarozo.jhy.adapter.OnItemClickListener;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.entity.GoodBean;
import com.drarozo.jhy.server.SyncHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    private TextView tvCategoryTitle;
    private TextView tvDataEmpty;

    private SmartRefreshLayout refreshLayout;

    private CategoryRecyclerAdapter adapter;

    /**
     * 1-based number of the latest requested page. It is raised before the fetch, so it already
     * names the page the next reply belongs to.
     */
    private int mPage=1;//页数


    private String category;//品类

    /**
     * Rows shown so far. A page 1 reply replaces them, later replies add to them, and the item
     * click picks its row from here.
     */
    private List<GoodBean.BodyBean.ListBean> list;
    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what){
            case HandlerConstant.GET_GOODLIST_SUCCEED:
                GoodBean goodBean= (GoodBean) msg.obj;
                // Page 1 comes from onCreate or a pull-to-refresh, so it ends the refresh
                // animation and throws away the old rows.
                if (mPage==1){
                    refreshLayout.finishRefresh();
                    // Reaching the server's page count closes load-more. With pages = 3, the third
                    // reply shows the no-more-data footer, and a single-page result closes it
                    // right after the first reply.
                    if (mPage==goodBean.getBody().getPages()){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    list=goodBean.getBody().getList();
                    setData(list);

                }else {
                    refreshLayout.finishLoadMore();
                    if (mPage==goodBean.getBody().getPages()){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // Later pages add to the end: if each page holds 10 rows, the list holds 20
                    // after page 2.
                    list.addAll(goodBean.getBody().getList());
                    setData(list);
                }
                break;

        }

    }

    private void setData(List<GoodBean.BodyBean.ListBean> list){
        // An empty list, such as a category with no goods, replaces the list with the empty notice
        // and also stops load-more.
        if (list.size()==0){
            tvDataEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            tvDataEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setList(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        recyclerView = findViewById(R.id.recycler_category);
        tvCategoryTitle= findViewById(R.id.tv_categoryTitle_category);
        tvDataEmpty= findViewById(R.id.tv_dataEmpty);

        refreshLayout= findViewById(R.id.refreshLayout_category) ;
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));


        // Both the title and every request use this value. If the extra is missing, getStringExtra
        // gives null and that null is used as is.
        category=getIntent().getStringExtra("category");
        tvCategoryTitle.setText(category);

        initRecyclerView();
        initListener();

        // The first load runs with mPage still at 1, so its reply takes the page 1 branch.
        getData();
    }

    private void initListener(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage=1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                getData();
            }
        });

    }

    private void getData(){
        // The page number is sent as a string after four empty strings, and the category goes
        // last.
        SyncHelper.getCategoryGoodList(handler,"","","","",mPage+"",category);
    }



    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView(){
        // Starts empty so the item click has a list before the first reply arrives;
        // onHandleReceive replaces it later.
        list=new ArrayList<>();
        adapter=new CategoryRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CategoryActivity.this, GoodDetailsActivity.class);
                // The "normal" type marks an ordinary good for the details screen.
                intent.setType("normal");//普通商品类型
                // The tapped row is read from the list at click time and sent to the details
                // screen as the "goodBean" extra.
                intent.putExtra("goodBean", list.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back_category:
                // Uses onBackPressed rather than finish, so the normal back handling runs.
                onBackPressed();
                break;
        }
    }
}
