package com.renvirio.model.general_model;

/**
 * A chapter row of a subject database.
 */
public class ChapterListModel {
    private String chapterID;
    private String chapterName;
    /**
     * Databases without an isUnicode column hold unicode text.
     */
    private boolean isUnicode = true;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public boolean isUnicode() {
        return isUnicode;
    }

    public void isUnicode(int isUnicode) {
        this.isUnicode = isUnicode != 0;
    }
}
