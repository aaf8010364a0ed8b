/*
 * One name/value entry of a settings list, filled from parsed JSON.
 */
package com.drarozo.jhy.server.entity;

public class Version {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
