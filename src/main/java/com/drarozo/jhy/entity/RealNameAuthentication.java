/*
 * Holds a real-name authentication record: a BaseBean subclass that adds one body reference, a
 * plain BodyBean of identity, image, address, score, key and audit fields. The outer class adds no
 * logic to BaseBean, and its Parcel constructor only hands the parcel to BaseBean. BodyBean has no
 * logic either: each field is read and written through its own getter and setter with no checks,
 * so nulls and any int value pass through unchanged.
 */
package com.drarozo.jhy.entity;

import android.os.Parcel;

/**
 * Everything except body, including how a Parcel is read, lives in BaseBean.
 */
public class RealNameAuthentication extends BaseBean {

    /**
     * This class never reads body from the Parcel, so it stays null until setBody assigns it.
     */
    private BodyBean body;

    /**
     * Protected, so only subclasses and code in this package can build one from a Parcel. All
     * reading from the parcel is left to BaseBean's constructor.
     */
    protected RealNameAuthentication(Parcel in) {
        super(in);
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * A static nested class, so instances exist without an outer RealNameAuthentication. It
     * declares no Parcelable or Serializable interface of its own.
     */
    public static class BodyBean {
        private int id;
        private String date_birthday;
        private String custName;
        private String sex;
        private String custCard;
        private String start_card;
        /**
         * Declared as Object, so the getter hands back whatever was stored and callers must check
         * the type before casting.
         */
        private Object userImg;
        private String img1;
        private String img2;
        private String img3;
        private String img4;
        private String certifyData;
        private String regAddress;
        private String regCity;
        private String state_id;
        private String risk_tag;
        private String remark;
        private String udunScore;
        private String udun_securitykey;
        private String udun_pubkey;

        /**
         * These four ints default to 0 until set, and no unit or format is applied to them here.
         */
        private int audittime;
        private int submittime;
        private int status;
        private int uid;

        /**
         * The accessors below follow no field order, and each one reads or writes only its own
         * field.
         */
        public String getUdun_pubkey() {
            return udun_pubkey;
        }

        public void setUdun_pubkey(String udun_pubkey) {
            this.udun_pubkey = udun_pubkey;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public String getImg3() {
            return img3;
        }

        public void setImg3(String img3) {
            this.img3 = img3;
        }

        public String getImg2() {
            return img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public String getImg1() {
            return img1;
        }

        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg4() {
            return img4;
        }

        public void setImg4(String img4) {
            this.img4 = img4;
        }

        public String getStart_card() {
            return start_card;
        }

        public void setStart_card(String start_card) {
            this.start_card = start_card;
        }

        /**
         * Returns the raw stored Object with no conversion.
         */
        public Object getUserImg() {
            return userImg;
        }

        public void setUserImg(Object userImg) {
            this.userImg = userImg;
        }

        public String getUdun_securitykey() {
            return udun_securitykey;
        }

        public void setUdun_securitykey(String udun_securitykey) {
            this.udun_securitykey = udun_securitykey;
        }

        public String getCertifyData() {
            return certifyData;
        }

        public void setCertifyData(String certifyData) {
            this.certifyData = certifyData;
        }

        public int getSubmittime() {
            return submittime;
        }

        public void setSubmittime(int submittime) {
            this.submittime = submittime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUdunScore() {
            return udunScore;
        }

        public void setUdunScore(String udunScore) {
            this.udunScore = udunScore;
        }

        public int getAudittime() {
            return audittime;
        }

        public void setAudittime(int audittime) {
            this.audittime = audittime;
        }

        public String getCustCard() {
            return custCard;
        }

        public void setCustCard(String custCard) {
            this.custCard = custCard;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRegCity() {
            return regCity;
        }

        public void setRegCity(String regCity) {
            this.regCity = regCity;
        }

        public String getRisk_tag() {
            return risk_tag;
        }

        public void setRisk_tag(String risk_tag) {
            this.risk_tag = risk_tag;
        }

        public String getDate_birthday() {
            return date_birthday;
        }

        public void setDate_birthday(String date_birthday) {
            this.date_birthday = date_birthday;
        }

        public String getState_id() {
            return state_id;
        }

        public void setState_id(String state_id) {
            this.state_id = state_id;
        }

        public String getRegAddress() {
            return regAddress;
        }

        public void setRegAddress(String regAddress) {
            this.regAddress = regAddress;
        }
    }
}
