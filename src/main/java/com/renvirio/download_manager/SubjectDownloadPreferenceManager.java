package com.renvirio.download_manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Use to store details regarding subject downloaded
 * such as downloadId, subjectId etc.
 */
public class SubjectDownloadPreferenceManager {

    /**
     * One file holds two kinds of entries: a long download id keyed by the subject id string, and
     * the queue set under SUBJECT_ID_QUEUE_KEY.
     */
    private static final String PREF_NAME = "EduTech_Subject_Download_Details";
    private static final String SUBJECT_ID_QUEUE_KEY = "EduTech_SubjectID_Download_QUEUE";

    private static SubjectDownloadPreferenceManager mInstance;

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;


    private SubjectDownloadPreferenceManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, 0);
    }

    public static SubjectDownloadPreferenceManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SubjectDownloadPreferenceManager(context);
        }
        return mInstance;
    }

    /**
     * To add subjectId and downloadId so that any time subjectId return downloadId.
     *
     * @param subjectId  id of the subject
     * @param downloadId download manager id of the subject download
     */
    public void addSubjectDownloadId(int subjectId, long downloadId) {
        editor = pref.edit();
        editor.putLong(String.valueOf(subjectId), downloadId).apply();
    }

    /**
     * To get downloadId associated with subjectId.
     *
     * @param subjectId id of the subject
     * @return downloadId, or 0 if none is stored
     */
    public long getSubjectDownloadId(int subjectId) {
        editor = pref.edit();
        Log.e("QPG::App","downloadID"+subjectId);
        // 0 means no download id is stored; callers treat 0 as "none".
        return pref.getLong(String.valueOf(subjectId), 0);

    }

    /**
     * To clear downloadId and subjectId from storage.
     * This will use to clear downloadId and subjectId
     * either by completion download or canceled download.
     *
     * @param subjectId id of the subject
     */
    public void clearSubjectDownloadId(int subjectId) {
        editor = pref.edit();
        editor.remove(String.valueOf(subjectId)).apply();
    }

    /**
     * To store all subjectId to be downloaded.
     * This will clear subject queue first and then set subjectId Queue.
     *
     * @param subjectIds ids of the subjects to be downloaded
     */
    private void saveSubjectIdQueue(Set<String> subjectIds) {
        // The old value is removed, then a fresh copy is written. This stores the new contents
        // even when the caller changed the instance that getStringSet returned.
        editor = pref.edit().remove(SUBJECT_ID_QUEUE_KEY);
        editor.commit();
        editor.putStringSet(SUBJECT_ID_QUEUE_KEY, new HashSet<String>(subjectIds)).apply();
    }

    /**
     * To add subjectId in queue.
     * This method will only add subjectId in queue if it in not inside queue.
     *
     * @param subjectId id of the subject
     */
    public void addSubjectToQueue(int subjectId) {
        // The queue is a set, so order is not kept and re-adding an id has no effect.
        Set<String> queue = pref.getStringSet(SUBJECT_ID_QUEUE_KEY, new HashSet<String>());
        queue.add(String.valueOf(subjectId));
        saveSubjectIdQueue(queue);
    }

    /**
     * To remove subjectId from queue and clear the downloadId associated with subjectId.
     *
     * @param subjectId id of the subject
     */
    public void removeSubjectFromQueue(int subjectId) {
        Set<String> queue = pref.getStringSet(SUBJECT_ID_QUEUE_KEY, null);
        queue.remove(String.valueOf(subjectId));
        saveSubjectIdQueue(queue);
        // Also drops the download id, so a subject queued again starts a fresh download.
        clearSubjectDownloadId(subjectId);
    }

    public boolean isSubjectIdInQueue(int subjectId) {
        Set<String> queue = pref.getStringSet(SUBJECT_ID_QUEUE_KEY, new HashSet<String>());
        return queue.contains(String.valueOf(subjectId));
    }

    /**
     * Next subjectId to download, preferring one that already has a downloadId; 0 if the queue is empty.
     */
    public int peek() {
        Set<String> queue = pref.getStringSet(SUBJECT_ID_QUEUE_KEY, new HashSet<String>());
        if (queue.size() == 0)
            return 0;
        // Set iteration order is unspecified. Subjects whose system download has already started
        // are returned before fresh ones.
        for (String subjectId : queue) {
            // Entries are written with String.valueOf(int), so parsing succeeds for values this
            // class stored.
            int _subjectId = Integer.parseInt(subjectId);
            if (getSubjectDownloadId(_subjectId) > 0) {
                return _subjectId;
            }
        }


        // No queued subject has a download id, so any element is returned.
        return Integer.parseInt(queue.iterator().next());


    }


}
