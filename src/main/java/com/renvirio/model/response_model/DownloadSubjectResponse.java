/*
 * Holds a status code, an error message and a text result, with getters only; no method in this
 * class assigns the fields.
 */
package com.renvirio.model.response_model;

public class DownloadSubjectResponse {
    int statusCode;
    String errorMessage;
    String result;

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getResult() {
        return result;
    }
}
