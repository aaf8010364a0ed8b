/*
 * Home screen showing a paged goods list under a header with a carousel, two category shortcuts
 * and a credit panel. The view tree is built once in onCreate and reused by onCreateView. Each
 * time the fragment becomes visible, and on pull-to-refresh, page 1 of goods is requested. Its
 * GET_GOODLIST_SUCCEED reply replaces the list and runs initHeader, which binds the header views
 * and then requests carousel, category and user data. Those replies return through onHandleReceive
 * to fill the header, while load-more requests append later pages. Taps lead to search, category,
 * goods detail, web, login or authentication screens.
 */
package com.drarozo.jhy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.drarozo.jhy.R;
import com.drarozo.jhy.activity.AuthenticationActivity;
import com.drarozo.jhy.activity.CategoryActivity;
import com.drarozo.jhy.activity.GoodDetailsActivity;
import com.drarozo.jhy.activity.LoanMarketActivity;
import com.drarozo.jhy.activity.SearchActivity;
import com.drarozo.jhy.activity.WebViewActivity;
import com.drarozo.jhy.adapter.HomeAdapter;
import com.drarozo.jhy.adapter.RollNormalAdapter;
import com.drarozo.jhy.base.BaseFragment;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.entity.CarouselItem;
import com.drarozo.jhy.entity.CategoryBean;
import com.drarozo.jhy.entity.GoodBean;
import com.drarozo.jhy.entity.UserItem;
import com.drarozo.jhy.model.UserModel;
import com.drarozo.jhy.server.SyncHelper;
import com.drarozo.jhy.tools.CodeUtil;
import com.drarozo.jhy.tools.GlideHelper;
import com.drarozo.jhy.view.IosDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so the two category rows and the loan button bound in initHeader
 * share one onClick switch.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once in initView and returned unchanged by every onCreateView call.
     */
    private View view;
    private EditText search;
    private ImageView clearKeyWords;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private HomeAdapter homeAdapter;
    private RollNormalAdapter rollNormalAdapter;
    //头部控件
    private TextView tvDigital;
    private TextView tvBeauty;
    private ImageView imgDigital;
    private ImageView imgBeauty;
    private LinearLayout lLayoutDigital;
    private LinearLayout lLayoutBeauty;
    private TextView limitTextView,limitHighestTv,limitStateTv;
    private Button loanButton;

    private RollPagerView rollPagerView;
    /**
     * Recreated by initPageView on each page-1 goods reply and refilled in place by
     * GET_CAROUSEL_SUCCEED. Carousel clicks index into it by position.
     */
    private List<CarouselItem.BodyBean> rollList;
    /**
     * Starts empty. A page-1 reply swaps in the response's list, later pages are appended to that
     * same object, and item clicks index into it.
     */
    private List<GoodBean.BodyBean.ListBean> goodList;
    /**
     * Null until the first GET_USER_SUCCEED. While null, carousel authentication taps and the loan
     * button open the login dialog instead.
     */
    private UserItem.BodyBean user;
    /**
     * Shared by several dialog builders. Their button listeners dismiss whatever this field holds
     * at click time.
     */
    private IosDialog dialog;
    private IosDialog loginDialog;

    /**
     * The 1-based page last requested, which onHandleReceive compares with the reply's page count.
     * For example, with 3 pages the second load-more sets it to 3 and closes loading with no more
     * data.
     */
    private int mPage = 1;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs before super and on every show. Page 1 is loaded again, so the goods response
        // replaces the list instead of appending a page it already holds.
        if (isVisibleToUser) {
            mPage = 1;
            initData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * initView must run first because it assigns recyclerView, which initRecyclerView then
     * configures. Building the views here gives one view tree for the fragment's whole lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initRecyclerView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Ignores inflater and container and returns the tree built in onCreate.
        return view;
    }

    private void initView() {
        // Inflated with a null parent, so the layout's root gets no layout params from a
        // container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        search = view.findViewById(R.id.et_homeFragment);
        clearKeyWords = view.findViewById(R.id.img_clear_homeFragment);
        recyclerView = view.findViewById(R.id.recycler_homeFragment);
        refreshLayout = view.findViewById(R.id.refreshLayout_home);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        clearKeyWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action opens SearchActivity, passing the current text (even
                // if empty) as the keyWord extra, and consumes the event. Any other action returns
                // false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    intent.putExtra("keyWord", v.getText().toString());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        initListener();
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the goods response replace the list and rebuild the header.
                mPage = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. The goods response reads mPage to choose
                // between appending and replacing.
                mPage++;
                getData();
            }
        });
    }

    /**
     * Only the last argument changes between calls: the current mPage as a string. The reply
     * arrives later as GET_GOODLIST_SUCCEED on handler.
     */
    private void getData() {
        //获取商品列表
        SyncHelper.getGoodList(handler, "1", "1", "", "0", mPage + "");
    }

    /**
     * Finds views through homeAdapter.getHeader(), so it relies on the adapter's header view. It
     * runs on every page-1 reply, so listeners are rebound and carousel, category and user are
     * requested again each time.
     */
    private void initHeader() {
        //找控件
        rollPagerView = homeAdapter.getHeader().findViewById(R.id.rollPagerView);
        tvDigital = homeAdapter.getHeader().findViewById(R.id.tv_digital);
        tvBeauty = homeAdapter.getHeader().findViewById(R.id.tv_beauty);
        imgDigital = homeAdapter.getHeader().findViewById(R.id.img_digital);
        imgBeauty = homeAdapter.getHeader().findViewById(R.id.img_beauty);
        lLayoutDigital = homeAdapter.getHeader().findViewById(R.id.lLayout_digital);
        lLayoutBeauty = homeAdapter.getHeader().findViewById(R.id.lLayout_beauty);
        limitTextView = homeAdapter.getHeader().findViewById(R.id.limit_textview);
        loanButton = homeAdapter.getHeader().findViewById(R.id.loan_button);
        limitHighestTv = homeAdapter.getHeader().findViewById(R.id.tv_limit_highest);
        limitStateTv = homeAdapter.getHeader().findViewById(R.id.tv_limit_state);

        //设置监听事件
        lLayoutDigital.setOnClickListener(this);
        lLayoutBeauty.setOnClickListener(this);
        loanButton.setOnClickListener(this);

        // Must come before getCarousel. GET_CAROUSEL_SUCCEED fills rollList and notifies
        // rollNormalAdapter, and both are created here.
        initPageView();
        SyncHelper.getCarousel(handler);
        SyncHelper.getCategory(handler);
        SyncHelper.getUser(handler);
    }

    private void initData() {
        // Clears BaseFragment's open-filter flag before the first goods request.
        setIsOpenFilter(false);
        getData();
    }


    /**
     * Creates a new rollList and rollNormalAdapter on every call, so the carousel stays empty
     * until the next GET_CAROUSEL_SUCCEED.
     */
    private void initPageView(){
        rollList = new ArrayList<>();
        rollNormalAdapter = new RollNormalAdapter(getContext(),rollList);
        rollPagerView.setAdapter(rollNormalAdapter);
        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the rollList field at click time, so it always sees the list filled by
                // GET_CAROUSEL_SUCCEED.
                CarouselItem.BodyBean carouselItem = rollList.get(position);
                // The checks run in order. The "inside:renzheng" marker wins even if the URL also
                // contains http. A URL of only spaces, such as "  ", becomes "" and does nothing,
                // and any other URL without http is ignored too.
                if(carouselItem.getUrl().contains("inside:renzheng")){
                    if (user == null)
                        showLoginDialog();
                    else
                        turnToAuthenticationActivity(user);
                }else if (carouselItem.getUrl().replace(" ", "").equals("")) {
                    //什么都不用做
                }else if(carouselItem.getUrl().contains("http")){
                    // Opens the URL in WebViewActivity, using the carousel item's name as the
                    // title.
                    turnToWebViewActivity(carouselItem.getUrl(),carouselItem.getName());
                }
            }
        });
    }

    /**
     * Builds a vertical, non-reversed list. The adapter holds no goods until the first page-1
     * reply calls setList.
     */
    private void initRecyclerView() {
        goodList = new ArrayList<>();
        homeAdapter = new HomeAdapter(getContext());
        recyclerView.setAdapter(homeAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        homeAdapter.setOnItemClickListener(new com.drarozo.jhy.adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), GoodDetailsActivity.class);
                intent.setType("normal");
                // position must index goodList.
                intent.putExtra("goodBean", goodList.get(position));
                startActivity(intent);
            }
        });
    }


    /**
     * Dispatches SyncHelper replies by msg.what, casting msg.obj to the type that request
     * delivers. Unknown codes fall through to default and do nothing.
     */
    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.GET_CAROUSEL_SUCCEED:
                // Refills the existing list in place rather than reassigning it, so the object
                // handed to RollNormalAdapter's constructor is the one that changes before
                // notifyDataSetChanged.
                rollList.clear();
                List<CarouselItem.BodyBean> roll_list = (ArrayList<CarouselItem.BodyBean>) msg.obj;
                for (int i = 0; i < roll_list.size(); i++) {
                    rollList.add(roll_list.get(i));
                }
                rollNormalAdapter.notifyDataSetChanged();
                break;
            case HandlerConstant.GET_USER_SUCCEED:
                UserItem item = (UserItem) msg.obj;
                user = item.getBody();
                refreshView(user);
                break;
            case HandlerConstant.GET_GOODLIST_SUCCEED:
                GoodBean goodBean = (GoodBean) msg.obj;
                // Page 1 comes from becoming visible or from pull-to-refresh: it ends the refresh,
                // takes the reply's list as goodList and rebuilds the header. If the reply reports
                // 1 page in total, load-more is closed at once.
                if (mPage == 1) {
                    refreshLayout.finishRefresh();
                    if (mPage == goodBean.getBody().getPages())
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    goodList = goodBean.getBody().getList();
                    homeAdapter.setList(goodList);
                    initHeader();
                } else {
                    // A later page ends the load-more, appends to goodList and resubmits it. When
                    // mPage equals the page count, no further loads are offered.
                    refreshLayout.finishLoadMore();
                    if (mPage == goodBean.getBody().getPages())
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    goodList.addAll(goodBean.getBody().getList());
                    homeAdapter.setList(goodList);
                }
                break;
            case HandlerConstant.GET_CATEGORY_SUCCEED:
                CategoryBean categoryBean = (CategoryBean) msg.obj;
                // Needs at least two entries in both the body list and the icon list: index 0
                // feeds the digital row and index 1 the beauty row.
                tvDigital.setText(categoryBean.getData().getBody().get(0));
                tvBeauty.setText(categoryBean.getData().getBody().get(1));
                GlideHelper.setImg(categoryBean.getData().getIcon().get(0),imgDigital);
                GlideHelper.setImg(categoryBean.getData().getIcon().get(1),imgBeauty);
                break;
            default:
                break;
        }
    }


    /**
     * Shows available credit as authorised minus used; for example, 5000 and 1200 give
     * formatMoney(3800). Once every authentication passes, the loan button is hidden and the
     * labels are switched, and nothing in this method changes them back.
     */
    private void refreshView(UserItem.BodyBean user) {
        limitTextView.setText(CodeUtil.formatMoney(user.getAuthedCredit() - user.getUsedCredit()));
        if (UserModel.isPassAllAuthentication(user)){
            loanButton.setVisibility(View.INVISIBLE);
            limitHighestTv.setVisibility(View.VISIBLE);
            limitStateTv.setText("当前");
        }
        // An is_black value of 1 opens LoanMarketActivity. This check runs on every user reply,
        // including the one fetched after relogin.
        if (1 == user.getIs_black()) {
            Intent intent = new Intent(getActivity(), LoanMarketActivity.class);
            getActivity().startActivity(intent);
        }
    }

    private void showOperatorAuthenticationDialog(String text) {
        dialog = new IosDialog.DialogBuilder(getActivity())
                .setText(text)
                .setAsureText("去认证")
                .setCancelText("取消")
                .addListener(new IosDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                }).create();
    }

    private void showAlipayAuthenticationDialog(String text) {
        dialog = new IosDialog.DialogBuilder(getActivity())
                .setText("支付宝认证已过期")
                .setText(text)
                .setAsureText("去认证")
                .setCancelText("取消")
                .addListener(new IosDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Confirm starts BaseFragment's login flow and then dismisses the dialog; cancel only
     * dismisses it.
     */
    private void showLoginDialog() {
        loginDialog = new IosDialog.DialogBuilder(getActivity())
                .setText("账号未登录，是否登录？")
                .setAsureText("确认")
                .setCancelText("取消")
                .addListener(new IosDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick() {
                        turnToLoginActivity();
                        loginDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        loginDialog.dismiss();
                    }
                }).create();
    }

    /**
     * Unlike turnToAuthenticationActivity, confirm here opens AuthenticationActivity with no user
     * extra.
     */
    private void showAuthenticationDialog() {
        dialog = new IosDialog.DialogBuilder(getActivity())
                .setText("请先完成认证")
                .setAsureText("去认证")
                .setCancelText("取消")
                .addListener(new IosDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick() {
                        startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Passes the user as a Parcelable under the key item, so UserItem.BodyBean has to be
     * Parcelable.
     */
    private void turnToAuthenticationActivity(UserItem.BodyBean user) {
        Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", user);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void turnToWebViewActivity(String url,String title) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title",title);
        startActivity(intent);
    }

    @Override
    protected void onRelogin() {
        // Only the user is fetched again, and GET_USER_SUCCEED then refreshes the credit header.
        SyncHelper.getUser(handler);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the views that registered this fragment as their listener in initHeader.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_clear_homeFragment:
                search.setText("");
                break;
            // A missing user gets the login dialog and an unverified user gets the authentication
            // dialog. A fully authenticated user gets no action here, since refreshView hides the
            // button in that case.
            case R.id.loan_button:
                if (user == null)
                    showLoginDialog();
                else if (!UserModel.isPassAllAuthentication(user))
                    showAuthenticationDialog();
                break;
            case R.id.lLayout_digital:
                // Sends the label set by GET_CATEGORY_SUCCEED. Before that response arrives, it
                // sends whatever text the layout holds.
                skipToCategory(tvDigital.getText().toString());
                break;
            case R.id.lLayout_beauty:
                skipToCategory(tvBeauty.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Opens CategoryActivity with the tapped row's label as the category extra.
     */
    private void skipToCategory(String category){
        Intent intent = new Intent(getContext(),CategoryActivity.class);
        intent.putExtra("category",category);
        startActivity(intent);
    }

}
