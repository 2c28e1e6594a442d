/*
 * Tests the Profile page that a logged-in teacher opens from the drawer. The page must show the
 * account's details, check and send a name and phone update, and check and send a password change.
 * Each change is confirmed through the server's message, the stored session and a fresh login.
 * profile() waits until the form holds the loaded name, because the details arrive after the page
 * opens.
 */
package com.renvirio;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.honeycombsoftwares.user_session_manager.SessionManager;
import com.renvirio.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTest {

    private static HomeActivity profile() {
        HomeActivity home = logIn(TEACHER, TEACHER_PASSWORD);
        openDrawerItem(home, "Profile");
        // The page and its data appear asynchronously, so the wait needs both the field and a
        // non-empty name.
        waitFor("the profile", () -> home.findViewById(R.id.et_profile_name) != null && textOf(home, R.id.et_profile_name).length() > 0);
        return home;
    }

    @Test
    public void theProfileShowsTheUsersDetails() {
        HomeActivity home = profile();
        assertEquals("Profile", textOf(home, R.id.toolbar_title));
        assertEquals("Asha Patel", textOf(home, R.id.et_profile_name));
        assertEquals(TEACHER, textOf(home, R.id.et_profile_email));
        assertEquals("9876543210", textOf(home, R.id.et_profile_phone));
        // The password field shows the teacher's current password.
        assertEquals(TEACHER_PASSWORD, textOf(home, R.id.et_profile_password));
    }

    @Test
    public void updateChecksTheNameAndSendsIt() {
        HomeActivity home = profile();
        // A blank name, and then a name with a digit, are each refused with a toast.
        type(home, R.id.et_profile_name, " ");
        click(home, R.id.btn_update);
        assertEquals("Please enter the name", toast());
        type(home, R.id.et_profile_name, "Asha 2");
        click(home, R.id.btn_update);
        assertEquals("Please enter valid name", toast());
        type(home, R.id.et_profile_name, "Asha Mehta");
        type(home, R.id.et_profile_phone, "9000000001");
        click(home, R.id.btn_update);
        assertEquals("Profile update successfully", waitForMessage());
        // The new name must reach the drawer header, the stored session and the server, so a fresh
        // login shows it too.
        assertEquals("Asha Mehta", textOf(home, R.id.txt_uname));
        assertEquals("Asha Mehta", SessionManager.getInstance(app()).getSessionDetails().getName());
        assertEquals("Asha Mehta", logIn(TEACHER, TEACHER_PASSWORD).<TextView>findViewById(R.id.txt_uname).getText().toString());
    }

    /**
     * Each call opens a new change-password dialog, fills its three fields and presses send.
     */
    private static void changePassword(HomeActivity home, String current, String password, String confirmation) {
        click(home, R.id.btn_change_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_alert_old_password)).setText(current);
        ((TextView) dialog.findViewById(R.id.et_alert_password)).setText(password);
        ((TextView) dialog.findViewById(R.id.et_alert_confirm_password)).setText(confirmation);
        dialog.findViewById(R.id.btn_alert_send).performClick();
    }

    @Test
    public void changePasswordChecksTheFieldsAndSendsTheChange() {
        HomeActivity home = profile();
        // The checks run in order. The current password must equal the teacher's, the new one must
        // be non-blank, the confirmation must be filled, and it must equal the new one. Each
        // failure shows a toast.
        changePassword(home, "wrong", "new123", "new123");
        assertEquals("Please enter correct current password", toast());
        changePassword(home, TEACHER_PASSWORD, " ", "");
        assertEquals("Please enter new password", toast());
        changePassword(home, TEACHER_PASSWORD, "new123", "");
        assertEquals("Please enter confirm password", toast());
        changePassword(home, TEACHER_PASSWORD, "new123", "new124");
        assertEquals("The new password and confirm password do not match", toast());
        changePassword(home, TEACHER_PASSWORD, "new123", "new123");
        assertEquals("Your password changed successfully", waitForMessage());
        // The session keeps the new password, and the server accepts it at the next login.
        assertEquals("new123", SessionManager.getInstance(app()).getSessionDetails().getPassword());
        logIn(TEACHER, "new123");
    }
}
