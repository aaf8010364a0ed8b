/*
 * Reads a loan id from the intent and, on confirm, asks SyncHelper to create a delay order for it.
 * Success shows a result dialog whose dismissal closes the screen; failure only shows a toast.
 */
package com.drarozo.jhy.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.drarozo.jhy.Interface.DialogShowingCallBack;
import com.drarozo.jhy.R;
import com.drarozo.jhy.base.BaseActivity;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.server.SyncHelper;

/**
 * Delay repayment for one loan ("load_id"): confirm creates a delay order for it.
 */
public class PostponeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Loan id from the "load_id" extra; 0 when the extra is absent.
     */
    private int loadId;

    @Override
    protected void onHandleReceive(Message msg) {
        switch (msg.what) {
            case HandlerConstant.CREATE_DELAY_ORDER_SUCCEED:
                // Type 1 gives the dialog a success title; finish() waits in the callback until
                // the dialog is dismissed.
                showResultDialog(1, getString(R.string.postpone_succeed), new DialogShowingCallBack() {
                    @Override
                    public void onFinish() {
                        finish();
                    }
                });
                break;
            case HandlerConstant.CREATE_DELAY_ORDER_FAILED:
                // The screen stays open after a failure, so the button can be pressed again.
                Toast.makeText(this, R.string.postpone_failed, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postpone);
        loadId = getIntent().getIntExtra("load_id", 0);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.postpone_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.postpone_button:
                SyncHelper.createDelayOrder(loadId, handler);
                break;
        }
    }
}
