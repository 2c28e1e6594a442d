package com.renvirio;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's download service for the tests: fetches an enqueued URL into the request's
 * destination and reports the outcome. While {@link #running} is set, every download reports
 * itself as still running.
 */
@Implements(DownloadManager.class)
public class FetchingDownloadManager extends ShadowDownloadManager {
    static volatile boolean running;
    private static final Map<Long, long[]> outcomes = new ConcurrentHashMap<>();

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        // Like the system's row ids, the ids start at 1: the app reads 0 as "no download".
        long id = super.enqueue(request) + 1;
        int status = DownloadManager.STATUS_FAILED;
        long size = 0;
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            File destination = new File(shadowOf(request).getDestination().getPath());
            destination.getParentFile().mkdirs();
            size = Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            status = DownloadManager.STATUS_SUCCESSFUL;
        } catch (Exception e) {
            // Reported as a failed download.
        }
        outcomes.put(id, new long[]{status, size});
        return id;
    }

    /**
     * Like the system, drops the row and deletes the file it fetched.
     */
    @Implementation
    @Override
    protected int remove(long... ids) {
        int removed = 0;
        for (long id : ids) {
            if (outcomes.remove(id) == null) continue;
            new File(shadowOf(getRequest(id - 1)).getDestination().getPath()).delete();
            removed += super.remove(id - 1);
        }
        return removed;
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        long[] ids = ReflectionHelpers.getField(query, "mIds");
        MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES});
        for (long id : ids) {
            long[] outcome = outcomes.get(id);
            if (outcome == null) continue;
            boolean held = running;
            cursor.addRow(new Object[]{id, held ? DownloadManager.STATUS_RUNNING : outcome[0], held ? outcome[1] / 2 : outcome[1], Math.max(outcome[1], 1)});
        }
        return cursor;
    }
}
