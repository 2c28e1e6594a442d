/*
 * Stand-in for the USB OTG drive library (a device, which can't be had here). The drive is the
 * folder OTG/ on external storage: a subject's database is found there as <subjectId>.db.
 */
package com.example.otgdownload;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SyncFile {
    private static final String ACTION_USB_PERMISSION = "com.example.otgdownload.USB_PERMISSION";

    private final String subjectId;
    private File source;

    public SyncFile(Context context, String subjectId, File file) {
        this.subjectId = subjectId;
    }

    /**
     * Looks for the subject's database on the drive.
     */
    public void detectOTG() {
        File candidate = new File(new File(Environment.getExternalStorageDirectory(), "OTG"), subjectId + ".db");
        source = candidate.isFile() ? candidate : null;
    }

    public boolean fileExists() {
        return source != null;
    }

    public void copyFile(File destination) throws IOException {
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Asks the user for access to every attached USB device that the app can't use yet.
     */
    public static void requestForUsbAccess(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (!usbManager.hasPermission(device)) usbManager.requestPermission(device, permissionIntent);
        }
    }
}
