/*
 * Describes a standard with an id, a name, an active flag and a list of subject entries whose
 * element type is not fixed, filled through chainable setters.
 */
package com.renvirio.model.response_model;

import java.util.ArrayList;

public class GetStandardsResponse   {
    private int id;
    private String standardName;
    /**
     * No method here assigns isActive, so an instance built only with the setters reports false.
     */
    private boolean isActive;
    private ArrayList<?> subjectmasters;

    public boolean isActive() {
        return isActive;
    }

    public ArrayList<?> getSubjectmasters() {
        return subjectmasters;
    }

    public int getId() {
        return id;
    }

    public String getStandardName() {
        return standardName;
    }

    public GetStandardsResponse id(int id) {
        this.id = id;
        return this;
    }

    public GetStandardsResponse standardName(String standardName) {
        this.standardName = standardName;
        return this;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later edits to that list are seen
     * through getSubjectmasters.
     */
    public GetStandardsResponse subjectmasters(ArrayList<?> arrayList) {
        this.subjectmasters = arrayList;
        return this;
    }
}
