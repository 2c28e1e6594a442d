package com.renvirio.model.request_model;

/**
 * The chosen board, medium and standard, as id strings.
 */
public class GetSubjectsRequest {
    private String boardId;
    private String mediumId;
    private String standardId;

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setMediumId(String mediumId) {
        this.mediumId = mediumId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }
}
