package com.drarozo.jhy.server.entity;

import com.google.gson.JsonObject;

/**
 * A Ping++ payment order; ch is the charge object handed to Ping++ as it came.
 */
public class PingPlusOrder {
    private JsonObject ch;

    public JsonObject getCh() {
        return ch;
    }
}
