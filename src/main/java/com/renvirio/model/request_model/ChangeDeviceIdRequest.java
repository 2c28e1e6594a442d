/*
 * Carries one requested device id, set through a chainable setter that returns the same instance
 * and read back through its getter.
 */
package com.renvirio.model.request_model;

public class ChangeDeviceIdRequest {
    private String requestedDeviceId;

    public String getRequestedDeviceId() {
        return requestedDeviceId;
    }

    public ChangeDeviceIdRequest requestedDeviceId(String deviceId){
        this.requestedDeviceId = deviceId;
        return this;
    }
}
