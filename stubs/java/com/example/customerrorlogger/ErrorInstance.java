/*
 * Stand-in for the error-logger library (it can't be had): log() writes to Logcat and appends to a
 * log file in the app's files folder; mail() starts an email intent carrying that log.
 */
package com.example.customerrorlogger;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

public class ErrorInstance {
    private static ErrorInstance instance;
    private final Context context;
    private final File logFile;

    private ErrorInstance(Context context) {
        this.context = context.getApplicationContext();
        this.logFile = new File(this.context.getFilesDir(), "error_log.txt");
    }

    public static synchronized ErrorInstance getInstance(Context context) {
        if (instance == null) instance = new ErrorInstance(context);
        return instance;
    }

    public synchronized void log(String tag, String message, boolean isError) {
        if (isError) Log.e(tag, "" + message);
        else Log.i(tag, "" + message);
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(new Date() + (isError ? " E/" : " I/") + tag + ": " + message + "\n");
        } catch (IOException e) {
            Log.e("ErrorInstance", "Unable to write the log file", e);
        }
    }

    public void mail(String address) {
        String log = "";
        try {
            if (logFile.exists()) log = new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("ErrorInstance", "Unable to read the log file", e);
        }
        Intent email = new Intent(Intent.ACTION_SEND)
                .setType("message/rfc822")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{address})
                .putExtra(Intent.EXTRA_SUBJECT, "Feedback")
                .putExtra(Intent.EXTRA_TEXT, log);
        context.startActivity(Intent.createChooser(email, "Send feedback").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
