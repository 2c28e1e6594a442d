/*
 * Tests the subject details screen: which chapters can be ticked, the subscription request, and
 * downloading the subject database. The download can start from the toolbar menu or from the Next
 * button. The tests also cover the offer of a newer database, a damaged database while offline,
 * and a failed download. The helpers launch the screen and wait for its chapter list, read the
 * toolbar menu (item 0 is the download action and item 1 shows progress), tap the download item,
 * and poll the download manager's status. The tests depend on the test server's data: subject 1 is
 * Science with chapters Light, Electricity and Magnetism, and subject 2 is Mathematics.
 */
package com.renvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.activity.LoginActivity;
import com.renvirio.activity.QuestionSelectionActivity;
import com.renvirio.activity.SubjectDetailsActivity;
import com.renvirio.download_manager.DownloadStatus;
import com.renvirio.download_manager.SubjectDownloadManager;
import com.renvirio.model.response_model.Subject;
import com.renvirio.sqllite.SubjectDBHelper;

import org.junit.Test;

import java.nio.file.Files;

public class SubjectDetailsTest extends AppTest {

    /**
     * The last argument to newIntent is the subscribed flag, and the one before it is always false
     * in these tests. The chapters appear later than the launch, so the method waits until the
     * list has an adapter.
     */
    static SubjectDetailsActivity details(int subjectId, String name, boolean subscribed) {
        SubjectDetailsActivity details = launch(SubjectDetailsActivity.class,
                SubjectDetailsActivity.newIntent(app(), subjectId, name, false, subscribed));
        waitFor("the chapters", () -> ((RecyclerView) details.findViewById(R.id.rv_chapters)).getAdapter() != null);
        return details;
    }

    static MenuItem menuItem(Activity activity, int index) {
        return ((Toolbar) activity.findViewById(R.id.toolbar_top)).getMenu().getItem(index);
    }

    /**
     * The cast to MenuBuilder is needed because performItemAction is not on Menu. Going through it
     * runs the activity's menu handling as a real tap would.
     */
    static void download(Activity activity) {
        MenuBuilder menu = (MenuBuilder) ((Toolbar) activity.findViewById(R.id.toolbar_top)).getMenu();
        menu.performItemAction(menu.getItem(0), 0);
    }

    /**
     * Polls the shared SubjectDownloadManager instance, which reports the status for every screen.
     */
    static void waitForDownload(int subjectId) {
        waitFor("subject " + subjectId + " to download",
                () -> SubjectDownloadManager.getInstance(app()).getStatus(subjectId) == DownloadStatus.DOWNLOADED);
    }

    /**
     * Returns the view showing the chapter name. Its id tells a tickable checkbox row (checkBox)
     * from a plain text row (txt_chapter).
     */
    static View chapter(Activity details, String name) {
        return withText(details.findViewById(R.id.rv_chapters), name);
    }

    @Test
    public void aGuestTicksActiveChaptersOnlyAndIsOfferedLoginToSubscribe() {
        DrawerTest.guest();
        SubjectDetailsActivity details = details(1, "Science", false);
        assertEquals("Science", textOf(details, R.id.toolbar_title));
        // For a guest, Light and Electricity are checkboxes and Magnetism is plain text, so a
        // guest can tick only some chapters.
        assertEquals(R.id.checkBox, chapter(details, "Light").getId());
        assertEquals(R.id.checkBox, chapter(details, "Electricity").getId());
        assertEquals(R.id.txt_chapter, chapter(details, "Magnetism").getId());
        click(details, R.id.btn_request_subscribed);
        assertEquals("You need to login to request for subscription. Login now?", waitForMessage());
        pressOk();
        // Confirming the login prompt starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSubscriberTicksEveryChapterAndHasNoRequestButton() {
        logIn(TEACHER, TEACHER_PASSWORD);
        SubjectDetailsActivity details = details(1, "Science", true);
        // For a subscriber, Magnetism is tickable as well, and the request button is gone.
        assertEquals(R.id.checkBox, chapter(details, "Magnetism").getId());
        assertEquals(View.GONE, details.findViewById(R.id.btn_request_subscribed).getVisibility());
    }

    @Test
    public void aSubscriptionIsRequestedOnce() {
        logIn(TEACHER, TEACHER_PASSWORD);
        SubjectDetailsActivity details = details(2, "Mathematics", false);
        click(details, R.id.btn_request_subscribed);
        assertEquals("Request for subscription successfully", waitForMessage());
        pressOk();
        // After a successful request, a second tap only shows a toast.
        click(details, R.id.btn_request_subscribed);
        assertEquals("Already requested for subscription", toast());
    }

    @Test
    public void nextOffersTheDownloadThenOpensQuestionSelectionWithTheTickedChapters() {
        DrawerTest.guest();
        SubjectDetailsActivity details = details(1, "Science", false);
        // Pressing Next before the database is present offers the download, and OK starts it.
        click(details, R.id.btn_next);
        assertEquals("You need to download the subject questions to continue. Download now?", waitForMessage());
        pressOk();
        waitForDownload(1);
        waitFor("the download toast", () -> "Subject downloaded successfully".equals(toast()));
        // Once the download is finished, both the download item and the progress item are hidden.
        assertFalse(menuItem(details, 0).isVisible() || menuItem(details, 1).isVisible());

        click(details, R.id.btn_next);
        // Next with no chapter ticked only shows a toast. The tick is made by clicking the row
        // that holds the chapter text.
        assertEquals("Please select at least one chapter", toast());
        ((View) chapter(details, "Light").getParent()).performClick();
        click(details, R.id.btn_next);
        Intent selection = shadowOf(details).getNextStartedActivity();
        assertEquals(QuestionSelectionActivity.class.getName(), selection.getComponent().getClassName());
        // The Subject passed on carries only the ticked chapter: one chapter, with local id 1
        // (Light).
        Subject subject = selection.getParcelableExtra("extra.subject");
        assertEquals(1, subject.getId());
        assertEquals(1, subject.getChapterList().size());
        assertEquals(1, subject.getChapterList().get(0).getLocalChapterId());
    }

    @Test
    public void theDownloadShowsProgressAndAfterItANewerDatabaseIsOffered() {
        logIn(TEACHER, TEACHER_PASSWORD);
        SubjectDetailsActivity details = details(1, "Science", true);
        // Before the tap only the download item shows. During the download it is swapped for the
        // progress item, which ends at "100%".
        assertTrue(menuItem(details, 0).isVisible());
        download(details);
        assertFalse(menuItem(details, 0).isVisible());
        assertTrue(menuItem(details, 1).isVisible());
        waitForDownload(1);
        waitFor("the progress", () -> "100%".equals(((TextView) menuItem(details, 1).getActionView()
                .findViewById(R.id.txt_progress)).getText().toString()));

        // Raising the server's database version to 1.0.1 makes a new details screen offer the
        // update. The three chapters still show while the dialog is up. OK downloads again until
        // the local database "1" reports version 1.0.1.
        server.setDatabaseVersion(1, "1.0.1");
        SubjectDetailsActivity again = details(1, "Science", true);
        assertEquals("There is a newer update available. Please download to continue.", waitForMessage());
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.rv_chapters)).getAdapter().getItemCount());
        pressOk();
        waitFor("the newer database", () -> SubjectDownloadManager.getInstance(app()).getStatus(1) == DownloadStatus.DOWNLOADED
                && "1.0.1".equals(new SubjectDBHelper(app(), "1").getDatabaseVersion()));
    }

    @Test
    public void offlineWithADamagedDatabaseTheSubjectIsOfferedForDownloadAgain() throws Exception {
        logIn(TEACHER, TEACHER_PASSWORD);
        download(details(1, "Science", true));
        waitForDownload(1);
        // The database file named "1" is overwritten with text so it cannot be opened, and the
        // server is stopped so nothing can be fetched. The screen then shows the general error,
        // and the subject is marked NOT_AVAILABLE.
        Files.write(app().getDatabasePath("1").toPath(), "not a database".getBytes());
        server.stop();
        // The screen is launched directly rather than through details(), which would wait for a
        // chapter adapter.
        launch(SubjectDetailsActivity.class, SubjectDetailsActivity.newIntent(app(), 1, "Science", false, true));
        assertEquals("Something went wrong", waitForMessage());
        assertEquals(DownloadStatus.NOT_AVAILABLE, SubjectDownloadManager.getInstance(app()).getStatus(1));
    }

    @Test
    public void aFailedDownloadReportsNotAvailableAndCanBeDownloadedAgain() {
        DrawerTest.guest();
        SubjectDetailsActivity details = details(2, "Mathematics", false);
        download(details);
        // Downloading Mathematics fails with a toast and leaves the status at NOT_AVAILABLE. Next
        // still offers the download again, so a failure does not block a retry.
        waitFor("the failure", () -> "Failed to download subject.".equals(toast()));
        assertEquals(DownloadStatus.NOT_AVAILABLE, SubjectDownloadManager.getInstance(app()).getStatus(2));
        click(details, R.id.btn_next);
        assertEquals("You need to download the subject questions to continue. Download now?", waitForMessage());
    }
}
