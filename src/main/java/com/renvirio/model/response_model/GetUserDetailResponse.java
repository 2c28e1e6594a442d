package com.renvirio.model.response_model;

/**
 * The signed-in user's details.
 */
public class GetUserDetailResponse {
    private String userName;
    private String emailId;
    private String contactNo;

    public String getUserName() {
        return userName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getContactNo() {
        return contactNo;
    }
}
