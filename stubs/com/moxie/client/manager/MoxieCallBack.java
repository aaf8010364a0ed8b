package com.moxie.client.manager;

/**
 * STAND-IN for the Moxie carrier sign-in SDK's callback (the SDK can't be had here).
 */
public abstract class MoxieCallBack {

    public abstract boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData);
}
