package com.renvirio.model.request_model;

/**
 * The credentials sent for an access token, with the password grant. The guest flow keeps the
 * token it got in accessToken.
 */
public class TokenRequest {
    private final String userName;
    private final String password;
    private final String grant_type = "password";
    private String accessToken;

    public TokenRequest(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
