/*
 * Shows a paged list of the user's orders, switching between two order kinds picked from a header
 * popup and filtered by a radio-group tab. The view is built in onCreate and returned from
 * onCreateView. Each load goes through getData, which sends the current filter and page to
 * SyncHelper, and the replies come back as handler messages in onHandleReceive; page replies are
 * passed to setData. The fields `type`, `status`, `mPage` and `list` are shared by every path.
 * `mPage` is set to 1 before each fresh load and raised for load-more, and `list` must match the
 * adapter's rows because click positions index into it. EventBus registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.drarozo.jhy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarozo.jhy.R;
import com.drarozo.jhy.activity.IndentDetailsActivity;
import com.drarozo.jhy.activity.LoginActivity;
import com.drarozo.jhy.activity.RecyclingStateActivity;
import com.drarozo.jhy.adapter.OnItemClickListener;
import com.drarozo.jhy.adapter.OrderRecyclerAdapter;
import com.drarozo.jhy.base.BaseFragment;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.constant.RecycleStatus;
import com.drarozo.jhy.entity.BaseBean;
import com.drarozo.jhy.entity.OrderBean;
import com.drarozo.jhy.entity.UserItem;
import com.drarozo.jhy.events.DissMissPopWindowEvent;
import com.drarozo.jhy.model.RecycleStatusModel;
import com.drarozo.jhy.server.SyncHelper;
import com.drarozo.jhy.tools.DisplayUtil;
import com.drarozo.jhy.view.IosDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Order list screen. `type` selects the list (1 for debt orders, 2 for delay orders) and `status`
 * selects the tab filter; the first view is the "all" tab, whose filter is "".
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    /**
     * Order kind. 1 sends debt-order requests and any other value (2 from the popup) sends
     * delay-order requests; getData, the confirm-receipt reply and the item click all branch on
     * it.
     */
    private int type = 1;

    private RecyclerView recyclerView;
    private OrderRecyclerAdapter recyclerAdapter;

    private IosDialog dialog;
    private int selPos;//记录当前选中的订单项,以便在点击确认收货后刷新列表

    private TextView tv_debtBill_orderPop;
    private TextView tv_putOffBill_orderPop;

    private RadioGroup radioGroup;
    private RelativeLayout llayoutTop;
    private ImageView img_down_orderFragment;
    private ImageView img_up_orderFragment;

    private View popView;
    private PopupWindow popupWindow;
    /**
     * Set once the fragment has been shown to the user and never cleared; onStart uses it so the
     * user lookup does not start before the first showing.
     */
    private boolean isVisible = false;
    /**
     * Tracks the header toggle, so a header tap knows whether to open or close the popup.
     */
    private boolean isPopWindowShow = false;

    //记录列表：全部、待发货、待收货、回收中
    private List<OrderBean.BodyBean.ListBean> list;
    private TextView tv_title_fragmentIndent;

    /**
     * Null until a lookup returns a body. While null, tab and header actions build the login
     * prompt, and becoming visible or starting runs the lookup again.
     */
    private UserItem.BodyBean user;

    private SmartRefreshLayout refreshLayout;
    private LinearLayout nothingLayout;
    private boolean isRefresh;

    /**
     * Tab filter sent with every request: "" for all, "1", "2" or "0" for the other tabs; see
     * initRadioGroup.
     */
    private String status = "";
    private RadioButton rbtn_recycling;
    /**
     * One-based page number, sent as a string; setData treats 1 as a replacement and any other
     * value as an append.
     */
    private int mPage = 1;

    @Override
    protected void onHandleReceive(Message msg) {
        isRefresh = false;
        switch (msg.what) {
            // User lookup done. A logged-in user triggers a fetch of the checked tab for the current
            // page; otherwise the login prompt is built.
            case HandlerConstant.GET_USER_SUCCEED:
                UserItem item = (UserItem) msg.obj;
                user = item.getBody();
                // 判断是否登录
                if (user == null) {
                    showLoginDialog("账号未登录 是否登录？");
                } else {
                    getData();
                }
                break;
            // The failure reply still carries a UserItem whose body is read. A null body leads to
            // the login prompt; a non-null body is stored, but no list fetch is started here.
            case HandlerConstant.GET_USER_FAILED:
                UserItem userItem = (UserItem) msg.obj;
                user = userItem.getBody();
                // 判断是否登录
                if (user == null) {
                    showLoginDialog("账号未登录 是否登录？");
                }
                break;
            case HandlerConstant.RECYCLER_SUCCEED:
                // Shows the server's message, then reloads the current tab from page 1 so the row
                // reflects the new state.
                BaseBean baseBean = (BaseBean) msg.obj;
                Toast.makeText(getContext(), baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                //刷新列表
                mPage = 1;
                getData();
                break;
            case HandlerConstant.RECYCLER_FAILED:
                Toast.makeText(getContext(), "提交申请失败", Toast.LENGTH_SHORT).show();
                break;
            // Follows the confirm-receipt request sent from the list click, which set `selPos`.
            // The row at `selPos` is given a local status (3 for debt orders, 2 otherwise) and
            // pushed to the adapter at once, while page 1 of the same filter is requested again.
            case HandlerConstant.ORDER_COMPLETED_SUCCEED:
                Toast.makeText(getContext(), "收货成功", Toast.LENGTH_SHORT).show();
                mPage = 1;
                if (type == 1) {
                    SyncHelper.getOrderList(handler, status, mPage + "");
                    list.get(selPos).setStatus(3);
                    recyclerAdapter.setType(1);
                    recyclerAdapter.setList(list);
                } else {
                    SyncHelper.getDelayOrders(handler, status, mPage + "");
                    list.get(selPos).setStatus(2);
                    recyclerAdapter.setType(0);
                    recyclerAdapter.setList(list);
                }
                break;
            case HandlerConstant.ORDER_COMPLETED_FAILED:
                Toast.makeText(getContext(), "确认收货失败", Toast.LENGTH_SHORT).show();
                break;
            // Both reply kinds go to setData. The adapter type comes from which reply arrived (1
            // for debt orders, 0 for delay orders), not from the current `type` field.
            case HandlerConstant.GET_ORDERLIST_SUCCEED:
                OrderBean orderBean = (OrderBean) msg.obj;
                setData(orderBean, 1);
                break;
            case HandlerConstant.GET_DELAY_ORDER_SUCCEED:
                OrderBean orderBean2 = (OrderBean) msg.obj;
                setData(orderBean2, 0);
                break;
        }
    }

    /**
     * Page 1 replaces `list` and later pages append to it, so list positions in click handling
     * index the rows shown. An empty page 1 shows the placeholder and empties the adapter.
     */
    private void setData(OrderBean orderBean, int type) {
        if (mPage == 1) {
            refreshLayout.finishRefresh();
            // Closes load-more when the server says page 1 is also the last page. For example,
            // pages = 1 ends load-more here, while pages = 3 leaves it open until page 3 is
            // appended.
            if (mPage == orderBean.getBody().getPages()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            list = orderBean.getBody().getList();
            if (list.size() > 0) {
                recyclerAdapter.setType(type);
                recyclerAdapter.setList(list);
                nothingLayout.setVisibility(View.GONE);
            } else {
                recyclerAdapter.setList(list);
                nothingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            refreshLayout.finishLoadMore();
            if (mPage == orderBean.getBody().getPages()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            // Appending keeps earlier rows at their positions, so a click on an older row still
            // indexes the same bean.
            list.addAll(orderBean.getBody().getList());
            if (list.size() > 0) {
                recyclerAdapter.setType(type);
                recyclerAdapter.setList(list);
                nothingLayout.setVisibility(View.GONE);
            } else {
                // Reached only when page 1 and every later page were all empty.
                nothingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the event subscriber is released together with
        // the fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        initRecyclerView();
        initRadioGroup();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPage = 1;
        getData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the single view inflated in onCreate and ignores the inflater and container, so
        // every call gives back the same view object.
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            if (user == null) {
                initData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDissmissPopWindowEvent(DissMissPopWindowEvent event) {
        if (event.isDismiss()) {
            dismissPopWindow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers a fragment that starts after it was already marked visible but still has no user.
        if (user == null && isVisible)
            initData();
    }

    private void initData() {//第一次到达该Fragment时初始化数据
        setIsOpenFilter(false);
        // The reply arrives as GET_USER_SUCCEED or GET_USER_FAILED in onHandleReceive.
        SyncHelper.getUser(handler);
    }

    private void initView() {
        // Inflated with no parent from the host activity, so onCreate needs the fragment to be
        // attached already. `popView` is inflated once here and reused by the PopupWindow created
        // on the first header tap.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order, null);
        nothingLayout = view.findViewById(R.id.nothing_layout);
        recyclerView = view.findViewById(R.id.recycler_orderFragment);
        radioGroup = view.findViewById(R.id.rg_orderFragment);
        rbtn_recycling = view.findViewById(R.id.rbtn_recycling);
        img_down_orderFragment = view.findViewById(R.id.img_down_orderFragment);
        img_up_orderFragment = view.findViewById(R.id.img_up_orderFragment);
        popView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_order, null);
        tv_debtBill_orderPop = popView.findViewById(R.id.tv_debtBill_orderPop);
        tv_putOffBill_orderPop = popView.findViewById(R.id.tv_putOffBill_orderPop);
        tv_title_fragmentIndent = view.findViewById(R.id.tv_title_fragmentIndent);
        llayoutTop = view.findViewById(R.id.llayout_fragmentIndent);
        refreshLayout = view.findViewById(R.id.refreshLayout_orderFragment);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        llayoutTop.setOnClickListener(this);
        tv_debtBill_orderPop.setOnClickListener(this);
        tv_putOffBill_orderPop.setOnClickListener(this);
        initRefreshListener();
    }

    private void initRefreshListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //重置当前页码为1
                mPage = 1;
                getData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, so setData sees a value above 1 and
                // appends the reply.
                mPage++;
                getData();
            }
        });
    }

    /**
     * 根据不同订单类型获取相应的列表
     */
    private void getData() {
        // A value of 1 loads debt orders; any other value loads delay orders.
        if (type == 1) {
            getOrderList();
        } else {
            getDelayOrders();
        }
    }

    private void getOrderList() {
        SyncHelper.getOrderList(handler, status, mPage + "");
    }

    /**
     * 获取延期订单
     */
    private void getDelayOrders() {
        SyncHelper.getDelayOrders(handler, status, mPage + "");
    }

    //列表适配器
    private void initRecyclerView() {
        // Starts empty so that click handlers and appends have a list before the first reply
        // replaces it.
        list = new ArrayList<>();
        recyclerAdapter = new OrderRecyclerAdapter(getContext());
        recyclerView.setAdapter(recyclerAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The two id checks are separate. A tap on the row body opens the details screen
                // with that row's bean, and a tap on the confirm button acts according to the
                // mapped recycle state.
                if (view.getId() == R.id.relayout_itemIndent) {
                    Intent intent = new Intent(getContext(), IndentDetailsActivity.class);
                    intent.setType("orderFragment");
                    intent.putExtra("orderType", type);
                    intent.putExtra("indentBean", list.get(position));
                    startActivity(intent);
                }
                if (view.getId() == R.id.tv_confirm_itemIndent) {
                    // Local variable that hides the `status` field; it holds the mapped recycle
                    // state, not the tab filter.
                    int status;
                    // Delay orders are mapped from their status alone, while debt orders also pass
                    // their load status to the mapping.
                    if (type != 1) {
                        status = RecycleStatusModel.getDelayRecycleStatus(list.get(position).getStatus());
                    } else {
                        status = RecycleStatusModel.getRecycleStatus(list.get(position).getStatus(), list.get(position).getLoadStatus());
                    }
                    // RECYCLING, SUCCEED and FAILED open the state screen, UN_DELIVER sends the
                    // `recircle` request, and DELIVERED confirms receipt. Any other value does
                    // nothing.
                    if (status == RecycleStatus.RECYCLING||status == RecycleStatus.SUCCEED || status == RecycleStatus.FAILED) {
                        Intent intent = new Intent(getContext(), RecyclingStateActivity.class);
                        intent.putExtra("recyclerStatus", status);
                        intent.putExtra("createTime", list.get(position).getCreate_time());
                        startActivity(intent);
                    } else if (status == RecycleStatus.UN_DELIVER) {
                        SyncHelper.recircle(handler, list.get(position).getId() + "");
                    } else if (status == RecycleStatus.DELIVERED) {//确认收货
                        SyncHelper.orderCompleted(handler, list.get(position).getId() + "");
                        // Remembered for ORDER_COMPLETED_SUCCEED, which updates this row locally.
                        selPos = position;
                    }
                }
            }
        });
    }

    private void initRadioGroup() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Checking the id that is already checked returns without notifying the listener
                // again, so this call does not run the switch a second time.
                radioGroup.check(checkedId);
                switch (checkedId) {
                    case R.id.rbtn_all:
                        status = "";
                        // 判断是否登录
                        if (user == null) {
                            showLoginDialog("账号未登录 是否登录？");
                        }
                        break;
                    case R.id.rbtn_unReceive:
                        status = "1";
                        // 判断是否登录
                        if (user == null) {
                            showLoginDialog("账号未登录 是否登录？");
                        }
                        break;
                    case R.id.rbtn_recycling:
                        status = "2";
                        // 判断是否登录
                        if (user == null) {
                            showLoginDialog("账号未登录 是否登录？");
                        }
                        break;
                    case R.id.rbtn_unDeliver:
                        status = "0";
                        // 判断是否登录
                        if (user == null) {
                            showLoginDialog("账号未登录 是否登录？");
                        }
                        break;
                }
                // Every tab change loads page 1 whether or not a user is known. An id not listed
                // above keeps the previous filter.
                mPage = 1;
                getData();
            }
        });
    }

    /**
     * 显示提示登录的对话框
     */
    private void showLoginDialog(String text) {
        // Builds a new dialog on each call and stores it in the field. The button listeners
        // dismiss whatever dialog the field holds at click time.
        dialog = new IosDialog.DialogBuilder(getContext())
                .setText(text)
                .setAsureText("去登录")
                .setCancelText("取消")
                .addListener(new IosDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick() {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_fragmentIndent:
                // 判断是否登录
                if (user == null) {
                    showLoginDialog("账号未登录 是否登录？");
                } else {
                    // `dismissPopWindow` clears `isPopWindowShow`, so after any dismissal the next
                    // header tap opens the popup again.
                    if (!isPopWindowShow) {
                        if (popupWindow == null) {
                            popupWindow = new PopupWindow(popView);
                            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        // Shown at the top with a vertical offset of one ninth of the screen
                        // height, using integer division; for example, a 1920 px screen gives 213
                        // px.
                        popupWindow.showAtLocation(view, Gravity.TOP, 0, DisplayUtil.getScreenHeight(getContext()) / 9);
                        img_down_orderFragment.setVisibility(View.INVISIBLE);
                        img_up_orderFragment.setVisibility(View.VISIBLE);
                        isPopWindowShow = true;
                    } else {
                        if (popupWindow != null) {
                            dismissPopWindow();
                        }
                        isPopWindowShow = false;
                    }
                }
                break;
            case R.id.tv_debtBill_orderPop://白条订单
                tv_title_fragmentIndent.setText("白条订单");
                // Switching the kind here makes later refreshes, load-more and tab changes call
                // the debt-order request through getData.
                type = 1;
                // The recycling tab is offered only for debt orders; the delay-order branch below
                // hides it.
                rbtn_recycling.setVisibility(View.VISIBLE);
                // Checking "all" runs the tab listener only if another tab was checked. The
                // explicit request below guarantees a load either way, from page 1.
                mPage = 1;
                radioGroup.check(R.id.rbtn_all);
                dismissPopWindow();
                SyncHelper.getOrderList(handler, "", mPage + "");
                break;
            case R.id.tv_putOffBill_orderPop://延期订单
                tv_title_fragmentIndent.setText("延期订单");
                type = 2;
                rbtn_recycling.setVisibility(View.GONE);
                mPage = 1;
                radioGroup.check(R.id.rbtn_all);
                dismissPopWindow();
                SyncHelper.getDelayOrders(handler, "", mPage + "");
                break;
        }
    }

    /**
     * 关闭PopWindow
     */
    private void dismissPopWindow() {
        // The flag is cleared even if the popup was not showing, but the arrow icons are swapped
        // back only when a shown popup is actually dismissed.
        isPopWindowShow = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            img_down_orderFragment.setVisibility(View.VISIBLE);
            img_up_orderFragment.setVisibility(View.INVISIBLE);
        }
    }
}
