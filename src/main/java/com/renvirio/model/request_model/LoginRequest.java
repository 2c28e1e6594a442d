/*
 * The sign-in email and password; each setter returns the request, so both fit in one chained
 * expression.
 */
package com.renvirio.model.request_model;

public class LoginRequest {
    private String email;
    private String password;

    public LoginRequest email(String email) {
        this.email = email;
        return this;
    }

    public LoginRequest password(String password) {
        this.password = password;
        return this;
    }
}
