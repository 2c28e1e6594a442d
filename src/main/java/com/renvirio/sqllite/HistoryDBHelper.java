/*
 * Keeps a local SQLite history of saved files, with one row per record holding its path, file
 * name, paper name and insert time. onCreate builds the table the first time the database is
 * opened. addRecord inserts rows, getRecord and getAllRecord read them back, and removeRecord and
 * clearTable delete them. Each method gets the database from the helper itself.
 */
package com.renvirio.sqllite;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvirio.model.general_model.HistoryModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryDBHelper extends SQLiteOpenHelper {

    private static String DATABASE_NAME;

    private static String HISTORY_MASTER = "HistoryMaster";

    private static String FILE_NAME = "file_name";
    private static String PAPER_NAME = "paper_name";
    private static String FILE_PATH = "filePath";

    private static String CREATE_DATE = "create_date";

    private static final int version = 1;

    private final Activity context;

    String TAG = HistoryDBHelper.class.getName();

    public HistoryDBHelper(Activity con) {
        // The database file is named HistoryMaster, the same as its only table, and is opened at
        // schema version 1.
        super(con, "HistoryMaster", null, version);
        this.context = con;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLite fills create_date with the device's local time when a row is inserted, so
        // addRecord never sets it, and id is assigned automatically.
        String create_history = "CREATE TABLE " + HISTORY_MASTER
                + " (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " + FILE_PATH
                + " TEXT, " + CREATE_DATE + " DATETIME DEFAULT (datetime('now','localtime'))," + FILE_NAME + " TEXT," + PAPER_NAME + " TEXT)";

        db.execSQL(create_history);

    }

    public long addRecord(String filePath, String fileName, String paperName) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();

        long Id = 0;

        try {

            cv.put(FILE_PATH, filePath);
            cv.put(FILE_NAME, fileName);
            cv.put(PAPER_NAME, paperName);

            // insert returns the new row id, or -1 when SQLite rejects the row. If an exception is
            // thrown instead, Id stays 0, so neither 0 nor -1 can be mistaken for a real id, which
            // starts at 1.
            Id = db.insert(HISTORY_MASTER, null, cv);
            db.close();

        } catch (Exception ex) {
        }
        return Id;
    }

    public String getRecord(long Id) {

        SQLiteDatabase db = this.getReadableDatabase();
        // id is the primary key, so at most one row matches. The loop leaves file_path holding
        // that row's path, or the empty string when no row has this id.
        Cursor c = db.rawQuery("SELECT * FROM " + HISTORY_MASTER + " WHERE id = " + Id, null);
        String file_path = "";


        while (c.moveToNext()) {
            file_path = c.getString(c.getColumnIndex(FILE_PATH));
        }
        c.close();

        return file_path;
    }

    public List<HistoryModel> getAllRecord() {

        SQLiteDatabase db = this.getReadableDatabase();

        List<HistoryModel> HistoryList = new ArrayList<HistoryModel>();

        Cursor c = db.rawQuery("SELECT * FROM " + HISTORY_MASTER, null);

        while (c.moveToNext()) {
            HistoryModel record = new HistoryModel()
                    .id(c.getLong(c.getColumnIndex("id")))
                    .filePath(c.getString(c.getColumnIndex(FILE_PATH)))
                    .date(c.getString(c.getColumnIndex(CREATE_DATE)))
                    .file_name(c.getString(c.getColumnIndex(FILE_NAME)))
                    .paper_name(c.getString(c.getColumnIndex(PAPER_NAME)));
            HistoryList.add(record);
        }
        c.close();

        return HistoryList;
    }

    public long removeRecord(long id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // delete returns how many rows matched, so the result is 1 when the id existed and 0
        // otherwise.
        int result = db.delete(HISTORY_MASTER, "id = " + id, null);


        return result;
    }

    public void clearTable() {
        SQLiteDatabase db = this.getWritableDatabase();

        // A null where clause deletes every row but keeps the table.
        db.delete(HISTORY_MASTER, null, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
