/*
 * Tests subject downloads: the queue kept in preferences, and the status the manager derives from
 * the queue, the database file and the system download id. It also covers copying from a USB drive
 * folder, resuming the queue when the app starts again, and cancelling from the notification. A
 * subject's database is stored at the app's database path under its id. While
 * FetchingDownloadManager.running is set, system downloads report themselves as running with half
 * their bytes fetched.
 */
package com.renvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.renvirio.download_manager.DownloadStatus;
import com.renvirio.download_manager.SubjectDownloadManager;
import com.renvirio.download_manager.SubjectDownloadPreferenceManager;
import com.renvirio.sqllite.SubjectDBHelper;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class DownloadTest extends AppTest {

    private static SubjectDownloadManager manager() {
        return SubjectDownloadManager.getInstance(app());
    }

    private static File database(int subjectId) {
        // A subject's database file is named by its id alone, in the app's database folder.
        return app().getDatabasePath(String.valueOf(subjectId));
    }

    @Test
    public void aQueuedSubjectIsDownloadedWhenTheAppStartsAgain() {
        logIn(TEACHER, TEACHER_PASSWORD);
        SubjectDownloadPreferenceManager.getInstance(app()).addSubjectToQueue(1);
        // The singletons are dropped and onCreate runs again, as on a fresh start, so the download
        // can only come from the queued id.
        resetSingletons();
        ((App) app()).onCreate();
        SubjectDetailsTest.waitForDownload(1);
        assertEquals(3, new SubjectDBHelper(app(), "1").getAllChapter().size());
        // Once the download finishes, the subject leaves the queue.
        assertFalse(SubjectDownloadPreferenceManager.getInstance(app()).isSubjectIdInQueue(1));
    }

    /**
     * Puts Science's database on the USB drive stand-in as this subject's.
     */
    private void onTheDrive(int subjectId) throws Exception {
        // A folder named OTG in external storage serves as the drive.
        File drive = new File(Environment.getExternalStorageDirectory(), "OTG");
        drive.mkdirs();
        // Subject 1's database from the server is saved under the given id's name, so any subject
        // can find a file there.
        try (InputStream in = new URL(server.baseUrl() + "files/subject/1.db").openStream()) {
            Files.copy(in, new File(drive, subjectId + ".db").toPath());
        }
    }

    @Test
    public void aDatabaseOnTheUsbDriveIsCopiedInsteadOfDownloaded() throws Exception {
        DrawerTest.guest();
        onTheDrive(1);
        manager().addToDownload(1);
        SubjectDetailsTest.waitForDownload(1);
        // No system download was requested, which shows the database came from the drive.
        assertEquals(0, shadowOf(app().getSystemService(DownloadManager.class)).getRequestCount());
        assertEquals(7, new SubjectDBHelper(app(), "1").getAllQuestionMasterData().size());
    }

    @Test
    public void theNotificationsCancelActionStopsTheDownloadAndTheNextQueuedSubjectStarts() throws Exception {
        DrawerTest.guest();
        onTheDrive(2);
        // Subject 1 needs a system download, which the flag keeps in progress; subject 2 has its
        // file on the drive and is queued behind it.
        FetchingDownloadManager.running = true;
        manager().addToDownload(1);
        manager().addToDownload(2);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        // The notification is looked up under id 20000. Progress 50 follows from the shadow
        // reporting half the bytes of the full total.
        waitFor("the download's progress", () -> shadowOf(notifications).getNotification(20000) != null
                && shadowOf(notifications).getNotification(20000).extras.getInt(Notification.EXTRA_PROGRESS) == 50);
        Notification notification = shadowOf(notifications).getNotification(20000);
        assertEquals("Cancel", notification.actions[0].title.toString());
        // The task is taken before the cancel, so the check afterwards is on the task that was
        // running.
        AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(manager(), "subjectDownloadTask");

        // Sending the first action's pending intent does what tapping Cancel would.
        notification.actions[0].actionIntent.send();
        SubjectDetailsTest.waitForDownload(2);
        assertTrue(task.isCancelled());
        // Cancelling removed the system download, left subject 1 not available and deleted its
        // database, while subject 2 went on.
        assertEquals(0, shadowOf(app().getSystemService(DownloadManager.class)).getRequestCount());
        assertEquals(DownloadStatus.NOT_AVAILABLE, manager().getStatus(1));
        assertFalse(database(1).exists());

        // With the flag cleared, subject 1 can be queued again and now finishes.
        FetchingDownloadManager.running = false;
        manager().addToDownload(1);
        SubjectDetailsTest.waitForDownload(1);
    }

    @Test
    public void theQueueHandsOutSubjectsWithASystemDownloadFirst() {
        SubjectDownloadPreferenceManager queue = SubjectDownloadPreferenceManager.getInstance(app());
        // An empty queue peeks as 0.
        assertEquals(0, queue.peek());
        queue.addSubjectToQueue(5);
        queue.addSubjectToQueue(7);
        queue.addSubjectToQueue(5);
        assertTrue(queue.isSubjectIdInQueue(5) && queue.isSubjectIdInQueue(7));
        queue.addSubjectDownloadId(7, 42);
        // Id 7 is handed out first, though queued after 5, because only 7 has a system download
        // id.
        assertEquals(7, queue.peek());
        queue.removeSubjectFromQueue(7);
        // Removing 7 from the queue also drops its download id, which then reads 0.
        assertEquals(0, queue.getSubjectDownloadId(7));
        assertFalse(queue.isSubjectIdInQueue(7));
        assertEquals(5, queue.peek());
    }

    @Test
    public void theStatusFollowsTheQueueTheFileAndTheSystemDownload() {
        SubjectDownloadPreferenceManager queue = SubjectDownloadPreferenceManager.getInstance(app());
        // No queue entry, file or download id gives NOT_AVAILABLE. Queuing alone gives
        // IN_PROGRESS, and an id the system does not know gives FAILED.
        assertEquals(DownloadStatus.NOT_AVAILABLE, manager().getStatus(9));
        queue.addSubjectToQueue(9);
        assertEquals(DownloadStatus.IN_PROGRESS, manager().getStatus(9));
        queue.removeSubjectFromQueue(9);

        queue.addSubjectDownloadId(9, 12345);
        assertEquals(DownloadStatus.FAILED, manager().getStatus(9));

        DownloadManager downloads = app().getSystemService(DownloadManager.class);
        // A real system download of subject 1's file, saved as 9.db in the public Downloads
        // folder.
        long id = downloads.enqueue(new DownloadManager.Request(Uri.parse(server.baseUrl() + "files/subject/1.db"))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "9.db"));
        queue.addSubjectDownloadId(9, id);
        // Asking the status of a successful download moves the file from Downloads into the
        // database folder and clears the stored id.
        assertEquals(DownloadStatus.DOWNLOADED, manager().getStatus(9));
        assertTrue(database(9).exists());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "9.db").exists());
        assertEquals(0, queue.getSubjectDownloadId(9));

        // deleteFile returns true, and the status falls back to NOT_AVAILABLE.
        assertTrue(manager().deleteFile(9));
        assertEquals(DownloadStatus.NOT_AVAILABLE, manager().getStatus(9));
    }
}
