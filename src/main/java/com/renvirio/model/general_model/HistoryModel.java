/*
 * Holds one saved paper's record: its id, stored file path, date, file name and paper name. The
 * setters return the model, so a record can be built in one chained expression.
 */
package com.renvirio.model.general_model;

/**
 * A generated paper recorded in the history database.
 */
public class HistoryModel {
    private long id;
    private String filePath;
    private String date;
    private String file_name;
    private String paper_name;

    public long getId() {
        return id;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDate() {
        return date;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getPaper_name() {
        return paper_name;
    }

    /**
     * Each setter overwrites its field and returns this.
     */
    public HistoryModel id(long id) {
        this.id = id;
        return this;
    }

    public HistoryModel filePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public HistoryModel date(String date) {
        this.date = date;
        return this;
    }

    public HistoryModel file_name(String file_name) {
        this.file_name = file_name;
        return this;
    }

    public HistoryModel paper_name(String paper_name) {
        this.paper_name = paper_name;
        return this;
    }
}
