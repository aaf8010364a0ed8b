/*
 * Builds its view once in onCreate and hands that same view back from onCreateView. Whenever the
 * tab becomes visible, or onRelogin runs, initData asks SyncHelper for the user and for the loan
 * list. Each answer comes back to onHandleReceive as a HandlerConstant code, which fills the phone
 * and credit text or rebuilds the loan rows. Row positions in loanAdapter match indexes in
 * loanList, which the item click depends on. user, set by the last user answer, decides whether
 * the authentication entry leads to login or to AuthenticationActivity.
 */
package com.drarozo.jhy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarozo.jhy.R;
import com.drarozo.jhy.activity.AuthenticationActivity;
import com.drarozo.jhy.activity.RepaymentActivity;
import com.drarozo.jhy.activity.SettingActivity;
import com.drarozo.jhy.base.BaseFragment;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.constant.MarkConstant;
import com.drarozo.jhy.entity.OrderItem;
import com.drarozo.jhy.entity.UserItem;
import com.drarozo.jhy.server.SyncHelper;
import com.drarozo.jhy.tools.CodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * "Mine" tab: the user's phone and credit, their loans (a repayable one opens RepaymentActivity)
 * and the entries to authentication and settings.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once with no parent and returned unchanged by every onCreateView call.
     */
    private View view;
    private TextView phoneTextView;
    private TextView creditTextView;
    private ArrayAdapter<String> loanAdapter;
    /**
     * Kept in step with loanAdapter: adapter row i was built from element i here, so a click
     * position indexes this list directly.
     */
    private List<OrderItem.BodyBean.ListBean> loanList = new ArrayList<>();
    /**
     * Null until a user answer arrives and again after a failed one; onClick then sends the user
     * to login.
     */
    private UserItem.BodyBean user;

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.GET_USER_SUCCEED:
                user = ((UserItem) msg.obj).getBody();
                phoneTextView.setText(user.getPhone());
                creditTextView.setText(CodeUtil.formatMoney(user.getAuthedCredit()));
                break;
            case HandlerConstant.GET_USER_FAILED:
                user = null;
                phoneTextView.setText("未登录");
                creditTextView.setText("");
                break;
            case HandlerConstant.GET_LOAN_ORDER_LIST_SUCCEED:
                // The list reference is replaced and the adapter rebuilt from it in the same pass,
                // which keeps positions aligned.
                loanList = ((OrderItem) msg.obj).getBody().getList();
                String[] status = getResources().getStringArray(R.array.loan_status);
                loanAdapter.clear();
                for (int i = 0; i < loanList.size(); i++) {
                    // Each row is the amount, " 元  " and a label picked by status from
                    // loan_status; e.g. status 2 takes that array's third entry.
                    loanAdapter.add(CodeUtil.formatMoney(loanList.get(i).getReqMoney()) + " 元  " + status[loanList.get(i).getStatus()]);
                }
                break;
            case HandlerConstant.GET_LOAN_ORDER_LIST_FAILED:
                loanAdapter.clear();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null);
        phoneTextView = view.findViewById(R.id.phone_textview_mine);
        creditTextView = view.findViewById(R.id.credit_textview_mine);
        view.findViewById(R.id.authentication_textview_mine).setOnClickListener(this);
        view.findViewById(R.id.setting_textview_mine).setOnClickListener(this);
        ListView loanListView = view.findViewById(R.id.loan_listview_mine);
        loanAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        loanListView.setAdapter(loanAdapter);
        loanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                OrderItem.BodyBean.ListBean loan = loanList.get(position);
                // Only a paid-out or overdue loan can be repaid.
                if (loan.getStatus() == MarkConstant.LOAN_HAS_LOAN || loan.getStatus() == MarkConstant.LOAN_HAS_BROKEN) {
                    Intent intent = new Intent(getActivity(), RepaymentActivity.class);
                    // ListBean is Parcelable, which lets the loan itself travel as the "item"
                    // extra.
                    intent.putExtra("item", loan);
                    startActivity(intent);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the tab turns visible rather than once, so the rows follow loans
        // changed elsewhere.
        if (isVisibleToUser)
            initData();
    }

    @Override
    protected void onRelogin() {
        initData();
    }

    private void initData() {
        // Called before both requests; SyncHelper.post reads a BaseHandler's isOpenFilter when it
        // builds its request and response filters.
        setIsOpenFilter(false);
        // The two requests run independently, so their answers can reach onHandleReceive in either
        // order; each case updates only its own views.
        SyncHelper.getUser(handler);
        SyncHelper.getLoanOrderList(handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.authentication_textview_mine:
                if (user == null) {
                    turnToLoginActivity();
                } else {
                    Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
                    // Same "item" key as for repayment, here carrying the Parcelable user body.
                    intent.putExtra("item", user);
                    startActivity(intent);
                }
                break;
            case R.id.setting_textview_mine:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }
}
