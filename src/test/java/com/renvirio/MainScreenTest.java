/*
 * Covers MainActivity, the first screen. It must ask for storage write permission on launch, its
 * Login and Sign Up buttons must start their activities, and Guest must fetch a token and land on
 * Home with the guest drawer. Back must need two presses to close it. Buttons are found by their
 * label anywhere in the window.
 */
package com.renvirio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.honeycombsoftwares.user_session_manager.SessionManager;
import com.renvirio.activity.HomeActivity;
import com.renvirio.activity.LoginActivity;
import com.renvirio.activity.MainActivity;
import com.renvirio.activity.RegisterActivity;

import org.junit.Test;

public class MainScreenTest extends AppTest {

    /**
     * Searches the whole decor view, so the button is found by its label whatever its id.
     */
    private static void press(MainActivity main, String button) {
        withText(main.getWindow().getDecorView(), button).performClick();
    }

    @Test
    public void buttonsOpenLoginAndSignUpAndStoragePermissionIsAsked() {
        MainActivity main = launch(MainActivity.class);
        // The permission is requested on launch, before any button is pressed.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        press(main, "Login");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        press(main, "Sign Up");
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestGetsATokenLogsInAndSeesTheGuestDrawer() {
        MainActivity main = launch(MainActivity.class);
        press(main, "Guest");
        HomeActivity home = home(main);
        // The first screen finishes once Home is open.
        assertTrue(main.isFinishing());
        assertTrue(SessionManager.getInstance(app()).isGuestLogin());
        assertEquals("Guest", textOf(home, R.id.txt_uname));
        View drawer = home.findViewById(R.id.rv_mnu_drawer);
        for (String item : new String[]{"Home", "About Us", "Contact Us", "Terms and Condition", "Send Feedback", "Login"}) {
            assertTrue(item, withText(drawer, item) != null);
        }
        // The member-only entries are absent for a guest.
        assertTrue(withText(drawer, "Profile") == null && withText(drawer, "Logout") == null);
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = launch(MainActivity.class);
        // The first back press only warns with a toast, and the second finishes the activity.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
