/*
 * Read from the token endpoint's JSON: access_token maps by its own field name and
 * error_description through the annotation.
 */
package com.renvirio.model.response_model;

import com.google.gson.annotations.SerializedName;

/**
 * The token endpoint's answer: an access token, or an error description.
 */
public class TokenResponse {
    private String access_token;
    @SerializedName("error_description")
    private String errorDescription;

    public String getAccess_token() {
        return access_token;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * Returns the response, so a local error answer can be built in one expression.
     */
    public TokenResponse errorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
        return this;
    }
}
