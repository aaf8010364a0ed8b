package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/**
 * STAND-IN for the Ping++ payment SDK (billing; the SDK can't be had here). createPayment opens
 * {@link PaymentActivity}, which answers through the caller's onActivityResult with
 * REQUEST_CODE_PAYMENT and "pay_result" (unpaid unless a test set another answer).
 */
public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 0x5050;

    public static void createPayment(Activity activity, String chargeJson) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("charge", chargeJson);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
