/*
 * Pairs a subject id with a current version string and lets both travel through an Android Parcel.
 * Values are set with chainable setters, and writeToParcel and the Parcel constructor must keep
 * the same order: subjectId, then currentversion.
 */
package com.renvirio.model.request_model;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestDatabaseVersionEntity implements Parcelable{
    String subjectId;
    String currentversion;

    public String getSubjectId() {
        return subjectId;
    }

    public String getCurrentversion() {
        return currentversion;
    }

    public RequestDatabaseVersionEntity subjectId(String subjectId){
        this.subjectId = subjectId;
        return this;
    }

    public RequestDatabaseVersionEntity currentversion (String currentversion){
        this.currentversion = currentversion;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the order the Parcel constructor reads back; swapping the two writes would
        // put the version text into subjectId on the other side.
        dest.writeString(this.subjectId);
        dest.writeString(this.currentversion);
    }

    /**
     * Lets callers build an empty instance and fill it with the chained setters; the Parcel
     * constructor is protected and reached only through CREATOR.
     */
    public RequestDatabaseVersionEntity() {
    }

    protected RequestDatabaseVersionEntity(Parcel in) {
        this.subjectId = in.readString();
        this.currentversion = in.readString();
    }

    /**
     * CREATOR is the static field the Parcel framework uses to rebuild instances; it delegates to
     * the protected constructor and sizes arrays on request.
     */
    public static final Parcelable.Creator<RequestDatabaseVersionEntity> CREATOR = new Parcelable.Creator<RequestDatabaseVersionEntity>() {
        @Override
        public RequestDatabaseVersionEntity createFromParcel(Parcel source) {
            return new RequestDatabaseVersionEntity(source);
        }

        @Override
        public RequestDatabaseVersionEntity[] newArray(int size) {
            return new RequestDatabaseVersionEntity[size];
        }
    };
}
