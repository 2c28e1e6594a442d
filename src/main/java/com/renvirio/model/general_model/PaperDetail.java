/*
 * Gathers a paper request in one serializable object. The form fills its fields through chained
 * setters, the caller adds subjectId and each chosen question, and the whole object can travel as
 * an intent extra.
 */
package com.renvirio.model.general_model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the server needs to build a question paper: the form's fields, the subject and the chosen
 * questions with their marks.
 */
public class PaperDetail implements Serializable {
    private String institueName;
    private String paperName;
    private String paperDate;
    private String paperTime;
    private boolean isWithAnswer;
    private String chapterName;
    private int subjectId;
    /**
     * Final, and filled only by addQuestion in call order; the same ID added twice is kept twice.
     */
    private final List<Question> questions = new ArrayList<>();

    /**
     * This is the only getter. PreviewActivity uses it to name the downloaded file.
     */
    public String getPaperName() {
        return paperName;
    }

    public PaperDetail institueName(String institueName) {
        this.institueName = institueName;
        return this;
    }

    public PaperDetail paperName(String paperName) {
        this.paperName = paperName;
        return this;
    }

    public PaperDetail paperDate(String paperDate) {
        this.paperDate = paperDate;
        return this;
    }

    public PaperDetail paperTime(String paperTime) {
        this.paperTime = paperTime;
        return this;
    }

    public PaperDetail isWithAnswer(boolean isWithAnswer) {
        this.isWithAnswer = isWithAnswer;
        return this;
    }

    public PaperDetail chapterName(String chapterName) {
        this.chapterName = chapterName;
        return this;
    }

    public PaperDetail subjectId(int subjectId) {
        this.subjectId = subjectId;
        return this;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public PaperDetail addQuestion(String questionId, int marks) {
        questions.add(new Question(questionId, marks));
        return this;
    }

    /**
     * A chosen question: its ID in the subject database (MySqlID) and the marks it carries.
     */
    public static class Question implements Serializable {
        /**
         * Question must be Serializable itself because the list is serialized along with its
         * PaperDetail.
         */
        private final String questionId;
        private final int marks;

        Question(String questionId, int marks) {
            this.questionId = questionId;
            this.marks = marks;
        }
    }
}
