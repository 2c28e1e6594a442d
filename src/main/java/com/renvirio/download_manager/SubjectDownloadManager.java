/*
 * Downloads subjects one at a time from a queue that SubjectDownloadPreferenceManager keeps in
 * preferences. addToDownload adds an id to the queue and starts a SubjectDownloadTask when none is
 * running. When a task finishes or is cancelled, it removes its id and calls startDownload again,
 * so the queue drains as a chain. getStatus merges the running task, the queue, the database file
 * and the system DownloadManager record into one status. Progress and results are posted on the
 * default EventBus as MessageEvent objects.
 */
package com.renvirio.download_manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.example.customerrorlogger.ErrorInstance;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import org.greenrobot.eventbus.EventBus;

public class SubjectDownloadManager {

    private static final String TAG = "SubjectDownloadManager";
    private static final String DOWNLOAD_QUEUE = "download_queue";

    private static SubjectDownloadManager mInstance;

    private Context context;
    private SharedPreferences sharedPreference;
    /**
     * Holds the task currently in flight, or null; addToDownload, getStatus and deleteFile check
     * it to tell which subject is downloading.
     */
    private SubjectDownloadTask subjectDownloadTask;
    private final SubjectDownloadPreferenceManager subjectDownloadPreferenceManager;


    private SharedPreferences.Editor editor;

    private SubjectDownloadManager(Context context) {
        this.context = context.getApplicationContext();
        sharedPreference = context.getSharedPreferences(DOWNLOAD_QUEUE, 0);
        editor = sharedPreference.edit();
        subjectDownloadPreferenceManager = SubjectDownloadPreferenceManager.getInstance(context);
    }

    public static SubjectDownloadManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SubjectDownloadManager(context);
        }
        return mInstance;
    }

    public void addToDownload(Integer subjectId) {
        ErrorInstance.getInstance(context).log(TAG, "SubjectId:" + subjectId + " subject added to download queue", false);
        SubjectDownloadPreferenceManager.getInstance(context).addSubjectToQueue(subjectId);


        // While a task is still running, the new id just waits in the queue; that task's release
        // step calls startDownload and picks it up.
        if (subjectDownloadTask == null || subjectDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
            try {
                startDownload();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void startDownload() {
        // peek returns 0 for an empty queue, and both the loop and the check below treat 0 as
        // nothing to download.
        int subjectId = subjectDownloadPreferenceManager.peek();

        // Drop queue entries that are already finished or failed
        while (subjectId != 0) {
            DownloadStatus downloadStatus = getStatus(subjectId);
            Log.e("QPG::App","download status::"+downloadStatus);
            if (downloadStatus == DownloadStatus.DOWNLOADED || downloadStatus == DownloadStatus.FAILED) {
                subjectDownloadPreferenceManager.removeSubjectFromQueue(subjectId);
                subjectId = subjectDownloadPreferenceManager.peek();
            } else {
                break;
            }
        }

        if (subjectId == 0) {
            return;
        }

        ErrorInstance.getInstance(context).log(TAG, "SubjectId:" + subjectId + " subject pull for download from download queue", false);

        // Copied into a final local because subjectId is reassigned in the loop, and the anonymous
        // task can only capture an effectively final variable.
        final int finalSubjectId = subjectId;

        subjectDownloadTask = new SubjectDownloadTask(context, subjectId, getDatabaseFilePath(subjectId)) {
            private final String TAG = "SubjectDownloadManager";

            @Override
            void updateProgress(int progress) {
                super.updateProgress(progress);
                EventBus.getDefault().post(new MessageEvent(finalSubjectId, DownloadStatus.IN_PROGRESS, progress));
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean) {

                    Log.e("QPG::App","final subject Id::"+finalSubjectId+",,"+getDatabaseFilePath(finalSubjectId));

                    ErrorInstance.getInstance(context).log(TAG, "SubjectId:" + finalSubjectId + " subject downloaded successfully", false);
                    Toast.makeText(context, "Subject downloaded successfully", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MessageEvent(finalSubjectId, DownloadStatus.DOWNLOADED));
                } else {
                    // On failure the whole "downloadId" preference file is cleared, not only this
                    // subject's entry, and listeners are told NOT_AVAILABLE rather than FAILED.
                    SharedPreferences downloadId = context.getSharedPreferences("downloadId", 0);
                    downloadId.edit().clear().commit();
                    ErrorInstance.getInstance(context).log(TAG, "SubjectId:" + finalSubjectId + " subject fail to downloaded", false);
                    Toast.makeText(context, "Failed to download subject.", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new MessageEvent(finalSubjectId, DownloadStatus.NOT_AVAILABLE));
                }
                release();
            }

            @Override
            protected void onCancelled(Boolean aBoolean) {
                super.onCancelled(aBoolean);
                // A cancelled subject is reported with NOT_AVAILABLE, the same status a failed
                // download gets.
                EventBus.getDefault().post(new MessageEvent(finalSubjectId, DownloadStatus.NOT_AVAILABLE));
                release();
            }

            private void release() {
                // The entry is removed on success, failure and cancel alike, which also clears its
                // download id, so a failed or cancelled subject is not retried here.
                subjectDownloadPreferenceManager.removeSubjectFromQueue(finalSubjectId);
                // Set to null before startDownload so that, if the queue is now empty, no stale
                // task still matches this subject in getStatus or deleteFile.
                subjectDownloadTask = null;

                startDownload();
            }
        };

        // Runs on the shared thread pool. Only one task is created at a time, so order comes from
        // release starting the next one.
        subjectDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The checks run in a fixed order: running task, then queue, then database file, then system
     * download record. For example, take an id that is neither running nor queued, has no file,
     * and whose DownloadManager entry is STATUS_SUCCESSFUL. It reaches moveDownloadedFile and
     * yields DOWNLOADED only if the file ends up in the databases directory.
     */
    public DownloadStatus getStatus(Integer subjectId) {
        if (subjectDownloadTask != null && subjectDownloadTask.getSubjectId() == subjectId) {
            return DownloadStatus.IN_PROGRESS;
        }
        if (subjectDownloadPreferenceManager.isSubjectIdInQueue(subjectId)) {
            return DownloadStatus.IN_PROGRESS;
        }
        if (isAvailable(subjectId)) {
            return DownloadStatus.DOWNLOADED;
        }
        DownloadStatus status = getDownloadStatus(subjectId);
        if (status == DownloadStatus.DOWNLOADED) {
            // Calling getStatus can therefore move a file and clear the stored download id as side
            // effects.
            if (moveDownloadedFile(subjectId))
                return DownloadStatus.DOWNLOADED;
            else
                return DownloadStatus.NOT_AVAILABLE;
        } else {
            return status;
        }
    }

    /**
     * Maps the system download record to a status. No stored id gives NOT_AVAILABLE, and an id the
     * system no longer knows gives FAILED. Successful gives DOWNLOADED; running, pending or paused
     * give IN_PROGRESS; any other state gives FAILED.
     */
    private DownloadStatus getDownloadStatus(int subjectId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = subjectDownloadPreferenceManager.getSubjectDownloadId(subjectId);
        if (downloadId == 0l) return DownloadStatus.NOT_AVAILABLE;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);

        if (c.getCount() == 0) {
            c.close();
            return DownloadStatus.FAILED;
        }

        c.moveToFirst();
        int downloadStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
        c.close();
        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL)
            return DownloadStatus.DOWNLOADED;
        else if (downloadStatus == DownloadManager.STATUS_RUNNING || downloadStatus == DownloadManager.STATUS_PENDING || downloadStatus == DownloadManager.STATUS_PAUSED)
            return DownloadStatus.IN_PROGRESS;
        else
            return DownloadStatus.FAILED;
    }

    /**
     * If the subject is the one downloading, the task is cancelled and true is returned without
     * deleting any file. Otherwise the database file is deleted and File.delete's result is
     * returned, which is false when the file does not exist.
     */
    public boolean deleteFile(Integer subjectId) {
        if (subjectDownloadTask != null && subjectDownloadTask.getSubjectId() == subjectId) {
            stopDownload();
            return true;
        } else {
            return cleanFile(subjectId);
        }

    }

    /**
     * Check subject db is exists or not.
     *
     * @param subjectId SubjectId
     * @return true if Subject db is exists
     */
    private boolean isAvailable(Integer subjectId) {
        File file = new File(getDatabaseFilePath(subjectId));
        return file.exists();
    }

    /**
     * Stopping download
     */
    void stopDownload() {
        // Requires an existing task. After cancel, AsyncTask calls onCancelled instead of
        // onPostExecute; it takes the subject out of the queue and starts the next one.
        subjectDownloadTask.cancel(true);
    }

    /**
     * Path of the subject database file.
     */

    private String getDatabaseFilePath(Integer subjectId) {
        // The path is the files-directory path with "files" replaced by "databases", plus the id
        // as the file name; for example, id 42 gives .../databases/42 with no extension.
        File subjectFile = new File(context.getFilesDir().getPath().replace("files", "databases"), String.valueOf(subjectId));
        return subjectFile.getAbsolutePath();
    }

    /**
     * Delete the subject file from the databases directory
     *
     * @param subjectId id of the subject
     */
    private boolean cleanFile(Integer subjectId) {
        // Builds the same path as getDatabaseFilePath; the two must stay in step or deletion
        // misses the file.
        File subjectFile = new File(context.getFilesDir().getPath().replace("files", "databases"), String.valueOf(subjectId));
        return subjectFile.delete();
    }

    /**
     * Check SubjectId.db file exists in the Downloads directory or not. If exists then move
     * that file into the databases directory so that the app will acknowledge that that file
     * is the file of that particular Subject.
     */

    boolean moveDownloadedFile(int subjectId) {
        String newDestination = getDatabaseFilePath(subjectId);
        File newDestinationFile = new File(newDestination);
        String destinationSourceDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        // The downloaded file is expected in the public Downloads folder as <id>.db, for example
        // 42.db.
        File oldFile = new File(destinationSourceDirectory, subjectId + ".db");
        // The stored download id is cleared before the copy, whatever its outcome, so later
        // getStatus calls no longer ask DownloadManager about this subject.
        SubjectDownloadPreferenceManager.getInstance(context).clearSubjectDownloadId(subjectId);
        Log.e("QPG::App","download File::"+oldFile+",,"+oldFile.exists());
        if (oldFile.exists()) {
            GenericDatabaseHelper dbHelper = new GenericDatabaseHelper(context, String.valueOf(subjectId));
            dbHelper.getReadableDatabase();
            dbHelper.close();
            return moveFile(oldFile, new File(newDestination));
        } else {
            Log.e("QPG::App","newDestination>>>>"+newDestinationFile+",,"+newDestinationFile.exists());
            // With no file left in Downloads, the result depends only on whether the database is
            // already in place.
            return newDestinationFile.exists();
        }

    }

    /**
     * Copies source into destination with a channel transfer, overwriting any existing
     * destination, then deletes the source. Any exception returns false, and try-with-resources
     * closes both channels.
     */
    static boolean moveFile(File source, File destination) {
        try (FileChannel outputChannel = new FileOutputStream(destination).getChannel();
             FileChannel inputChannel = new FileInputStream(source).getChannel()) {
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            inputChannel.close();
            source.delete();
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        return true;
    }

    public void init() {
        // Restarts work on the saved queue; unlike addToDownload, it does not check for a running
        // task first.
        startDownload();
    }
}
