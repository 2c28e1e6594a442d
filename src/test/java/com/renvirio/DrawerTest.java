/*
 * Tests Home's navigation drawer for a logged-in teacher and for a guest: screens surviving a
 * turn, the change device request, logout, a guest's Login entry and an expired session. guest()
 * taps Guest on the main screen and returns Home once its lists have loaded. The other tests log
 * in through the login screen.
 */
package com.renvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.honeycombsoftwares.user_session_manager.SessionManager;
import com.renvirio.activity.HomeActivity;
import com.renvirio.activity.LoginActivity;
import com.renvirio.activity.MainActivity;

import org.junit.Test;

public class DrawerTest extends AppTest {

    static HomeActivity guest() {
        MainActivity main = launch(MainActivity.class);
        withText(main.getWindow().getDecorView(), "Guest").performClick();
        return home(main);
    }

    @Test
    public void eachDrawerScreenSurvivesATurnOfTheScreen() {
        HomeActivity home = logIn(TEACHER, TEACHER_PASSWORD);
        for (String title : new String[]{"Subscribed Subjects", "Profile", "History", "About Us", "Contact Us"}) {
            openDrawerItem(home, title);
            // Each turn gives a new Home, and the next drawer item is opened on that new activity.
            home = rotate(home);
            waitForHomesLists(home);
        }
    }

    @Test
    public void changeDeviceRequestSendsTheDevicesIdAndShowsTheAnswer() {
        // A fixed Android id makes the expected message text known in advance.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        HomeActivity home = logIn(TEACHER, TEACHER_PASSWORD);
        openDrawerItem(home, "Change Device Request");
        assertEquals("Your request to use device device-42 has been sent.", waitForMessage());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        HomeActivity home = logIn(TEACHER, TEACHER_PASSWORD);
        openDrawerItem(home, "Logout");
        next(home, LoginActivity.class);
        // Logout finishes Home as well as starting Login.
        assertTrue(home.isFinishing());
        assertNull(SessionManager.getInstance(app()).getSessionDetails());
    }

    @Test
    public void aGuestsLoginEntryLeavesTheGuestSessionForLogin() {
        HomeActivity home = guest();
        openDrawerItem(home, "Login");
        next(home, LoginActivity.class);
        assertFalse(SessionManager.getInstance(app()).isLogIn());
    }

    @Test
    public void anUnauthorizedAnswerClearsTheSessionAndLeadsToLogin() {
        HomeActivity home = logIn(TEACHER, TEACHER_PASSWORD);
        // Setting the server's token lifetime to 0 is what makes the next call get an unauthorized
        // answer here.
        server.setTokenLifetime(0);
        openDrawerItem(home, "Change Device Request");
        assertEquals("Your session has expired. Please login again to continue.", waitForMessage());
        assertNull(SessionManager.getInstance(app()).getSessionDetails());
        // Login opens only after OK is pressed on the message.
        pressOk();
        next(home, LoginActivity.class);
    }
}
