package com.renvirio.model.request_model;

/**
 * Holds only the subject id, kept as a string.
 */
public class GetSubjectDetailRequest {
    String subjectId;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}
