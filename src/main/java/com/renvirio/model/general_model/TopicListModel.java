/*
 * A row of a chapter's topic list: its id, name and question count. The setters return the model,
 * so one chained expression builds it.
 */
package com.renvirio.model.general_model;

/**
 * A topic of a chapter with the number of its questions.
 */
public class TopicListModel {
    private String topicID;
    private String topicName;
    /**
     * Stays 0 until questionCount is called.
     */
    private int questionCount;

    public String getTopicID() {
        return topicID;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public TopicListModel topicID(String topicID) {
        this.topicID = topicID;
        return this;
    }

    public TopicListModel topicName(String topicName) {
        this.topicName = topicName;
        return this;
    }

    public TopicListModel questionCount(int questionCount) {
        this.questionCount = questionCount;
        return this;
    }
}
