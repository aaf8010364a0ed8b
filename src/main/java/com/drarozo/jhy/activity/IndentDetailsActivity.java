/*
 * Reads the order and its kind from the intent, maps its status to an index with
 * RecycleStatusModel, and shows the name, price, status text, id and creation time.
 */
package com.drarozo.jhy.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.drarozo.jhy.R;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.entity.OrderBean;
import com.drarozo.jhy.model.RecycleStatusModel;
import com.drarozo.jhy.tools.CodeUtil;

/**
 * Order details opened from an order row: "orderType" 1 debt / 2 delay order, "indentBean" the order.
 */
public class IndentDetailsActivity extends BaseActivity {

    @Override
    protected void onHandleReceive(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent_details);
        // Intents of any other type leave the layout unfilled.
        if (!"orderFragment".equals(getIntent().getType())) return;
        // A missing extra defaults to 1; any value other than 1 is handled as a delay order.
        int orderType = getIntent().getIntExtra("orderType", 1);
        OrderBean.BodyBean.ListBean bean = getIntent().getParcelableExtra("indentBean");
        // Debt orders need both status and load status to pick the index, delay orders only
        // status; the index selects the entry of R.array.recycle_status.
        int code = orderType == 1 ? RecycleStatusModel.getRecycleStatus(bean.getStatus(), bean.getLoadStatus())
                : RecycleStatusModel.getDelayRecycleStatus(bean.getStatus());
        ((TextView) findViewById(R.id.tv_type_indentDetails)).setText(orderType == 1 ? "白条订单" : "延期订单");
        ((TextView) findViewById(R.id.tv_name_indentDetails)).setText(bean.getName());
        ((TextView) findViewById(R.id.tv_price_indentDetails)).setText("¥" + CodeUtil.formatMoney(bean.getPrice()));
        ((TextView) findViewById(R.id.tv_status_indentDetails)).setText(getResources().getStringArray(R.array.recycle_status)[code]);
        ((TextView) findViewById(R.id.tv_id_indentDetails)).setText("订单编号：" + bean.getId());
        ((TextView) findViewById(R.id.tv_time_indentDetails)).setText("下单时间：" + bean.getCreate_time());
    }
}
