/*
 * Reads questions, chapters, topics and question groups from a prebuilt subject database that
 * SQLiteAssetHelper opens under the name given to the constructor. Each query method gets the
 * database, builds its SQL by pasting the caller's ID strings straight into the text, maps each
 * result row into a model object and returns the list. Most methods close the database afterwards,
 * and the next getReadableDatabase call reopens it. getAllTopicByChapter relies on
 * containsQuestions to count the questions for each topic. The three-argument question query
 * relies on SubjectDetailsManager to turn the local chapter IDs in this database into the IDs of
 * that subject's Chapter objects.
 */
package com.renvirio.sqllite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.renvirio.download_manager.SubjectDetailsManager;
import com.renvirio.model.general_model.ChapterListModel;
import com.renvirio.model.general_model.QuestionGroupModel;
import com.renvirio.model.general_model.QuestionListModel;
import com.renvirio.model.general_model.TopicListModel;
import com.renvirio.model.response_model.Chapter;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class SubjectDBHelper extends SQLiteAssetHelper {

    /**
     * Name handed to SQLiteAssetHelper when opening the file, kept so that chapters can later be
     * looked up for the same subject.
     */
    private final String DATABASE_NAME;
    private static final int DATABASE_VERSION = 1;
    private final Context context;

    private static final String CHAPTER_MASTER = "ChapterMaster";

    private static final String CHAPTER_ID = "ChapterID";
    private static final String CHAPTER_NAME = "ChapterName";


    public static final String CHAPTER_TOPIC_MAPPING = "ChapterTopicMapping";

    /**
     * Column read as the question ID in every question query.
     */
    private static final String ID = "MySqlID";
    private static final String TOPIC_ID = "TopicID";


    public static final String TOPIC_MASTER = "TopicMaster";

    private static final String TOPIC_NAME = "TopicName";

    private static final String QUESTION_GROUP = "QuestionGroup";

    private static final String QUESTION_GROUP_ID = "QuestionGroupID";
    private static final String QUESTION_GROUP_NAME = "QuestionGroupName";

    public static final String CHAPTER_GROUP_MAPPING = "ChapterGroupMapping";

    private static final String QUESTION_MASTER = "QuestionMaster";

    private static final String QUESTION_IMAGE = "QuestionImage";
    private static final String CURRENTVERSION = "CurrentVersion";

    private static final String QUESTION_ANSWER = "QuestionAnsImage";
    private static final String QUESTION_HINT = "QuestionHintImage";
    private static final String QUESTION_MARKS = "Marks"; // QUESTIONS MARKS

    private static final String IS_UNICODE = "isUnicode";


    private final ArrayList<QuestionListModel> questionListModelArrayList = new ArrayList<>();

    /**
     * The three-argument getAllQuestionMasterDataBySelection uses DATABASE_NAME to look up subject
     * details.
     */
    public SubjectDBHelper(Context context, String db_name) {
        super(context, db_name, null, DATABASE_VERSION);
        this.context = context;
        DATABASE_NAME = db_name;
    }

    /**
     * Returns every row of the QuestionGroup table as id and name pairs, in whatever order SQLite
     * yields them, or an empty list when the table is empty.
     */
    public ArrayList<QuestionGroupModel> getAllQuestionGroup() {
        ArrayList<QuestionGroupModel> questionGroupModelArrayList = new ArrayList<QuestionGroupModel>();
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + QUESTION_GROUP, null);
        while (cursor.moveToNext()) {
            QuestionGroupModel questionGroupModel = new QuestionGroupModel();
            questionGroupModel.setQuestionGroupId(cursor.getString(cursor.getColumnIndex(QUESTION_GROUP_ID)));
            questionGroupModel.setQuestionGroupName(cursor.getString(cursor.getColumnIndex(QUESTION_GROUP_NAME)));


            questionGroupModelArrayList.add(questionGroupModel);
        }

        cursor.close();
        sqLiteDatabase.close();

        return questionGroupModelArrayList;
    }

    /**
     * Counts questions by fetching every matching row and taking the cursor's row count. chapterID
     * is pasted in as raw SQL, so "5" gives WHERE CHAPTERID = 5, while an empty string makes the
     * statement invalid and rawQuery throws.
     */
    public int getQuestionCountFromChapter(String chapterID) {
        int no_of_questions = 0;
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String query = "SELECT * FROM QUESTIONMASTER WHERE CHAPTERID = " + chapterID;

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        no_of_questions = cursor.getCount();
        cursor.close();

        return no_of_questions;
    }

    public String getDatabaseVersion() {

        String currentVersion = "";

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM DatabaseVersion", null);
        // Only the first row's CurrentVersion is read, and an empty DatabaseVersion table counts
        // as version 0.0.1.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            currentVersion = cursor.getString(cursor.getColumnIndex(CURRENTVERSION));
        } else {//oldversion
            currentVersion = "0.0.1";
        }
        cursor.close();
        return currentVersion;
    }

    public List<ChapterListModel> getAllChapter() {

        List<ChapterListModel> chapterList = new ArrayList<ChapterListModel>();

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Log.e("QPG::App", "db:<>"+sqLiteDatabase);

        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + CHAPTER_MASTER, null);
        Log.e("QPG::App", "database:<>"+cursor+",,"+cursor.moveToNext());
        // the log line above moves the cursor, so rewind before reading rows
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            ChapterListModel chapterList_rec = new ChapterListModel();

            Log.e("QPG::App", "moveToNext:<>"+cursor.getString(cursor.getColumnIndex(CHAPTER_NAME)));

            chapterList_rec.setChapterName(cursor.getString(cursor.getColumnIndex(CHAPTER_NAME)));
            chapterList_rec.setChapterID(cursor.getString(cursor.getColumnIndex(CHAPTER_ID)));

            // getColumnIndex returns -1 when the column is absent, so databases without isUnicode
            // skip this step and leave the flag unset. The test would also skip the column if it
            // were the first one.
            if(cursor.getColumnIndex(IS_UNICODE) > 0) {
                chapterList_rec.isUnicode(cursor.getInt(cursor.getColumnIndex(IS_UNICODE)));
            }

            chapterList.add(chapterList_rec);
        }

        cursor.close();

        sqLiteDatabase.close();

        return chapterList;
    }

    public ArrayList<QuestionListModel> getAllQuestionMasterDataBySelection(
            String chapterID, String group_list, String topic_list) {

        // The string "-1" means no topic filter and hands the call to the two-argument query,
        // which does not remap chapter IDs.
        if ("-1".equals(topic_list))
            return getAllQuestionMasterDataBySelection(chapterID, group_list);

        ArrayList<QuestionListModel> questionMasterArrayList = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        // The join pairs QuestionMaster with QuestionGroup by question ID, so each result row is
        // one group mapping of a question. Both IDs are pasted in as SQL. topic_list "7" gives
        // QM.TOPICID = ifnull( 7, TOPICID), while "null" falls back to the row's own TOPICID, so
        // the topic test passes for any non-null topic. group_list works the same way against
        // QUESTIONGROUPID.
        String strQuery = "SELECT QM.* FROM QUESTIONMASTER QM JOIN QUESTIONGROUP QG ON QM.ID = QG.QUESTIONMASTERID"
                + " WHERE QM.CHAPTERID = " + chapterID
                + " AND QM.TOPICID = ifnull( " + topic_list + ", TOPICID)"
                + " AND QG.GROUPMASTERID = ifnull( " + group_list + ",QUESTIONGROUPID)"
                + " ORDER BY QM.ID";

        Cursor cursor = sqLiteDatabase.rawQuery(strQuery, null);



        while (cursor.moveToNext()) {
            QuestionListModel questionMasterModel = new QuestionListModel();

            // For each row, this scans the subject's chapter list and replaces the database's
            // local ChapterID with the matching Chapter's getId(). If no chapter matches,
            // chapterId stays unset, and if several match, the last one wins. The row's ChapterID
            // is used as a regular expression, which acts as equality for plain digits:
            // "12".matches("12") is true and "2".matches("12") is false.
            for (Chapter chapter : SubjectDetailsManager
                    .getInstance(context).getSubjectDetail(DATABASE_NAME).getChapterList()) {
                String localChapterId = String.valueOf(chapter.getLocalChapterId());
                if (localChapterId.matches(cursor
                        .getString(cursor.getColumnIndex(CHAPTER_ID)))) {
                    questionMasterModel.setChapterId(String.valueOf(chapter.getId()));
                }
            }
            questionMasterModel.setQuestionID(cursor.getString(cursor
                    .getColumnIndex(ID)));
            questionMasterModel.setQuestionGroupId(cursor.getString(cursor
                    .getColumnIndex(QUESTION_GROUP_ID)));
            questionMasterModel.setTopicId(cursor.getString(cursor
                    .getColumnIndex(TOPIC_ID)));
            questionMasterModel.setHint(cursor.getBlob(cursor
                    .getColumnIndex(QUESTION_HINT)));
            questionMasterModel.setImageData(cursor.getBlob(cursor
                    .getColumnIndex(QUESTION_IMAGE)));
            questionMasterModel.setAnswer(cursor.getBlob(cursor
                    .getColumnIndex(QUESTION_ANSWER)));
            // Marks are read here and in the two-argument query, but not in
            // getAllQuestionMasterData.
            questionMasterModel.setMarks(cursor.getInt(cursor
                    .getColumnIndex(QUESTION_MARKS)));

            questionMasterArrayList.add(questionMasterModel);

        }

        cursor.close();
        sqLiteDatabase.close();

        return questionMasterArrayList;
    }

    /**
     * Loads every question with no filter or join. ChapterId keeps the database's local value, and
     * marks are not read.
     */
    public ArrayList<QuestionListModel> getAllQuestionMasterData() {
        ArrayList<QuestionListModel> questionMasterArrayList = new ArrayList<QuestionListModel>();

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(
                "select * from " + QUESTION_MASTER, null);
        while (cursor.moveToNext()) {
            QuestionListModel questionMasterModel = new QuestionListModel();

            questionMasterModel.setQuestionID(cursor.getString(cursor
                    .getColumnIndex(ID)));
            questionMasterModel.setChapterId(cursor.getString(cursor
                    .getColumnIndex(CHAPTER_ID)));
            questionMasterModel.setQuestionGroupId(cursor.getString(cursor
                    .getColumnIndex(QUESTION_GROUP_ID)));
            questionMasterModel.setTopicId(cursor.getString(cursor
                    .getColumnIndex(TOPIC_ID)));
            questionMasterModel.setHint(cursor.getBlob(cursor
                    .getColumnIndex(QUESTION_HINT)));
            questionMasterModel.setImageData(cursor.getBlob(cursor
                    .getColumnIndex(QUESTION_IMAGE)));
            questionMasterModel.setAnswer(cursor.getBlob(cursor
                    .getColumnIndex(QUESTION_ANSWER)));

            questionMasterArrayList.add(questionMasterModel);
        }

        cursor.close();
        sqLiteDatabase.close();

        return questionMasterArrayList;
    }

    public ArrayList<QuestionGroupModel> getGroupByChapter(String chapterId) {

        ArrayList<QuestionGroupModel> questionGroupModelArrayList = new ArrayList<QuestionGroupModel>();

        // Walks from each group in QuestionGroupMaster through its QuestionGroup mappings to the
        // chapter's questions. The inner joins drop groups that have no question in the chapter,
        // and GROUP BY on the group ID returns each remaining group once, however many questions
        // use it.
        String strQuery = "select qg.* from QuestionGroupMaster qg "
                + "inner join " + QUESTION_GROUP + " qgM "
                + "on qg." + QUESTION_GROUP_ID + " = qgM.GroupMasterID "
                + "inner join " + QUESTION_MASTER + " qm "
                + "on qgM.QuestionMasterID = qm.ID "
                + "where qm." + CHAPTER_ID + " = " + chapterId + " "
                + "group by qg." + QUESTION_GROUP_ID;

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(strQuery, null);
        while (cursor.moveToNext()) {
            QuestionGroupModel questionGroupModel = new QuestionGroupModel();
            questionGroupModel
                    .setQuestionGroupName(cursor.getString(cursor
                            .getColumnIndex(QUESTION_GROUP_NAME)));
            questionGroupModel
                    .setQuestionGroupId(cursor.getString(cursor
                            .getColumnIndex(QUESTION_GROUP_ID)));

            // Same optional isUnicode read as in getAllChapter.
            if(cursor.getColumnIndex(IS_UNICODE) > 0) {
                questionGroupModel.isUnicode(cursor.getInt(cursor.getColumnIndex(IS_UNICODE)));
            }

            questionGroupModelArrayList.add(questionGroupModel);
        }

        cursor.close();
        sqLiteDatabase.close();

        return questionGroupModelArrayList;
    }

    /**
     * Lists the topics that ChapterTopicMapping maps to the chapter, then runs one
     * containsQuestions count per topic for the same group. Only topics with at least one question
     * are kept, each with that count stored on the model. For example, a topic with 4 questions in
     * group 2 is returned with questionCount 4, and a topic with none is dropped.
     */
    public ArrayList<TopicListModel> getAllTopicByChapter(String chapterID, String group_list) {

        ArrayList<TopicListModel> topicArrayList = new ArrayList<TopicListModel>();

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        String strQuery = "select tg." + TOPIC_ID + ", tg." + TOPIC_NAME
                + " from " + TOPIC_MASTER + " tg inner join "
                + CHAPTER_TOPIC_MAPPING + " ct on tg." + TOPIC_ID
                + " = ct." + TOPIC_ID +
                " where ct." + CHAPTER_ID + " = " + chapterID;

        Cursor cursor = sqLiteDatabase.rawQuery(strQuery, null);
        while (cursor.moveToNext()) {
            TopicListModel topicModel = new TopicListModel()
                    .topicName(cursor.getString(cursor.getColumnIndex(TOPIC_NAME)))
                    .topicID(cursor.getString(cursor.getColumnIndex(TOPIC_ID)));


            // containsQuestions runs another query through this helper while this cursor is still
            // open.
            int topicCount = containsQuestions(chapterID, group_list, topicModel.getTopicID());

            if (topicCount > 0) {
                topicModel.questionCount(topicCount);

                topicArrayList.add(topicModel);
            }

        }
        cursor.close();
        sqLiteDatabase.close();

        return topicArrayList;
    }

    public String getChapterName(String chapterID) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        String chapterName = "";

        // The loop keeps the last matching row's name, or the empty string when no chapter has
        // this ID. Unlike most methods here, this one leaves the database open.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "
                + CHAPTER_MASTER + " WHERE chapterID = "
                + chapterID, null);

        while (cursor.moveToNext()) {
            chapterName = cursor.getString(cursor
                    .getColumnIndex(CHAPTER_NAME));
        }

        cursor.close();

        return chapterName;

    }

    /**
     * Uses the same join and group filter as the three-argument query but has no topic test. Here
     * ChapterId is the database's own local value, not the remapped Chapter ID.
     */
    public ArrayList<QuestionListModel> getAllQuestionMasterDataBySelection(
            String chapterID, String group_list) {

        ArrayList<QuestionListModel> questionMasterArrayList = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(
                "SELECT QM.* FROM QUESTIONMASTER QM JOIN QUESTIONGROUP QG ON QM.ID = QG.QUESTIONMASTERID"
                        + " WHERE QM.CHAPTERID = "
                        + chapterID + " AND QG.GROUPMASTERID"
                        + " = ifnull( " + group_list + ","
                        + "QUESTIONGROUPID) ORDER BY QM.ID",
                null);

        while (cursor.moveToNext()) {
            QuestionListModel questionMasterModel = new QuestionListModel();

            questionMasterModel.setQuestionID(cursor.getString(cursor
                    .getColumnIndex(ID)));
            questionMasterModel.setChapterId(cursor.getString(cursor
                    .getColumnIndex(CHAPTER_ID)));
            questionMasterModel.setQuestionGroupId(cursor.getString(cursor
                    .getColumnIndex(QUESTION_GROUP_ID)));
            questionMasterModel.setTopicId(cursor.getString(cursor
                    .getColumnIndex(TOPIC_ID)));
            questionMasterModel.setHint(cursor.getBlob(cursor
                    .getColumnIndex(QUESTION_HINT)));
            questionMasterModel.setImageData(cursor.getBlob(cursor
                    .getColumnIndex(QUESTION_IMAGE)));
            questionMasterModel.setMarks(cursor.getInt(cursor
                    .getColumnIndex(QUESTION_MARKS)));
            questionMasterModel.setAnswer(cursor.getBlob(cursor
                    .getColumnIndex(QUESTION_ANSWER)));

            questionMasterArrayList.add(questionMasterModel);

        }


        cursor.close();
        sqLiteDatabase.close();


        return questionMasterArrayList;
    }

    private int containsQuestions(String chapterId, String groupIds, String topicId) {

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        // COUNT without GROUP BY always yields exactly one row, so moveToFirst lands on it and
        // column 0 holds the count. For chapter 5, group 2 and topic 7, the SQL ends in WHERE
        // QM.CHAPTERID = 5 AND QG.GROUPMASTERID = 2 AND QM.TOPICID = 7. groupIds is compared
        // directly rather than through ifnull, so "null" gives GROUPMASTERID = null, which never
        // matches, and the count is 0.
        String strQuery = "SELECT COUNT(QM.ID) FROM QUESTIONMASTER QM JOIN QUESTIONGROUP QG ON QM.ID = QG.QUESTIONMASTERID"
                + " WHERE QM.CHAPTERID = " + chapterId
                + " AND QG.GROUPMASTERID = " + groupIds;

        // TextUtils.isEmpty is true for both null and "", and in either case the topic filter is
        // left off, so the count covers the whole chapter and group.
        if (!TextUtils.isEmpty(topicId))
            strQuery += " AND QM.TOPICID = " + topicId;

        Cursor cursor = sqLiteDatabase.rawQuery(strQuery, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);

        cursor.close();

        return count;

    }

}
