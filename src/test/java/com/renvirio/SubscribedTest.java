package com.renvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.activity.HomeActivity;
import com.renvirio.activity.RegisterActivity;
import com.renvirio.activity.SubjectDetailsActivity;
import com.renvirio.download_manager.SubjectDownloadManager;

import org.junit.Test;

public class SubscribedTest extends AppTest {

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
        click(SubjectDetailsTest.details(2, "Mathematics", false), R.id.btn_request_subscribed);
        waitForMessage();

        HomeActivity home = subscribed(TEACHER, TEACHER_PASSWORD);
        assertEquals("Subscribed Subjects", textOf(home, R.id.toolbar_title));
        RecyclerView list = home.findViewById(R.id.rv_subscribed);
        assertEquals(2, list.getAdapter().getItemCount());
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
        assertEquals(true, details.getBooleanExtra("extra.is.subscribed", false));
    }

    @Test
    public void aRunningDownloadShowsItsProgressBar() {
        logIn(TEACHER, TEACHER_PASSWORD);
        FetchingDownloadManager.running = true;
        SubjectDownloadManager.getInstance(app()).addToDownload(1);
        HomeActivity home = subscribed(TEACHER, TEACHER_PASSWORD);
        View science = (View) withText(home.findViewById(R.id.rv_subscribed), "Science").getParent().getParent();
        assertEquals(View.VISIBLE, science.findViewById(R.id.download_progress).getVisibility());
        FetchingDownloadManager.running = false;
        SubjectDetailsTest.waitForDownload(1);
    }

    @Test
    public void withoutSubjectsTheEmptyTextShows() {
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
