/*
 * Describes one chapter: a server id, a local id, a name and three flags, built with chainable
 * setters and moved between components as a Parcelable. Subject nests lists of these through this
 * CREATOR, so the parcel layout here is also part of Subject's layout.
 */
package com.renvirio.model.response_model;

import android.os.Parcel;
import android.os.Parcelable;

public class Chapter implements Parcelable {
    private int id;
    private int localChapterId;
    private String chapterName;
    private boolean isActive;
    private boolean isEnable;
    /**
     * Starts true, so a chapter built with the no-argument constructor counts as Unicode until
     * isUnicode(false) is called; the Parcel constructor replaces it with the stored flag.
     */
    private boolean isUnicode = true;

    public Chapter() {
    }

    public int getId() {
        return id;
    }

    public String getChapterName() {
        return chapterName;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be used inside a setter chain.
     */
    public void isUnicode(boolean unicode) {
        isUnicode = unicode;
    }

    public boolean isUnicode() {
        return isUnicode;
    }

    public Chapter id(int id) {
        this.id = id;
        return this;
    }

    public Chapter chapterName(String chapterName) {
        this.chapterName = chapterName;
        return this;
    }

    public Chapter active(boolean isActive) {
        this.isActive = isActive;
        return this;
    }

    /**
     * Writes the same field as localChapterId(int); whichever of the two is called last decides
     * the stored value.
     */
    public Chapter oldChapterId(int chapterId) {
        this.localChapterId = chapterId;
        return this;
    }

    public int getLocalChapterId() {
        return localChapterId;
    }

    public Chapter localChapterId(int id) {
        this.localChapterId = id;
        return this;
    }

    public Chapter isEnable(boolean isEnable) {
        this.isEnable = isEnable;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout is id, localChapterId, name, then the three flags as one byte each. The
        // constructor below must read in this same order, or every later field shifts.
        dest.writeInt(this.id);
        dest.writeInt(this.localChapterId);
        dest.writeString(this.chapterName);
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUnicode ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it; each flag byte reads as true
     * for any non-zero value.
     */
    protected Chapter(Parcel in) {
        this.id = in.readInt();
        this.localChapterId = in.readInt();
        this.chapterName = in.readString();
        this.isActive = in.readByte() != 0;
        this.isEnable = in.readByte() != 0;
        this.isUnicode = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Chapter> CREATOR = new Parcelable.Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel source) {
            return new Chapter(source);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };
}
