package com.drarozo.jhy.filter;

import android.os.Handler;
import android.os.Message;

import com.drarozo.jhy.constant.HandlerConstant;
import com.drarozo.jhy.tools.RetrofitHttpUtil;
import com.drarozo.jhy.tools.SystemUtil;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Wraps one Retrofit call and sends it, optionally checking connectivity first.
 */
public class RequestFilter {

    private Handler handler;
    /**
     * Defaults to true, so the three-argument constructor always runs the network check.
     */
    private boolean isOpenFilter = true;
    private ResponseFilter filter;
    Call<ResponseBody> call;

    public RequestFilter(Call<ResponseBody> call, Handler handler, ResponseFilter filter) {
        this.call = call;
        this.handler = handler;
        this.filter = filter;
    }

    public RequestFilter(boolean isOpenFilter, Call<ResponseBody> call, Handler handler, ResponseFilter filter) {
        this.isOpenFilter = isOpenFilter;
        this.call = call;
        this.handler = handler;
        this.filter = filter;
    }

    public void send() {
        // When offline with the check on, INTERNET_USELESS goes to the handler and the call is
        // never sent. The handler must be non-null in this case.
        if (isOpenFilter && !SystemUtil.isNetworkAvailable()) {
            Message m = new Message();
            m.what = HandlerConstant.INTERNET_USELESS;
            handler.sendMessage(m);
            return;
        }

        // With the check off, the call is sent even without a network.
        RetrofitHttpUtil.send(call, filter);
    }
}
