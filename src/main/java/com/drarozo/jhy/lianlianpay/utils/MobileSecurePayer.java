package com.drarozo.jhy.lianlianpay.utils;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the LianLian secure-pay service (its SDK can't be had here). It takes no money:
 * every order is answered "unpaid" (ret_code other than "0000") through the handler it is given.
 * Only a test's own call to {@link #setRetCode(String)} may set another answer.
 */
public class MobileSecurePayer {

    private static String retCode = "1005";

    /** For tests only: the ret_code the following payments get. */
    public static void setRetCode(String code) {
        retCode = code;
    }

    public boolean payAuth(String content, Handler handler, int what, Activity activity, boolean isTest) {
        JSONObject order = BaseHelper.string2JSON(content);
        JSONObject ret = new JSONObject();
        try {
            ret.put("ret_code", retCode);
            ret.put("ret_msg", "0000".equals(retCode) ? "交易成功" : "未支付");
            ret.put("no_order", order.optString("no_order"));
            ret.put("money_order", order.optString("money_order"));
        } catch (JSONException e) {
            return false;
        }
        handler.obtainMessage(what, ret.toString()).sendToTarget();
        return true;
    }
}
