/*
 * Holder for a delivery address: the outer class is empty and the fields sit in BodyBean, read
 * only through getters.
 */
package com.drarozo.jhy.entity;

/**
 * A delivery address; rank 1 is the default one.
 */
public class AddressBean {

    /**
     * Static nested, so it can be created without an outer AddressBean instance.
     */
    public static class BodyBean {
        private String name;
        private String phone;
        private String province;
        private String city;
        private String region;
        private String address;
        private int rank;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getRegion() {
            return region;
        }

        public String getAddress() {
            return address;
        }

        public int getRank() {
            return rank;
        }
    }
}
