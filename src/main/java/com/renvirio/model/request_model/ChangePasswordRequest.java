package com.renvirio.model.request_model;

/**
 * The current password and the new one.
 */
public class ChangePasswordRequest {
    private String password;
    private String newPassword;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
