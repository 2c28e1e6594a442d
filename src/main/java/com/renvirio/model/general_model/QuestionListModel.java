/*
 * Carries one question through the app. It is set field by field and holds the question, answer
 * and hint images as raw bytes, the question's marks, a Mark value and a selected flag. It is
 * Serializable so that a whole question can go into an intent extra, which is how
 * QuestionDetailActivity reads it.
 */
package com.renvirio.model.general_model;

import com.renvirio.common.MarkColorManager;

import java.io.Serializable;
import java.util.Objects;

/**
 * A question of a subject database with its images, and its selection state. Two models are equal
 * when their question IDs are, so a question reloaded from the database matches its selected copy.
 */
public class QuestionListModel implements Serializable {
    private String questionID;
    private String chapterId;
    private String questionGroupId;
    private String topicId;
    /**
     * Any of the three images may be null; QuestionDetailActivity skips a null one.
     */
    private byte[] imageData;
    private byte[] answer;
    private byte[] hint;
    /**
     * marks and mark are set separately; setMarks does not change mark.
     */
    private int marks;
    /**
     * Stays ONE until setMark is called.
     */
    private MarkColorManager.Mark mark = MarkColorManager.Mark.ONE;
    private boolean selected;

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getQuestionGroupId() {
        return questionGroupId;
    }

    public void setQuestionGroupId(String questionGroupId) {
        this.questionGroupId = questionGroupId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public byte[] getAnswer() {
        return answer;
    }

    public void setAnswer(byte[] answer) {
        this.answer = answer;
    }

    /**
     * The hint image.
     */
    public byte[] getHint() {
        return hint;
    }

    public void setHint(byte[] hint) {
        this.hint = hint;
    }

    public int getMarks() {
        return marks;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }

    public MarkColorManager.Mark getMark() {
        return mark;
    }

    public void setMark(MarkColorManager.Mark mark) {
        this.mark = mark;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // selected and all other fields are ignored. Two models whose IDs are both null also count
        // as equal.
        return o instanceof QuestionListModel && Objects.equals(questionID, ((QuestionListModel) o).questionID);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal models get equal hashes; a
        // null ID hashes to 0.
        return Objects.hashCode(questionID);
    }
}
