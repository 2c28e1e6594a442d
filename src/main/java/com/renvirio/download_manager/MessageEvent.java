/*
 * An event carrying a subject id, its DownloadStatus and a progress value, which the download
 * manager posts on the EventBus.
 */
package com.renvirio.download_manager;

public class MessageEvent {

    private int subjectId;
    private DownloadStatus downloadStatus;
    private Integer progress;

    /**
     * Without a progress argument, progress is set to 0.
     */
    MessageEvent(int subjectId, DownloadStatus status) {
        this.subjectId = subjectId;
        this.downloadStatus = status;
        this.progress = 0;
    }

    MessageEvent(int subjectId, DownloadStatus status, Integer progress) {
        this.subjectId = subjectId;
        this.downloadStatus = status;
        this.progress = progress;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public Integer getProgress() {
        return progress;
    }
}
