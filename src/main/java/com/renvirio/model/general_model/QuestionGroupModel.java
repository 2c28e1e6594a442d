/*
 * A question group read from a subject database: its id, its name and whether its text is unicode.
 */
package com.renvirio.model.general_model;

/**
 * A question group of a subject database.
 */
public class QuestionGroupModel {
    private String questionGroupId;
    private String questionGroupName;
    /**
     * Databases without an isUnicode column hold unicode text.
     */
    private boolean isUnicode = true;

    public String getQuestionGroupId() {
        return questionGroupId;
    }

    public void setQuestionGroupId(String questionGroupId) {
        this.questionGroupId = questionGroupId;
    }

    public String getQuestionGroupName() {
        return questionGroupName;
    }

    public void setQuestionGroupName(String questionGroupName) {
        this.questionGroupName = questionGroupName;
    }

    public boolean isUnicode() {
        return isUnicode;
    }

    /**
     * Any nonzero column value counts as unicode: 1 gives true and 0 gives false. Until this is
     * called, the field stays true.
     */
    public void isUnicode(int isUnicode) {
        this.isUnicode = isUnicode != 0;
    }
}
