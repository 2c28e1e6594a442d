package com.renvirio.download_manager;

/**
 * Download status of the subject
 */
public enum DownloadStatus {
    /**
     * Also posted to listeners when a download task fails.
     */
    NOT_AVAILABLE,
    IN_PROGRESS,
    DOWNLOADED,
    FAILED
}
