package com.moxie.client.manager;

import android.app.Activity;

import com.moxie.client.model.MxParam;

/**
 * STAND-IN for the Moxie carrier sign-in SDK (the carrier sign-in service can't be had here and is
 * not rebuilt): start() answers the callback at once with a failure (code -1). Only a test's own
 * call to {@link #setResultCode(int)} may set another answer.
 */
public class MoxieSDK {
    private static final MoxieSDK INSTANCE = new MoxieSDK();
    private static int resultCode = -1;

    public static MoxieSDK getInstance() {
        return INSTANCE;
    }

    /** For tests only: the code the following sign-ins answer (1 = success). */
    public static void setResultCode(int code) {
        resultCode = code;
    }

    public void start(Activity activity, MxParam param, MoxieCallBack callBack) {
        callBack.callback(new MoxieContext(), new MoxieCallBackData(resultCode));
    }
}
