/*
 * Tests the Subscribed Subjects list opened from the home screen's drawer. Rows show subscribed
 * and requested subjects with their board, medium and standard. A subscribed row has an image in
 * img_done, while a requested row has none. A tap on a row opens its details as subscribed. During
 * a download, the row, the details screen and the notification all show the same percentage, and a
 * new account sees the empty text.
 */
package com.renvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.activity.HomeActivity;
import com.renvirio.activity.RegisterActivity;
import com.renvirio.activity.SubjectDetailsActivity;

import org.junit.Test;

public class SubscribedTest extends AppTest {

    /**
     * Logs in, opens the drawer entry, and waits for either a list with an adapter or the visible
     * empty text. Accepting either lets the same helper serve accounts with and without subjects.
     */
    private static HomeActivity subscribed(String email, String password) {
        HomeActivity home = logIn(email, password);
        openDrawerItem(home, "Subscribed Subjects");
        waitFor("the subscribed subjects", () -> home.findViewById(R.id.rv_subscribed) != null
                && (((RecyclerView) home.findViewById(R.id.rv_subscribed)).getAdapter() != null
                || home.findViewById(R.id.tv_empty_rv).getVisibility() == View.VISIBLE));
        return home;
    }

    @Test
    public void subscribedAndRequestedSubjectsAreListedAndOpenTheirDetails() {
        logIn(TEACHER, TEACHER_PASSWORD);
        // Requesting Mathematics first makes two rows: Science (subscribed) and Mathematics
        // (requested). waitForMessage lets the request finish before the list is loaded.
        click(SubjectDetailsTest.details(2, "Mathematics", false), R.id.btn_request_subscribed);
        waitForMessage();

        HomeActivity home = subscribed(TEACHER, TEACHER_PASSWORD);
        assertEquals("Subscribed Subjects", textOf(home, R.id.toolbar_title));
        RecyclerView list = home.findViewById(R.id.rv_subscribed);
        assertEquals(2, list.getAdapter().getItemCount());
        // withText returns the text view, and two getParent calls climb to the row that also holds
        // the other texts and the img_done image.
        View science = (View) withText(list, "Science").getParent().getParent();
        assertNotNull(withText(science, "GSEB"));
        assertNotNull(withText(science, "English"));
        assertNotNull(withText(science, "Standard 10"));
        assertNotNull(((ImageView) science.findViewById(R.id.img_done)).getDrawable());
        View mathematics = (View) withText(list, "Mathematics").getParent().getParent();
        assertNull(((ImageView) mathematics.findViewById(R.id.img_done)).getDrawable());

        science.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(SubjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The row for Science opens the details with extra.is.subscribed set to true.
        assertEquals(true, details.getBooleanExtra("extra.is.subscribed", false));
    }

    /**
     * The subject screen, the Subscribed row and the notification show the same percentage.
     */
    @Test
    public void aRunningDownloadShowsItsProgress() {
        logIn(TEACHER, TEACHER_PASSWORD);
        // With running set to true, the test expects the download to show 50 percent. Setting it
        // back to false lets the download finish, so waitForDownload returns and later tests do
        // not see it running.
        FetchingDownloadManager.running = true;
        SubjectDetailsActivity details = SubjectDetailsTest.details(1, "Science", true);
        SubjectDetailsTest.download(details);
        HomeActivity home = subscribed(TEACHER, TEACHER_PASSWORD);
        View science = (View) withText(home.findViewById(R.id.rv_subscribed), "Science").getParent().getParent();
        ProgressBar bar = science.findViewById(R.id.download_progress);
        TextView shown = SubjectDetailsTest.menuItem(details, 1).getActionView().findViewById(R.id.txt_progress);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        // All three places must show 50 at the same time. The notification is looked up by id
        // 20000.
        waitFor("the progress", () -> "50%".equals(shown.getText().toString()) && bar.getProgress() == 50
                && shadowOf(notifications).getNotification(20000).extras.getInt(Notification.EXTRA_PROGRESS) == 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
        FetchingDownloadManager.running = false;
        SubjectDetailsTest.waitForDownload(1);
    }

    @Test
    public void withoutSubjectsTheEmptyTextShows() {
        // A new account is registered without a contact number, then logged in. It has no
        // subjects, so the empty text is shown instead of rows.
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.et_register_name, "Ravi Shah");
        type(register, R.id.et_register_email, "ravi@school.example");
        type(register, R.id.et_register_password, "abc");
        type(register, R.id.et_register_confirm_password, "abc");
        click(register, R.id.btn_register);
        waitForMessage();
        HomeActivity home = subscribed("ravi@school.example", "abc");
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_empty_rv).getVisibility());
    }
}
