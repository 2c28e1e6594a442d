/*
 * Exercises LoginActivity against the test server. A good login must fill the stored session and
 * open Home with the member drawer, and a bad form must be stopped by local checks before any
 * session exists. A wrong password and an expired token must show the server's messages, and the
 * forgot-password dialog must check its field and relay the server's answers. Results are read
 * from the session store, toasts, message dialogs and the latest dialog shown.
 */
package com.renvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.honeycombsoftwares.user_session_manager.SessionDetails;
import com.honeycombsoftwares.user_session_manager.SessionManager;
import com.renvirio.activity.HomeActivity;
import com.renvirio.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    @Test
    public void aGoodLoginStoresTheSessionAndOpensHomeWithTheUsersDrawer() {
        HomeActivity home = logIn(TEACHER, TEACHER_PASSWORD);
        SessionDetails session = SessionManager.getInstance(app()).getSessionDetails();
        assertTrue(session.isLogin());
        assertEquals(TEACHER, session.getEmail());
        assertEquals(TEACHER_PASSWORD, session.getPassword());
        // The stored token carries its "Bearer " scheme prefix.
        assertTrue(session.getAccessToken().startsWith("Bearer "));
        assertFalse(SessionManager.getInstance(app()).isGuestLogin());
        assertEquals("Asha Patel", ((TextView) home.findViewById(R.id.txt_uname)).getText().toString());
        // Each entry is looked up by its text, and the entry name doubles as the failure message.
        for (String item : new String[]{"Subscribed Subjects", "Profile", "Change Device Request", "History", "Logout"}) {
            assertTrue(item, withText(home.findViewById(R.id.rv_mnu_drawer), item) != null);
        }
    }

    @Test
    public void theFormIsCheckedBeforeAnyCall() {
        // The checks run in order: an empty email, then a malformed one, then a blank password,
        // where a single space counts as no password.
        submit("", "secret");
        assertEquals("Please enter an email", toast());
        submit("teacher@", "secret");
        assertEquals("Please enter valid email address", toast());
        LoginActivity login = submit(TEACHER, " ");
        assertEquals("Please enter password", toast());
        assertTrue(((TextInputLayout) login.findViewById(R.id.tilPassword)).isErrorEnabled());
        // No stored session shows that none of the three forms led to a login.
        assertNull(SessionManager.getInstance(app()).getSessionDetails());
    }

    @Test
    public void aWrongPasswordShowsTheCredentialsMessage() {
        submit(TEACHER, "wrong");
        // This answer comes from the server asynchronously, so the test waits for the message
        // rather than reading a toast.
        assertEquals("The user name or password is incorrect or user may inactive.", waitForMessage());
        assertFalse(SessionManager.getInstance(app()).isLogIn());
    }

    @Test
    public void continueAsGuestLogsInAsGuest() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_continue_as_guest);
        home(login);
        assertTrue(SessionManager.getInstance(app()).isGuestLogin());
    }

    @Test
    public void anExpiredTokenClearsTheSessionAndItsDialogLeadsToLogin() {
        // A lifetime of 0 means the token this login receives is already expired when it is used.
        server.setTokenLifetime(0);
        LoginActivity login = submit(TEACHER, TEACHER_PASSWORD);
        assertEquals("Your session has expired. Please login again to continue.", waitForMessage());
        assertNull(SessionManager.getInstance(app()).getSessionDetails());
        pressOk();
        // OK on the expiry dialog must start LoginActivity again and finish the current one.
        next(login, LoginActivity.class);
        assertTrue(login.isFinishing());
    }

    /**
     * Opens the dialog from the login screen, types the email and presses send. The dialog is
     * returned so that a caller can retry in the same dialog.
     */
    private static Dialog forgotPassword(LoginActivity login, String email) {
        click(login, R.id.tv_forgot_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_forgot_password_email)).setText(email);
        dialog.findViewById(R.id.btn_forgot_send).performClick();
        return dialog;
    }

    @Test
    public void forgotPasswordChecksTheEmailAndShowsTheServersAnswer() {
        LoginActivity login = launch(LoginActivity.class);
        Dialog dialog = forgotPassword(login, "");
        TextInputLayout field = dialog.findViewById(R.id.til_forgot_password_email);
        // Field errors show on the TextInputLayout, not as toasts.
        assertEquals("Please enter an email", field.getError().toString());
        ((TextView) dialog.findViewById(R.id.et_forgot_password_email)).setText("teacher@");
        dialog.findViewById(R.id.btn_forgot_send).performClick();
        assertEquals("Please enter valid email address", field.getError().toString());
        // Cancel closes this dialog, and each later forgotPassword call opens a fresh one.
        dialog.findViewById(R.id.btn_forgot_cancel).performClick();

        forgotPassword(login, "nobody@school.example");
        // An address the server does not know gets a message that names it. After OK, the
        // registered address gets the reset message.
        assertEquals("No account is registered with nobody@school.example.", waitForMessage());
        pressOk();
        forgotPassword(login, TEACHER);
        assertEquals("Instructions to reset your password have been sent to " + TEACHER + ".", waitForMessage());
    }
}
