/*
 * Describes a medium with an id, a name, an active flag and a list of subject entries whose
 * element type is not fixed, filled through chainable setters.
 */
package com.renvirio.model.response_model;

import java.util.List;

public class GetMediumsResponse {
    int id;
    String mediumName;
    /**
     * No method here assigns isActive, so an instance built only with the setters reports false.
     */
    boolean isActive;
    List<?> subjectmasters;

    public String getMediumName() {
        return mediumName;
    }

    public boolean isActive() {
        return isActive;
    }

    public List<?> getSubjectmasters() {
        return subjectmasters;
    }

    public int getId() {
        return id;
    }

    public GetMediumsResponse id(int id) {
        this.id = id;
        return this;
    }

    public GetMediumsResponse mediumName(String mediumName) {
        this.mediumName = mediumName;
        return this;
    }

    /**
     * Keeps the given list reference as is; passing null makes getSubjectmasters return null.
     */
    public GetMediumsResponse subjectmasters(List<?> arrayList) {
        this.subjectmasters = arrayList;
        return this;
    }
}
