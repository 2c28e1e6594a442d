/*
 * Holds one subject id as text, set and read through a plain setter and getter.
 */
package com.renvirio.model.request_model;

public class RequestSubscribeSubjectRequest {
    String subjectId;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}
