/*
 * Describes a subject with its ids, its standard, board and medium names, its chapter list and two
 * subscription flags, built through chainable setters and passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor mirror each other field by field. The
 * chapter list is nested using Chapter's own CREATOR, so any change to Chapter's parcel layout
 * also changes this one.
 */
package com.renvirio.model.response_model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Subject implements Parcelable {
    private int id;
    /**
     * Kept as text and apart from the int id; the two are set by different methods, id(int) and
     * subjectId(String).
     */
    private String subjectId;
    private String subjectName;
    private String standardName;
    private String boardName;
    private String mediumName;
    private List<Chapter> chapterList;
    /**
     * No method here assigns isSubscribed; it starts false and changes only through the Parcel
     * constructor.
     */
    private boolean isSubscribed;
    private boolean requestedForSubscription;

    public int getId() {
        return id;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getStandardName() {
        return standardName;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getMediumName() {
        return mediumName;
    }

    public List<Chapter> getChapterList() {
        return chapterList;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public boolean isRequestedForSubscription() {
        return requestedForSubscription;
    }

    public Subject id(int id) {
        this.id = id;
        return this;
    }

    public Subject subjectId(String id) {
        this.subjectId = id;
        return this;
    }

    public Subject subjectName(String subjectName) {
        this.subjectName = subjectName;
        return this;
    }

    public Subject standardName(String standardName) {
        this.standardName = standardName;
        return this;
    }

    public Subject boardName(String boardName) {
        this.boardName = boardName;
        return this;
    }

    public Subject mediumName(String mediumName) {
        this.mediumName = mediumName;
        return this;
    }

    /**
     * Stores the caller's list reference, not a copy, so later edits to that list are seen here
     * and are parcelled as well.
     */
    public Subject chapterList(List<Chapter> chapterList) {
        this.chapterList = chapterList;
        return this;
    }

    public Subject requestedForSubscription(boolean requestedForSubscription) {
        this.requestedForSubscription = requestedForSubscription;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeString(this.standardName);
        dest.writeString(this.boardName);
        dest.writeString(this.mediumName);
        // writeTypedList records the size and then each chapter, or -1 for a null list, which
        // createTypedArrayList turns back into null.
        dest.writeTypedList(this.chapterList);
        dest.writeByte(this.isSubscribed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.requestedForSubscription ? (byte) 1 : (byte) 0);
    }

    public Subject() {
    }

    protected Subject(Parcel in) {
        this.id = in.readInt();
        this.subjectId = in.readString();
        this.subjectName = in.readString();
        this.standardName = in.readString();
        this.boardName = in.readString();
        this.mediumName = in.readString();
        // Must stay after the five strings and before the two flag bytes, matching the position
        // used in writeToParcel.
        this.chapterList = in.createTypedArrayList(Chapter.CREATOR);
        this.isSubscribed = in.readByte() != 0;
        this.requestedForSubscription = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Subject> CREATOR = new Parcelable.Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel source) {
            return new Subject(source);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };
}
