package com.drarozo.jhy.entity;

/**
 * The user's operator (carrier) authentication order.
 */
public class OperatorAuthentication {
    private int id;
    private String moxie_apikey;

    public int getId() {
        return id;
    }

    public String getMoxie_apikey() {
        return moxie_apikey;
    }
}
