package com.drarozo.jhy.filter;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.drarozo.jhy.Interface.UtilHttpCallBack;
import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.server.response.CommonResponse;

/**
 * Forwards HTTP results to the listener. Every failure also posts REQUEST_ERROR to the handler
 * before the listener runs.
 */
public class ResponseFilter {

    private UtilHttpCallBack listener;
    private Handler handler;
    private boolean isOpenFilter;

    public ResponseFilter(Handler handler, UtilHttpCallBack listener) {
        this.listener = listener;
        this.handler = handler;
        this.isOpenFilter = true;
    }

    public ResponseFilter(boolean isOpenFilter, Handler handler, UtilHttpCallBack listener) {
        this.listener = listener;
        this.handler = handler;
        this.isOpenFilter = isOpenFilter;
    }

    public void onSucceed(String result) {
        if (isOpenFilter) {
            // Input that is not valid JSON for CommonResponse throws here, and the listener is
            // then never called.
            new Gson().fromJson(result, CommonResponse.class);
        }
        listener.onSucceed(result);
    }

    /**
     * The listener receives only filePath, not responseCode or result.
     */
    public void onFailed(int responseCode, String result, String filePath) {
        Message m = new Message();
        m.what = HandlerConstant.REQUEST_ERROR;
        handler.sendMessage(m);
        listener.onFailed(filePath);
    }

    /**
     * Same order as the overload above: handler message REQUEST_ERROR first, then the listener.
     */
    public void onFailed(String s) {
        Message m = new Message();
        m.what = HandlerConstant.REQUEST_ERROR;
        handler.sendMessage(m);
        listener.onFailed(s);
    }
}
