/*
 * Carries fifteen text fields of one payment order. The outer class has no members of its own, and
 * SyncHelper.getLianLianInfo parses the answer's body straight into BodyBean. The field names
 * double as JSON keys: Gson reads them under those names, and BaseHelper.toJSONString would write
 * them back the same way. Two of them, no_order and money_order, are the keys
 * MobileSecurePayer.payAuth reads from the order string it is given. BodyBean is Parcelable so it
 * can be put into an Intent or Bundle.
 */
package com.drarozo.jhy.lianlianpay.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The repayment of a loan as the server prepares it for LianLian: amounts (whole yuan, as text) and
 * the signed order fields.
 */
public class PayOrder {

    public static class BodyBean implements Parcelable {
        /**
         * late_fee and money_order are text, not numbers, so any arithmetic on them needs parsing
         * first.
         */
        private String late_fee;
        private String money_order;
        private String busi_partner;
        private String no_order;
        private String dt_order;
        private String name_goods;
        private String notify_url;
        private String sign_type;
        private String valid_order;
        private String id_no;
        private String acct_name;
        private String card_no;
        private String risk_item;
        private String oid_partner;
        private String sign;

        /**
         * Fifteen string reads in writeToParcel's order. Since all are strings, a moved field
         * would not fail but would silently swap values, e.g. sign landing in oid_partner.
         */
        protected BodyBean(Parcel in) {
            late_fee = in.readString();
            money_order = in.readString();
            busi_partner = in.readString();
            no_order = in.readString();
            dt_order = in.readString();
            name_goods = in.readString();
            notify_url = in.readString();
            sign_type = in.readString();
            valid_order = in.readString();
            id_no = in.readString();
            acct_name = in.readString();
            card_no = in.readString();
            risk_item = in.readString();
            oid_partner = in.readString();
            sign = in.readString();
        }

        public String getLate_fee() {
            return late_fee;
        }

        public String getMoney_order() {
            return money_order;
        }

        public String getBusi_partner() {
            return busi_partner;
        }

        public String getNo_order() {
            return no_order;
        }

        public String getDt_order() {
            return dt_order;
        }

        public String getName_goods() {
            return name_goods;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getSign_type() {
            return sign_type;
        }

        public String getValid_order() {
            return valid_order;
        }

        public String getId_no() {
            return id_no;
        }

        public String getAcct_name() {
            return acct_name;
        }

        public String getCard_no() {
            return card_no;
        }

        public String getRisk_item() {
            return risk_item;
        }

        public String getOid_partner() {
            return oid_partner;
        }

        public String getSign() {
            return sign;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(late_fee);
            dest.writeString(money_order);
            dest.writeString(busi_partner);
            dest.writeString(no_order);
            dest.writeString(dt_order);
            dest.writeString(name_goods);
            dest.writeString(notify_url);
            dest.writeString(sign_type);
            dest.writeString(valid_order);
            dest.writeString(id_no);
            dest.writeString(acct_name);
            dest.writeString(card_no);
            dest.writeString(risk_item);
            dest.writeString(oid_partner);
            dest.writeString(sign);
        }

        /**
         * Found by the name CREATOR when a BodyBean is unparcelled; without it the order could not
         * be read back from an Intent.
         */
        public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
            @Override
            public BodyBean createFromParcel(Parcel in) {
                return new BodyBean(in);
            }

            @Override
            public BodyBean[] newArray(int size) {
                return new BodyBean[size];
            }
        };
    }
}
