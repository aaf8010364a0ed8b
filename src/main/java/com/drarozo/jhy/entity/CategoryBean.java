package com.drarozo.jhy.entity;

import java.util.List;

/**
 * The category shortcuts: their names (body) and icons, index by index.
 */
public class CategoryBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> body;
        private List<String> icon;

        public List<String> getBody() {
            return body;
        }

        public List<String> getIcon() {
            return icon;
        }
    }
}
