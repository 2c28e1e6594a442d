/*
 * Keeps one process-wide list of selected questions behind a lazily created singleton. addQuestion
 * rejects duplicate IDs, and removeQuestion drops entries by equals. getSelectedQuestionList sorts
 * the shared list by marks and hands back a copy.
 */
package com.renvirio.common;

import com.renvirio.model.general_model.QuestionListModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionSelectionManager {

    private static QuestionSelectionManager instance;
    private List<QuestionListModel> selectedQuestionList;

    public static QuestionSelectionManager getInstance(){
        if (instance == null) instance = new QuestionSelectionManager();
        return instance;
    }
    private QuestionSelectionManager() {
        this.selectedQuestionList = new ArrayList<>();
    }

    public void reset(){
        this.selectedQuestionList = new ArrayList<>();
    }

    /**
     * IDs are compared ignoring case, so "q1" and "Q1" count as the same question and the second
     * add returns false.
     */
    public boolean addQuestion(QuestionListModel questionListModel){
        boolean exists = false ;
        for (QuestionListModel mQuestionListModel : selectedQuestionList){
            exists = mQuestionListModel.getQuestionID().equalsIgnoreCase(questionListModel.getQuestionID());
            if (exists) break;
        }
        if (!exists) return selectedQuestionList.add(questionListModel);
        return false;
    }

    /**
     * Removal uses QuestionListModel's equals, not the ID comparison that addQuestion uses.
     */
    public void removeQuestion(QuestionListModel questionListModel){
        selectedQuestionList.remove(questionListModel);
    }

    public List<QuestionListModel> getSelectedQuestionList() {
        // Sorts the shared list in place by ascending marks, then returns a copy so that callers'
        // edits do not touch the selection.
        Collections.sort(selectedQuestionList, (o1, o2) -> o1.getMarks() - o2.getMarks());
        return createCopy(selectedQuestionList);
    }

    private List<QuestionListModel> createCopy(List<QuestionListModel> source){
        List<QuestionListModel> dest = new ArrayList<>();
        dest.addAll(source);
        return dest;
    }
}
