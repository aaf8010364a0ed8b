package com.moxie.client.manager;

/**
 * STAND-IN for the Moxie carrier sign-in SDK's answer (the SDK can't be had here): code 1 is a
 * finished sign-in, anything else a failure.
 */
public class MoxieCallBackData {
    private final int code;

    public MoxieCallBackData(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
