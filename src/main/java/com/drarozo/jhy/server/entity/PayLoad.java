/*
 * A parsed payment payload holding one channel-specific info string.
 */
package com.drarozo.jhy.server.entity;

public class PayLoad {
    private String hcpay_alipay_info;

    public String getHcpay_alipay_info() {
        return hcpay_alipay_info;
    }
}
