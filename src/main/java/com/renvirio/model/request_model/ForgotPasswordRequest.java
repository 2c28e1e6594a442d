/*
 * Carries only the email of the account whose password is forgotten.
 */
package com.renvirio.model.request_model;

public class ForgotPasswordRequest {
    private final String email;

    public ForgotPasswordRequest(String email) {
        this.email = email;
    }
}
