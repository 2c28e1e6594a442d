/*
 * Helpers for opening screens and handling generated PDFs, with downloadFile driving the PDF path.
 * createPdfFile decodes Base64 content into a uniquely named file in the app's internal files
 * directory, and the path is stored as a record in HistoryDBHelper. copy looks that record up by
 * id, copies the file into the public Downloads directory, then opens it or shows a success dialog
 * whose button opens it. Failures along that chain end in the same "Unable to download" dialog.
 */
package com.renvirio.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.renvirio.activity.LoginActivity;
import com.renvirio.sqllite.HistoryDBHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class UDF {
    static String TAG = UDF.class.getName();


    /**
     * The file is exposed through a content URI from the provider registered under the package
     * name plus ".paper_file_provider", with read permission granted to the viewer. If no app can
     * view PDFs, the exception is swallowed and nothing happens.
     */
    public static void openPdf(Context activity, String path){
        File f = new File(path);
        Uri uri = FileProvider.getUriForFile(activity,
                activity.getApplicationContext().getPackageName() + ".paper_file_provider", f);

        Intent intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf").setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), "Open File");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }

    }

    /**
     * Finishing the current activity keeps it off the back stack, so pressing back from the login
     * screen does not return here.
     */
    public static void openLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
    public static void downloadFile(AppCompatActivity activity, String fileContent, String fileName, String category) {
        File mDownload = null;
        try {
            mDownload = createPdfFile(activity, fileContent, fileName);
            // createPdfFile catches its own errors and still returns a File, so existence is what
            // tells success apart here.
            if (mDownload.exists()) {
                HistoryDBHelper db = new HistoryDBHelper(activity);
                db.getWritableDatabase();
                long mId = db.addRecord(mDownload.getAbsolutePath(), fileName,category);
                // copy throws on any I/O failure, and the catch below turns that into the error
                // dialog.
                copy(activity, mId, false);
            } else {
                CustomDialog.showErrorDialog(activity, "Unable to download");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomDialog.showErrorDialog(activity, "Unable to download");
        }
        Log.d("QPG::App", "downloadFile: " + fileContent);
    }

    public static boolean copy(Activity activity, long id, boolean openAfterCopy) throws Exception {
        String fileName = new HistoryDBHelper(activity).getRecord(id);

        File externalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The Downloads copy keeps only the last path segment of the stored path, e.g.
        // .../files/report (0).pdf becomes Downloads/report (0).pdf, overwriting any file of that
        // name.
        File externalFile = new File(externalDir.toString() + "/" + fileName.substring(fileName.lastIndexOf("/") + 1));
        File internalFile = new File(fileName);

        InputStream in = new FileInputStream(internalFile);
        try {
            OutputStream out = new FileOutputStream(externalFile);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop, and each pass writes only
                // the len bytes actually read.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
               out.close();
            }
        } finally {
            in.close();
        }
        // Reached only when the copy went through; a failure goes to the caller.
        if (openAfterCopy){
            openPdf(activity,externalFile.getAbsolutePath());
        }else{
            if (externalFile.exists()) {
                AlertDialog mAlertDialog = CustomDialog.getDialog(activity, "Question paper generated successfully.", "OK", v -> {
                    openPdf(activity,externalFile.getAbsolutePath());
                });
                mAlertDialog.show();
            }else
                CustomDialog.showErrorDialog(activity,"Unable to download");
        }
        return externalFile.exists();
    }

    private static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        // readLine strips line endings and a "\n" is appended after every line, so line breaks are
        // normalized and any non-empty result ends in "\n".
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    private static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fis = new FileInputStream(fl);
        String ret = convertStreamToString(fis);
        //Make sure you close all streams.
        fis.close();
        return ret;
    }
    private static File createPdfFile(Context CurrActivity, String content, String fileName) {
        String strPath = CurrActivity.getFilesDir().getAbsolutePath() + File.separator;
        String strFileName = fileName + ".pdf";
        File mFile = new File(strPath, strFileName);

        try {
            // Flag 0 is Base64.DEFAULT, and malformed input throws, is caught below, and nothing
            // is written.
            byte[] mPDFFile = Base64.decode(content, 0);
            int i = 0;
            // Picks a free name: if report.pdf exists it tries report (0).pdf, then report
            // (1).pdf, and so on.
            while (mFile.exists()) {
                strFileName = fileName + " (" + i + ").pdf";
                mFile = new File(strPath, strFileName);
                i++;
            }
            try (OutputStream out = new FileOutputStream(mFile)) {
                out.write(mPDFFile);
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mFile;
    }
}
