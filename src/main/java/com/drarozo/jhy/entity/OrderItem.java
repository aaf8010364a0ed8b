/*
 * Gson fills these classes from the loan-list answer: body has the page count and the loan rows. A
 * row is Parcelable so MineFragment can put it into the Intent that opens RepaymentActivity. The
 * Parcel constructor and writeToParcel handle id, reqMoney, status and create_time in one shared
 * order, and CREATOR rebuilds the row from the Intent.
 */
package com.drarozo.jhy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The user's loans. status is one of MarkConstant's LOAN_* values.
 */
public class OrderItem extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Parcelable {
            private int id;
            /**
             * A long amount that MineFragment passes to CodeUtil.formatMoney before showing it.
             */
            private long reqMoney;
            /**
             * MineFragment also uses status as an index into the loan_status string array, so a
             * value outside that array's range would fail there.
             */
            private int status;
            private String create_time;

            /**
             * Same order as writeToParcel: int, long, int, string.
             */
            protected ListBean(Parcel in) {
                id = in.readInt();
                reqMoney = in.readLong();
                status = in.readInt();
                create_time = in.readString();
            }

            public int getId() {
                return id;
            }

            public long getReqMoney() {
                return reqMoney;
            }

            public int getStatus() {
                return status;
            }

            public String getCreate_time() {
                return create_time;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeLong(reqMoney);
                dest.writeInt(status);
                dest.writeString(create_time);
            }

            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };
        }
    }
}
