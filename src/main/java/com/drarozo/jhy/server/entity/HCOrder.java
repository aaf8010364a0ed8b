package com.drarozo.jhy.server.entity;

/**
 * A payment order whose payload is a JSON string of the channel's own fields.
 */
public class HCOrder {
    private String payload;

    public String getPayload() {
        return payload;
    }
}
