/*
 * A parsed payment payload whose single field is a page URL.
 */
package com.drarozo.jhy.server.entity;

public class LianLianH5PayLoad {
    private String page_url;

    public String getPage_url() {
        return page_url;
    }
}
