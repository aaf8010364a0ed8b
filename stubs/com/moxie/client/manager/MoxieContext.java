package com.moxie.client.manager;

/**
 * STAND-IN for the Moxie carrier sign-in SDK's context (the SDK can't be had here); the app only
 * receives it in MoxieCallBack.callback.
 */
public class MoxieContext {
}
