/*
 * Keeps a set of subject ids in SharedPreferences, stored under a key equal to the preference file
 * name. Each add or remove reads the stored set, changes a copy and writes it back with a
 * synchronous commit.
 */
package com.renvirio.download_manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Use to store the queue of subjectIds
 * to be downloaded.
 */
public class DownloadQueuePreferenceManager {

    private static final String PREF_NAME = "EduTech_Download_queue";
    private static DownloadQueuePreferenceManager mInstance;

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * Holds the last set written; getSubjectIds reads the stored preference, not this field.
     */
    private Set<String> subjectIds;


    public DownloadQueuePreferenceManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, 0);
        editor = pref.edit();
        subjectIds = new HashSet<>();
    }

    public static DownloadQueuePreferenceManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DownloadQueuePreferenceManager(context);
        }
        return mInstance;
    }

    void addSubjectToQueue(String subjectId) {
        // A copy: the set that the preferences return must not be changed in place.
        subjectIds = new HashSet<>(pref.getStringSet(PREF_NAME, new HashSet<>()));
        // Because it is a set, adding an id that is already present changes nothing, and insertion
        // order is not kept.
        subjectIds.add(subjectId);
        editor.putStringSet(PREF_NAME, subjectIds);
        editor.commit();
    }

    void removeSubjectToQueue(String subjectId) {
        subjectIds = new HashSet<>(pref.getStringSet(PREF_NAME, new HashSet<>()));
        subjectIds.remove(subjectId);
        editor.putStringSet(PREF_NAME, subjectIds);
        editor.commit();
    }

    public Set<String> getSubjectIds() {
        // Returns null until something has been stored.
        return pref.getStringSet(PREF_NAME, null);
    }
}
