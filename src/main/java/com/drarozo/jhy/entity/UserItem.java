/*
 * Gson fills body from a user answer; MineFragment keeps it to show the phone and credit and hands
 * it, as a Parcelable extra, to AuthenticationActivity. BodyBean's Parcel constructor reads the
 * ten fields in the order writeToParcel writes them: three strings, two longs, an int, the three
 * AuthenticationStatus values through the Serializable path, then token.
 * UserModel.isPassAllAuthentication compares those three statuses to 已认证.
 */
package com.drarozo.jhy.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in user; body is null when nobody is logged in.
 */
public class UserItem extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Parcelable {
        private String phone;
        private String realname;
        private String id_no;
        /**
         * The credit MineFragment shows, formatted by CodeUtil.formatMoney; usedCredit is kept
         * beside it.
         */
        private long authedCredit;
        private long usedCredit;
        private int is_black;
        /**
         * These three go through writeSerializable and readSerializable, so AuthenticationStatus
         * must stay Serializable; the casts in the Parcel constructor rely on each slot holding
         * that type.
         */
        private AuthenticationStatus certifyStatus;
        private AuthenticationStatus bankbindStatus;
        private AuthenticationStatus carrierStatus;
        private String token;

        /**
         * Order and types must match writeToParcel exactly; a missed or moved field shifts every
         * later read.
         */
        protected BodyBean(Parcel in) {
            phone = in.readString();
            realname = in.readString();
            id_no = in.readString();
            authedCredit = in.readLong();
            usedCredit = in.readLong();
            is_black = in.readInt();
            certifyStatus = (AuthenticationStatus) in.readSerializable();
            bankbindStatus = (AuthenticationStatus) in.readSerializable();
            carrierStatus = (AuthenticationStatus) in.readSerializable();
            token = in.readString();
        }

        public String getPhone() {
            return phone;
        }

        public String getRealname() {
            return realname;
        }

        public String getId_no() {
            return id_no;
        }

        public long getAuthedCredit() {
            return authedCredit;
        }

        public long getUsedCredit() {
            return usedCredit;
        }

        public int getIs_black() {
            return is_black;
        }

        public AuthenticationStatus getCertifyStatus() {
            return certifyStatus;
        }

        public AuthenticationStatus getBankbindStatus() {
            return bankbindStatus;
        }

        public AuthenticationStatus getCarrierStatus() {
            return carrierStatus;
        }

        public String getToken() {
            return token;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(phone);
            dest.writeString(realname);
            dest.writeString(id_no);
            dest.writeLong(authedCredit);
            dest.writeLong(usedCredit);
            dest.writeInt(is_black);
            dest.writeSerializable(certifyStatus);
            dest.writeSerializable(bankbindStatus);
            dest.writeSerializable(carrierStatus);
            dest.writeString(token);
        }

        /**
         * Looked up by name when the body is unparcelled, e.g. from the Intent extra "item".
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
