package com.drarozo.jhy.entity;

/**
 * The newest app version: its name, the apk address and whether updating is forced.
 */
public class VersionUpdateItem {
    private String code;
    private String address;
    private boolean force;

    public String getCode() {
        return code;
    }

    public String getAddress() {
        return address;
    }

    public boolean isForce() {
        return force;
    }
}
