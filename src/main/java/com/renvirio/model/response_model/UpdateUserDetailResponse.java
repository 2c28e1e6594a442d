/*
 * Holds an updated user record: id, name, email, contact number, two password fields, device id,
 * an active flag and a list of subscriptions, exposed through getters only.
 */
package com.renvirio.model.response_model;

import java.util.ArrayList;

public class UpdateUserDetailResponse {
    int id;
    String userName, emailId, contactNo, password, newPassword, deviceId;
    boolean isActive;
    ArrayList<?> userSubscriptions;

    public int getId() {
        return id;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getPassword() {
        return password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Returns the stored list itself with an unfixed element type, so changes made by the caller
     * affect this object.
     */
    public ArrayList<?> getUserSubscriptions() {
        return userSubscriptions;
    }
}
