/*
 * Holds a status code and a boolean result, readable through getters only.
 */
package com.renvirio.model.response_model;

public class ResponseDatabaseVersionEntity {
    int statusCode;
    boolean result;

    public int getStatusCode() {
        return statusCode;
    }

    public boolean getResult() {
        return result;
    }
}
