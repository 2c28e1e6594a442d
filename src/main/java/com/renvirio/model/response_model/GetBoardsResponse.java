/*
 * Describes a board with an id, a name, an active flag and a list of subject entries whose element
 * type is not fixed, filled through chainable setters.
 */
package com.renvirio.model.response_model;

import java.util.ArrayList;

public class GetBoardsResponse {
    private int id;
    private String boardName;
    /**
     * No method here assigns isActive, so an instance built only with the setters reports false.
     */
    private boolean isActive;
    private ArrayList<?> subjectmasters;

    public int getId() {
        return id;
    }

    public String getBoardName() {
        return boardName;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public ArrayList<?> getSubjectmasters() {
        return subjectmasters;
    }

    public GetBoardsResponse id(int id) {
        this.id = id;
        return this;
    }

    public GetBoardsResponse boardName(String boardName) {
        this.boardName = boardName;
        return this;
    }

    public GetBoardsResponse subjectmasters(ArrayList<?> arrayList) {
        this.subjectmasters = arrayList;
        return this;
    }

}
