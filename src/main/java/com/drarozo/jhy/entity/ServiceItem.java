/*
 * Serializable holder of four strings: a meiqiaKey and meiqiaSecret pair, a telephone and a
 * serviceTime, with plain getters and setters that apply no checks.
 */
package com.drarozo.jhy.entity;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java computes one from the class shape.
 */
public class ServiceItem implements Serializable{
    private String meiqiaKey;
    private String meiqiaSecret;
    private String telephone;
    private String serviceTime;

    public String getMeiqiaKey() {
        return meiqiaKey;
    }

    public void setMeiqiaKey(String meiqiaKey) {
        this.meiqiaKey = meiqiaKey;
    }

    public String getMeiqiaSecret() {
        return meiqiaSecret;
    }

    public void setMeiqiaSecret(String meiqiaSecret) {
        this.meiqiaSecret = meiqiaSecret;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }
}
