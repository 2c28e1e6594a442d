package com.renvirio.model.request_model;

/**
 * Asks for the download address of a subject's database.
 */
public class DownloadSubjectRequest {
    private String subjectId;

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}
