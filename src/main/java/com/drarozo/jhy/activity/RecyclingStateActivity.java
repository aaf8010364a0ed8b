/*
 * Shows a recycle status as its text from R.array.recycle_status, together with the order's
 * creation time, both taken from intent extras.
 */
package com.drarozo.jhy.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.drarozo.jhy.R;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.constant.RecycleStatus;

/**
 * Recycling state of an order: "recyclerStatus" (a RecycleStatus code) and the order's "createTime".
 */
public class RecyclingStateActivity extends BaseActivity {

    @Override
    protected void onHandleReceive(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycling_state);
        // Without the extra the status defaults to RecycleStatus.RECYCLING; the code is used
        // directly as the array index.
        int status = getIntent().getIntExtra("recyclerStatus", RecycleStatus.RECYCLING);
        ((TextView) findViewById(R.id.tv_state_recyclingState)).setText(getResources().getStringArray(R.array.recycle_status)[status]);
        ((TextView) findViewById(R.id.tv_time_recyclingState)).setText(getIntent().getStringExtra("createTime"));
    }
}
