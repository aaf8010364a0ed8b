package com.drarozo.jhy.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.drarozo.jhy.application.MinApplication;
import com.drarozo.jhy.constant.HandlerConstant;

/**
 * The Handler of a screen: delivers each message on the main looper to the screen and carries the
 * screen's isOpenFilter for the requests that SyncHelper sends with it.
 */
public abstract class BaseHandler extends Handler {
    boolean isOpenFilter = true;

    public BaseHandler() {
        super(Looper.getMainLooper());
    }

    public boolean isOpenFilter() {
        return isOpenFilter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == HandlerConstant.INTERNET_USELESS) {
            Toast.makeText(MinApplication.getInstance(), "网络不可用", Toast.LENGTH_SHORT).show();
        } else if (msg.what == HandlerConstant.REQUEST_ERROR) {
            Toast.makeText(MinApplication.getInstance(), "请求失败", Toast.LENGTH_SHORT).show();
        }
        onReceive(msg);
    }

    protected abstract void onReceive(Message msg);
}
