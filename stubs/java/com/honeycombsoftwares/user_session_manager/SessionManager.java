/*
 * Stand-in for the session library's SessionManager (the library can't be had): keeps one
 * SessionDetails in SharedPreferences, with the members the app calls.
 */
package com.honeycombsoftwares.user_session_manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SessionManager {
    private static final String PREF_NAME = "user_session";
    private static final String KEY_DETAILS = "details";
    private static final String GUEST_EMAIL = "guest";
    private static SessionManager instance;

    private final SharedPreferences preferences;

    private SessionManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) instance = new SessionManager(context);
        return instance;
    }

    public void setSessionDetails(SessionDetails sessionDetails) {
        preferences.edit().putString(KEY_DETAILS, new Gson().toJson(sessionDetails)).commit();
    }

    /**
     * Null when no session is stored.
     */
    public SessionDetails getSessionDetails() {
        String json = preferences.getString(KEY_DETAILS, null);
        return json == null ? null : new Gson().fromJson(json, SessionDetails.class);
    }

    public boolean clearSession() {
        return preferences.edit().clear().commit();
    }

    public boolean isLogIn() {
        SessionDetails details = getSessionDetails();
        return details != null && details.isLogin();
    }

    /**
     * True for a session that logged in with the guest credentials.
     */
    public boolean isGuestLogin() {
        SessionDetails details = getSessionDetails();
        return details != null && details.isLogin() && GUEST_EMAIL.equals(details.getEmail());
    }
}
