/*
 * A Parcelable hot word. SearchView passes it to SearchActivity inside the BUNDLE extra, and
 * reports build it from a word and an attribute.
 */
package com.sdk.searchsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 热词：pr 为权重，attribute 为热词的属性（上报时带上）
 */
public class KeyWordEntity implements Parcelable {
    public int pr;
    public String text;
    public int attribute;

    /**
     * This constructor leaves pr at 0.
     */
    public KeyWordEntity(String text, int attribute) {
        this.text = text;
        this.attribute = attribute;
    }

    /**
     * Fields are read in the same order writeToParcel writes them: pr, text, attribute. Changing
     * one order without the other mixes up the fields.
     */
    protected KeyWordEntity(Parcel in) {
        pr = in.readInt();
        text = in.readString();
        attribute = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pr);
        dest.writeString(text);
        dest.writeInt(attribute);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a Parcel.
     */
    public static final Creator<KeyWordEntity> CREATOR = new Creator<KeyWordEntity>() {
        @Override
        public KeyWordEntity createFromParcel(Parcel in) {
            return new KeyWordEntity(in);
        }

        @Override
        public KeyWordEntity[] newArray(int size) {
            return new KeyWordEntity[size];
        }
    };
}
