/*
 * Collects sign-up input: user name, email, contact number and password, each set by a chainable
 * method and read by a matching getter. Any field never set stays null.
 */
package com.renvirio.model.request_model;

public class SignUpRequest {
    private String userName, emailId, contactNo, password;

    /**
     * Each setter returns this, so a request can be built in one expression, e.g. new
     * SignUpRequest().userName(a).emailId(b).password(c).
     */
    public SignUpRequest userName(String userName) {
        this.userName = userName;
        return this;
    }

    public SignUpRequest contactNo(String contactNo) {
        this.contactNo = contactNo;
        return this;
    }

    public SignUpRequest emailId(String emailId) {
        this.emailId = emailId;
        return this;
    }

    public SignUpRequest password(String password) {
        this.password = password;
        return this;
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

}
