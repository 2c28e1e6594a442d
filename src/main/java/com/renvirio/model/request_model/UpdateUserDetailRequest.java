package com.renvirio.model.request_model;

public class UpdateUserDetailRequest {
    private String userName;
    private String emailId;
    private String contactNo;
    private String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
