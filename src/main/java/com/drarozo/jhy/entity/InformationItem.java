/*
 * Holds one message's title, content and date text; nothing here sets the fields, so they are
 * filled by reflection, as Gson does.
 */
package com.drarozo.jhy.entity;

/**
 * One message; date is "yyyy-MM-dd HH:mm:ss".
 */
public class InformationItem {
    private String title;
    private String content;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
