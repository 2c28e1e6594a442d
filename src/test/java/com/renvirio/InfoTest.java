/*
 * Checks the information screens a guest reaches from the drawer: About Us with its version and
 * the way back to Home, Contact Us both as a drawer page and as its own activity, and Send
 * Feedback, which must start an email chooser. Every test starts from DrawerTest.guest() and reads
 * its results from views or from the queue of started activities.
 */
package com.renvirio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renvirio.activity.ContactUsActivity;
import com.renvirio.activity.HomeActivity;

import org.junit.Test;

public class InfoTest extends AppTest {

    @Test
    public void aboutUsShowsTheVersionAndHomeComesBack() {
        HomeActivity home = DrawerTest.guest();
        openDrawerItem(home, "About Us");
        waitFor("About Us", () -> home.findViewById(R.id.txt_app_version) != null);
        assertEquals("About Us", textOf(home, R.id.toolbar_title));
        assertEquals("Version 1.0", textOf(home, R.id.txt_app_version));
        openDrawerItem(home, "Home");
        waitForHomesLists(home);
        assertEquals("Home", textOf(home, R.id.toolbar_title));
    }

    @Test
    public void contactUsShowsTheAddressFromTheDrawerAndAsItsOwnScreen() {
        HomeActivity home = DrawerTest.guest();
        openDrawerItem(home, "Contact Us");
        // The page's content loads into frame_main, so the wait searches that container for the
        // feedback address.
        waitFor("Contact Us", () -> withText(home.findViewById(R.id.frame_main), "feedback@mail.example") != null);
        assertEquals("Contact Us", textOf(home, R.id.toolbar_title));

        ContactUsActivity contact = launch(ContactUsActivity.class);
        assertEquals("Contact Us", textOf(contact, R.id.toolbar_title));
        assertNotNull(withText(contact.findViewById(R.id.rv_mnu_drawer), "Send Feedback"));
    }

    @Test
    public void sendFeedbackMailsTheLogToTheNamedAddress() {
        HomeActivity home = DrawerTest.guest();
        openDrawerItem(home, "Send Feedback");
        // The chooser is looked up in the application's queue of started activities. The email
        // intent it wraps carries the recipient list and a body text.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // Exactly one recipient is expected.
        assertArrayEquals(new String[]{"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(email.hasExtra(Intent.EXTRA_TEXT));
    }
}
