/*
 * Data holder read only through getters; status uses AuthenticationStatus and the creation date is
 * kept as a long.
 */
package com.drarozo.jhy.entity;

/**
 * The user's bank card authentication record.
 */
public class CardAuthentication {
    /**
     * One of the four AuthenticationStatus values, or null if unset.
     */
    private AuthenticationStatus status;
    private long createDate;
    private String remark;
    private String icon;
    private String bankName;
    private String code;

    public AuthenticationStatus getStatus() {
        return status;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getRemark() {
        return remark;
    }

    public String getIcon() {
        return icon;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCode() {
        return code;
    }
}
