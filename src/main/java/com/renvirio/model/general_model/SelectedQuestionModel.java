package com.renvirio.model.general_model;

import com.renvirio.common.ItemType;

/**
 * A row of the preview: a header (ItemType.Header) opening a group of questions of equal marks,
 * with the group's total, or a question (ItemType.Post) with its number, 0 for the first.
 */
public class SelectedQuestionModel {
    private final int type;
    private String header;
    private int totalMarks;
    private QuestionListModel question;
    private int position;
    private boolean selected = true;

    private SelectedQuestionModel(int type) {
        this.type = type;
    }

    public static SelectedQuestionModel header(String header, int totalMarks) {
        SelectedQuestionModel model = new SelectedQuestionModel(ItemType.Header);
        model.header = header;
        model.totalMarks = totalMarks;
        return model;
    }

    public static SelectedQuestionModel post(QuestionListModel question, int position) {
        SelectedQuestionModel model = new SelectedQuestionModel(ItemType.Post);
        model.question = question;
        model.position = position;
        return model;
    }

    public int getType() {
        return type;
    }

    public String getHeader() {
        return header;
    }

    public int getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(int totalMarks) {
        this.totalMarks = totalMarks;
    }

    public QuestionListModel getQuestion() {
        return question;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getMarks() {
        return question.getMarks();
    }

    public byte[] getImageData() {
        return question.getImageData();
    }

    /**
     * A header stands for its own group.
     */
    public String getQuestionGroupId() {
        return type == ItemType.Header ? header : question.getQuestionGroupId();
    }
}
