/*
 * Holds the user record returned at login: id, name, email, contact number, two password fields,
 * device id and a numeric user type, exposed through getters only.
 */
package com.renvirio.model.response_model;

public class LogInResponse {
    private int id;
    /**
     * No method here assigns these private fields; they stay null, or 0 for the ints, unless
     * written by reflection.
     */
    private String userName, emailId, contactNo, password, newPassword, deviceId;
    private int userType;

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

    public int getUserType() {
        return userType;
    }

}
