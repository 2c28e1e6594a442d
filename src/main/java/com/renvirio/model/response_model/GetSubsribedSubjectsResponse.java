/*
 * Describes one subscribed-subject row: standard, board and medium names, the subject id and name,
 * two subscription flags and a progress value.
 */
package com.renvirio.model.response_model;

public class GetSubsribedSubjectsResponse {
    String standardName;
    String boardName;
    String mediumName;
    int subjectId;
    String subjectName;
    /**
     * No method here assigns these two private flags, so they keep their default false unless
     * written by reflection.
     */
    private boolean isSubscribed;
    private boolean requestedForSubscription;
    /**
     * Starts at 0 and is the only field with a setter, so it is the one value callers can change
     * after the object exists.
     */
    int progress = 0;

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public boolean isRequestedForSubscription() {
        return requestedForSubscription;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getStandardName() {
        return standardName;
    }

    public String getMediumName() {
        return mediumName;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
