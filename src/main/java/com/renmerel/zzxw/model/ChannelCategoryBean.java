/*
 * Holds a channel id and name and can travel both as a Parcelable and as a Serializable.
 * writeToParcel writes the id and then the name, and the Parcel constructor reads them back in
 * that same order, so the two must change together. CREATOR is the entry point Android uses to
 * rebuild single instances and arrays.
 */
package com.renmerel.zzxw.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChannelCategoryBean implements Parcelable, Serializable {

    private String channelId;
    private String channelName;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelId);
        dest.writeString(this.channelName);
    }

    public ChannelCategoryBean() {
    }

    protected ChannelCategoryBean(Parcel in) {
        this.channelId = in.readString();
        this.channelName = in.readString();
    }

    public static final Parcelable.Creator<ChannelCategoryBean> CREATOR = new Parcelable.Creator<ChannelCategoryBean>() {
        @Override
        public ChannelCategoryBean createFromParcel(Parcel source) {
            return new ChannelCategoryBean(source);
        }

        @Override
        public ChannelCategoryBean[] newArray(int size) {
            return new ChannelCategoryBean[size];
        }
    };
}
