package com.renvirio.download_manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvirio.model.response_model.Subject;
import com.google.gson.Gson;

/**
 * Use to store details regarding Subject
 * and get details as well.
 */
public class SubjectDetailsManager {
    /**
     * Each subject is stored as Gson JSON, keyed by its subject id.
     */
    private static final String PREF_NAME = "EduTech_Subject_Details";
    private static SubjectDetailsManager mInstance;

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;


    private SubjectDetailsManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, 0);
        editor = pref.edit();
    }

    public static SubjectDetailsManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SubjectDetailsManager(context);
        }
        return mInstance;
    }

    /**
     * Save Subject details
     *
     * @param subject subject details
     */
    public void saveSubjectDetail(Subject subject) {
        // apply() writes asynchronously. A later save for the same id overwrites the earlier one.
        editor.putString(subject.getSubjectId(), new Gson().toJson(subject)).apply();
    }

    /**
     * Get subject details
     *
     * @param subjectId id of the subject
     * @return subject details, or null if none are stored
     */
    public Subject getSubjectDetail(String subjectId) {
        // With the empty default, a missing key and an empty stored value both give null.
        String subjectJson = pref.getString(subjectId, "");
        if (!TextUtils.isEmpty(subjectJson))
            return new Gson().fromJson(subjectJson, Subject.class);
        else return null;
    }
}
