package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * STAND-IN for the Ping++ payment screen (billing; the SDK can't be had here). It takes no money:
 * it finishes at once with RESULT_OK, "pay_result" = "fail" (unpaid), "error_msg" and "extra_msg"
 * (the charge it was given). Only a test's own call to {@link #setPayResult(String)} may set
 * another answer.
 */
public class PaymentActivity extends Activity {

    private static String payResult = "fail";

    /** For tests only: the pay_result the following payments get. */
    public static void setPayResult(String result) {
        payResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_msg", "fail".equals(payResult) ? "unpaid" : "");
        data.putExtra("extra_msg", getIntent().getStringExtra("charge"));
        setResult(RESULT_OK, data);
        finish();
    }
}
