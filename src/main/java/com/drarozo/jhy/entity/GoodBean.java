/*
 * Paged goods answer: BaseBean's code and msg plus a body with the page count and the list of
 * goods. Each good is Parcelable so it can travel in an intent; GoodDetailsActivity reads it back
 * under "goodBean".
 */
package com.drarozo.jhy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodBean extends BaseBean {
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

        /**
         * writeToParcel writes name, price and images in that order, and the Parcel constructor
         * reads them back in the same order, so the two must change together.
         */
        public static class ListBean implements Parcelable {
            private String name;
            /**
             * Shown after formatting through CodeUtil.formatMoney.
             */
            private long price;
            /**
             * One string of comma-separated image entries; GoodDetailsActivity shows only the
             * first.
             */
            private String images;

            protected ListBean(Parcel in) {
                name = in.readString();
                price = in.readLong();
                images = in.readString();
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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(name);
                dest.writeLong(price);
                dest.writeString(images);
            }

            /**
             * Android uses CREATOR to rebuild a ListBean from a Parcel, as getParcelableExtra
             * does.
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
