package com.drarozo.jhy.server.response;

/**
 * The part every server answer has: its code (0 is a success) and message.
 */
public class CommonResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
