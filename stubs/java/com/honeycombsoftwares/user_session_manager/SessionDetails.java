/*
 * Stand-in for the session library's SessionDetails (the library can't be had): the signed-in
 * user's details, with the members the app calls.
 */
package com.honeycombsoftwares.user_session_manager;

public class SessionDetails {
    private int id;
    private boolean login;
    private String name;
    private String email;
    private String password;
    private String contactNum;
    private String deviceID;
    private String accessToken;
    private int userType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setContactNum(String contactNum) {
        this.contactNum = contactNum;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
