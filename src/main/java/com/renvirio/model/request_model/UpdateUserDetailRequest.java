package com.renvirio.model.request_model;

/**
 * The user's record as sent on sign-up, with setters for the profile screen.
 */
public class UpdateUserDetailRequest extends SignUpRequest {

    public void setUserName(String userName) {
        userName(userName);
    }

    public void setEmailId(String emailId) {
        emailId(emailId);
    }

    public void setContactNo(String contactNo) {
        contactNo(contactNo);
    }

    public void setPassword(String password) {
        password(password);
    }
}
