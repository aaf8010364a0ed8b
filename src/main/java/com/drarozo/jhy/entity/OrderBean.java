/*
 * Gson fills these nested classes from an order-list answer: body carries the number of pages and
 * the rows of the current page. Each row is Parcelable so it can be put into an Intent or Bundle.
 * Its Parcel constructor reads the seven fields in the same order and with the same types that
 * writeToParcel writes them, and CREATOR rebuilds rows on the receiving side.
 */
package com.drarozo.jhy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A page of goods orders (debt orders or delay orders).
 */
public class OrderBean extends BaseBean {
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
            private String name;
            private long price;
            private String images;
            private int status;
            private int loadStatus;
            private String create_time;

            /**
             * Reads must mirror writeToParcel step for step; adding or moving a field on one side
             * shifts every later value, e.g. a string read where a long was written.
             */
            protected ListBean(Parcel in) {
                id = in.readInt();
                name = in.readString();
                price = in.readLong();
                images = in.readString();
                status = in.readInt();
                loadStatus = in.readInt();
                create_time = in.readString();
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public long getPrice() {
                return price;
            }

            public String getImages() {
                return images;
            }

            public int getStatus() {
                return status;
            }

            /**
             * status is the only row field with a setter, so a row can be marked changed in place
             * without being parsed again.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public int getLoadStatus() {
                return loadStatus;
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
                dest.writeString(name);
                dest.writeLong(price);
                dest.writeString(images);
                dest.writeInt(status);
                dest.writeInt(loadStatus);
                dest.writeString(create_time);
            }

            /**
             * Android finds this public static field by the name CREATOR when unparcelling;
             * without it a row could not be read back from a Parcel.
             */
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
