/*
 * Wraps a payload of any type together with the current user id and the device's Android id, both
 * filled in once when the request is constructed.
 */
package com.renvirio.model.request_model;

import android.content.Context;
import android.provider.Settings;

import com.honeycombsoftwares.user_session_manager.SessionDetails;
import com.honeycombsoftwares.user_session_manager.SessionManager;

public class GenericRequest <T>{
    private T data ;
    private String userId = "", deviceId = "";

    public GenericRequest(Context context, T data) {
        this.data = data;
        SessionManager sessionHandler = SessionManager.getInstance(context);
        // Reads the platform's ANDROID_ID secure setting through the context's content resolver
        // each time a request is built.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        SessionDetails details = sessionHandler.getSessionDetails();
        // With no session details the user id stays the empty string; otherwise the session id is
        // converted to text with String.valueOf.
        userId = details != null ? String.valueOf(details.getId()) : "";
    }
}
