/*
 * Runs one subject's database fetch on a background thread while a shared notification shows
 * progress. It first asks the API for the subject's details, and goes on only if that call
 * succeeds with a body. If a connected OTG device has the subject's `<subjectId>.db` file, that
 * file is copied into the public Downloads folder and moved to `path`. Otherwise the API supplies
 * a download URL, the system DownloadManager fetches it, and the task polls it to an end before
 * SubjectDownloadManager moves the file. The Boolean result reports whether the file ended up in
 * place; cancelling removes the system download and deletes the file at `path`.
 */
package com.renvirio.download_manager;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.renvirio.model.request_model.DownloadSubjectRequest;
import com.renvirio.model.request_model.GenericRequest;
import com.renvirio.model.request_model.GetSubjectDetailRequest;
import com.renvirio.model.response_model.DownloadSubjectResponse;
import com.renvirio.model.response_model.GenericResponse;
import com.renvirio.model.response_model.Subject;
import com.renvirio.network.ApiClient;
import com.renvirio.network.ApiInterface;
import com.example.customerrorlogger.ErrorInstance;
import com.example.otgdownload.SyncFile;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import retrofit2.Response;

public class SubjectDownloadTask extends AsyncTask<Void, Integer, Boolean> {
    private static final String TAG = "SubjectDownloadTask";

    private final Context context;
    private final MyCustomNotification myCustomNotification;

    public static final String DOWNLOAD_ID = "downloadId";
    public static final String SUBJECT_ID = "subjectId";
    private Integer subjectId;
    /**
     * Final location of the subject file: the OTG branch moves its copy here, and cleanup deletes
     * it on cancel.
     */
    private String path;

    /**
     * Last percentage passed to updateProgress; it starts at 0, so a first update of 0 posts
     * nothing to the notification.
     */
    private int progress;

    /**
     * The notification comes from MyCustomNotification.getInstance, so every task built with the
     * same context works on the object that call returns.
     */
    SubjectDownloadTask(Context context, Integer subjectId, String path) {
        this.context = context;
        this.subjectId = subjectId;
        this.myCustomNotification = MyCustomNotification.getInstance(context);
        this.path = path;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the notification is up for the whole
        // task; onPostExecute or onCancelled hides it again.
        myCustomNotification.showNotification();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Only IOException from the two blocking execute calls is caught here; it is logged and
        // the task ends with false.
        try {
            ErrorInstance.getInstance(context).log(TAG, "Get details of subject SubjectId:" + subjectId, false);

            GetSubjectDetailRequest getSubjectDetailRequest = new GetSubjectDetailRequest();
            getSubjectDetailRequest.setSubjectId(subjectId + "");

            Response<GenericResponse<Subject>> responseSubjectDetail;
            responseSubjectDetail = ApiClient.
                    getClient(context)
                    .create(ApiInterface.class)
                    .getSubjectDetail(new GenericRequest<>(context, getSubjectDetailRequest)).execute();

            // The detail body is only checked for presence and not read further; a failed call
            // logs its error body as JSON and returns false.
            if (responseSubjectDetail.isSuccessful() && responseSubjectDetail.body() != null) {

                ErrorInstance.getInstance(context).log(TAG, "Start Downloading of subject SubjectId:" + subjectId, false);
                String downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
                // Same folder and `<subjectId>.db` name that the DownloadManager destination uses
                // below, so both branches put the file in one place.
                File file = new File(downloadsDir, subjectId + ".db");

                SyncFile otgFile = new SyncFile(context, String.valueOf(subjectId), file);
                 otgFile.detectOTG();

                Log.e("QPG::App", "downloadFile>>" + file + ",," + path + ",," + downloadsDir);
                if (otgFile.fileExists()) {
                    try {
                        // Subject file is available on the OTG device, copy it instead of downloading
                        File storedFile = new File(path);
                        // Creates the Downloads folder if needed so the copy has a directory to
                        // write into.
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();
                        }
                        // The copy runs only on API 24 and above; on older versions `file` exists
                        // only if it was already there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            otgFile.copyFile(file);
                        }
                        Log.e("QPG::App", "File exist>>" + file.exists());
                        // A copied file is opened once read-only through GenericDatabaseHelper and
                        // closed, then moved to `path`; the move's result is the task's result.
                        if (file.exists()) {
                            GenericDatabaseHelper genericDatabaseHelper = new GenericDatabaseHelper(context, String.valueOf(subjectId));
                            genericDatabaseHelper.getReadableDatabase();
                            genericDatabaseHelper.close();
                            return SubjectDownloadManager.moveFile(file, storedFile);
                        } else {
                            // When nothing was copied, the task succeeds only if `path` already
                            // holds a file.
                            return storedFile.exists();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DownloadSubjectRequest request = new DownloadSubjectRequest();
                request.setSubjectId(subjectId + "");
                Response<DownloadSubjectResponse> responseDownloadSubject;
                responseDownloadSubject = ApiClient
                        .downloadClient(context)
                        .create(ApiInterface.class).downloadSubject(new GenericRequest<>(context, request)).execute();
                // A failed HTTP response logs and returns false; a successful one with a null body
                // or a status code other than 200 skips the block and reaches the final return
                // false.
                if (responseDownloadSubject.isSuccessful()) {
                    if (responseDownloadSubject.body() != null && responseDownloadSubject.body().getStatusCode() == 200) {
                        try {
                            String downloadUrl = responseDownloadSubject.body().getResult();
                            DownloadManager.Request requestToStartDownload = new DownloadManager.Request(Uri.parse(downloadUrl));
                            // Allows both Wi-Fi and mobile data, and keeps the system notification
                            // visible while running and after completion.
                            requestToStartDownload.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                            requestToStartDownload.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            requestToStartDownload.setTitle("Downloading a file");
                            requestToStartDownload.setVisibleInDownloadsUi(true);
                            requestToStartDownload.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, subjectId + ".db");

                            // start download
                            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                            SubjectDownloadPreferenceManager preferenceManager = SubjectDownloadPreferenceManager.getInstance(context);
                            // A stored id of 0 means no download is recorded for this subject;
                            // otherwise a rerun polls the earlier download instead of enqueuing a
                            // second one. A new id is saved right after enqueue.
                            long downloadId = preferenceManager.getSubjectDownloadId(subjectId);
                            if (downloadId == 0) {
                                downloadId = downloadManager.enqueue(requestToStartDownload);
                                preferenceManager.addSubjectDownloadId(subjectId, downloadId);
                            }
                            Log.e("QPG::App", "download url::" + downloadUrl);
                            // Blocks this background thread until polling stops; the move is
                            // attempted whichever way polling ended, and its result decides
                            // success.
                            downloadProgress(downloadManager, downloadId);
                            return SubjectDownloadManager.getInstance(context).moveDownloadedFile(subjectId);
                        } catch (Exception e) {
                            Log.d("QPG::App", "Exception: " + e.getLocalizedMessage());
                            e.printStackTrace();
                            ErrorInstance.getInstance(context).log(TAG, e.getMessage() + " - " + e.getCause() + subjectId, true);
                            return false;
                        }

                    }

                } else {
                    Log.d("QPG::App", "elseCondition: ");
                    ErrorInstance.getInstance(context).log(TAG, "Start download of subject SubjectId:" + subjectId + " fail", false);
                    return false;
                }
            } else {
                ErrorInstance.getInstance(context).log(TAG, new Gson().toJson(responseSubjectDetail.errorBody()), true);
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            ErrorInstance.getInstance(context).log(TAG, e.getMessage() + " - " + e.getCause() + subjectId, true);
            return false;
        }
        // Reached when the download response succeeded but its body is null or its status code is
        // not 200.
        return false;
    }

    /**
     * Polls the download's row until its status is successful or failed, or until the task is
     * cancelled, which removes the system download. Paused, pending and running keep the loop
     * going. Any exception, including one from an empty cursor, ends polling without error.
     */
    private void downloadProgress(DownloadManager downloadManager, long downloadId) {
        boolean isDownloading = true;
        while (isDownloading) {
            if (isCancelled()) {
                downloadManager.remove(downloadId);
                break;
            }
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            try (Cursor c = downloadManager.query(query)) {
                // Moves to the single row matched by id. The percentage multiplies in long via
                // 100L so bytes times 100 cannot overflow int; for example 512 of 2048 bytes gives
                // 51200 / 2048 = 25.
                c.moveToFirst();
                // Calculate download percentage
                int downloaded = (int) (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) * 100L / c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
                // update current downloaded file
                updateProgress(downloaded);
                // Progress is posted before the status check, so the pass that sees success or
                // failure has already shown its last percentage.
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    isDownloading = false;
                }
            } catch (Exception e) {
                Log.e("QPG::App", "QPG::Error:>" + e.getLocalizedMessage());
                break;
            }
        }
    }

    /**
     * Progress is kept in a field read through getProgress, not published with publishProgress.
     * The notification is re-posted only when the percentage changes.
     */
    void updateProgress(int p) {
        if (p != progress) {
            myCustomNotification.setProgress(p);
        }
        progress = p;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Hides the notification whatever the result; the Boolean is not read here.
        myCustomNotification.hideNotification();
    }

    /**
     * Returns the last percentage given to updateProgress, or 0 before any poll.
     */
    public int getProgress() {
        return progress;
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        // The file at path is deleted; the poll loop has already removed the system download.
        cleanup();
        Log.d("QPG::App", "onDestroy: subjectdetails");
        myCustomNotification.hideNotification();
    }



    Integer getSubjectId() {
        return subjectId;
    }

    private void cleanup() {
        File file = new File(path);
        // The Boolean from delete is ignored, so a missing file at `path` passes silently.
        file.delete();
    }

    /**
     * Maps the status of the cursor's current row to text; the default case covers any other code,
     * so the initial "???" is always replaced.
     */
    private String statusMessage(Cursor c) {
        String msg = "???";
        switch (getDownloadStatus(c)) {
            case DownloadManager.STATUS_FAILED:
                msg = "Download failed!";
                break;

            case DownloadManager.STATUS_PAUSED:
                msg = "Download paused!";
                break;

            case DownloadManager.STATUS_PENDING:
                msg = "Download pending!";
                break;

            case DownloadManager.STATUS_RUNNING:
                msg = "Download in progress!";
                break;

            case DownloadManager.STATUS_SUCCESSFUL:
                msg = "Download complete!";
                break;

            default:
                msg = "Download is nowhere in sight";
                break;
        }
        return (msg);
    }

    /**
     * The caller must already have moved the cursor onto a row.
     */
    private int getDownloadStatus(Cursor c) {
        return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
    }
}
