package com.renvirio.download_manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens (and so creates) the named database in the app's databases folder without a schema of its
 * own. Opened before a subject file is moved in, so that the folder exists.
 */
public class GenericDatabaseHelper extends SQLiteOpenHelper {

    public GenericDatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The subject file that replaces this database brings the tables.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing to migrate: the whole file is replaced.
    }
}
