/*
 * Carousel entry data: RollNormalAdapter loads each BodyBean's img as one page.
 */
package com.drarozo.jhy.entity;

public class CarouselItem {

    public static class BodyBean {
        private String name;
        private String url;
        private String img;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }
    }
}
