/*
 * Shows the confirmation screen after a repayment, using the "item" and "porder" extras set by
 * RepaymentActivity. The amount text comes from porder's money_order, and both the back row and
 * the confirm button hand control to the activity manager, which keeps MainActivity.
 */
package com.drarozo.jhy.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarozo.jhy.R;
import com.drarozo.jhy.application.MinApplication;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.entity.OrderItem;
import com.drarozo.jhy.lianlianpay.utils.PayOrder;
import com.drarozo.jhy.tools.CodeUtil;

public class RepaymentSucceedActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private View linkView;
    private ImageView finishImageView;
    private TextView repaymentFinishTextView;
    private Button asureButton;
    private OrderItem.BodyBean.ListBean item;
    private TextView tvMoney, tvInfo1;
    private PayOrder.BodyBean pOrder;


    @Override
    protected void onHandleReceive(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_succeed);
        // initData runs before initView because initView reads pOrder to build the amount text.
        initData();
        initView();
    }


    private void initData() {
        item = getIntent().getParcelableExtra("item");
        pOrder = getIntent().getParcelableExtra("porder");
    }

    private void initView() {
        backLayout = findViewById(R.id.back_layout);
        linkView = findViewById(R.id.link_view);
        finishImageView = findViewById(R.id.finish_imageview);
        repaymentFinishTextView = findViewById(R.id.repayment_finish_textview);
        asureButton = findViewById(R.id.asure_button);
        tvMoney = findViewById(R.id.tvMoney);
        tvInfo1 = findViewById(R.id.tvInfo1);
        // The same word is used in both the info text and the finish text.
        String type = "还款";

        tvInfo1.setText("支付成功，您的" + type + "申请已提交");

        // money_order has to be a whole-number string and porder has to be present, because a null
        // order or a value such as "12.50" throws here.
        tvMoney.setText("支付金额" + CodeUtil.formatMoney(Long.parseLong(pOrder.getMoney_order())) + " 元");
        repaymentFinishTextView.setText("完成" + type);

        backLayout.setOnClickListener(this);

        asureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                // The back row and the confirm button do the same thing.
                MinApplication.getActivityManager().popAllActivityExceptOne(MainActivity.class);
                break;
            case R.id.asure_button:
                MinApplication.getActivityManager().popAllActivityExceptOne(MainActivity.class);
                break;



        }
    }




}
