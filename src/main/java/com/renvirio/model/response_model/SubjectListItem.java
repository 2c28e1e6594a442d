/*
 * Holds the state of one subject row in a list: its id and name, its subscription flags, whether a
 * download is running, and the download progress. It offers both JavaBean setters and chainable
 * setters, and it parcels all six fields in a fixed order that the Parcel constructor reads back.
 */
package com.renvirio.model.response_model;

import android.os.Parcel;
import android.os.Parcelable;

public class SubjectListItem implements Parcelable {
    private int subjectId;
    private String subjectName;
    private boolean isSubscribed;
    private boolean requestedForSubscription;
    /**
     * Only the chainable isDownloading(boolean) and the Parcel constructor set this; neither it
     * nor progress has a JavaBean setter.
     */
    private boolean isDownloading;
    /**
     * Whatever int is passed to progress(int) is stored and parcelled unchanged.
     */
    private int progress;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public boolean isRequestedForSubscription() {
        return requestedForSubscription;
    }

    public void setRequestedForSubscription(boolean requestedForSubscription) {
        this.requestedForSubscription = requestedForSubscription;
    }

    public SubjectListItem() {
    }

    /**
     * Chainable counterpart of setSubjectId; both write the same field.
     */
    public SubjectListItem subjectId(int subjectId){
        this.subjectId = subjectId;
        return this;
    }

    public SubjectListItem subjectName(String name){
        this.subjectName = name;
        return this;
    }

    public SubjectListItem requestedForSubscription(boolean requestedForSubscription) {
        this.requestedForSubscription = requestedForSubscription;
        return this;
    }

    public SubjectListItem isDownloading(boolean downloading) {
        isDownloading = downloading;
        return this;
    }

    public SubjectListItem progress(int progress){
        this.progress = progress;
        return this;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeByte(this.isSubscribed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.requestedForSubscription ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDownloading ? (byte) 1 : (byte) 0);
        // Progress goes last, as an int after the three flag bytes; a row with progress 40 comes
        // back as 40 only if the constructor also reads it last.
        dest.writeInt(this.progress);
    }

    protected SubjectListItem(Parcel in) {
        this.subjectId = in.readInt();
        this.subjectName = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written in writeToParcel.
        this.isSubscribed = in.readByte() != 0;
        this.requestedForSubscription = in.readByte() != 0;
        this.isDownloading = in.readByte() != 0;
        this.progress = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SubjectListItem> CREATOR = new Parcelable.Creator<SubjectListItem>() {
        @Override
        public SubjectListItem createFromParcel(Parcel source) {
            return new SubjectListItem(source);
        }

        @Override
        public SubjectListItem[] newArray(int size) {
            return new SubjectListItem[size];
        }
    };
}
