/*
 * Checks a SQLite file on disk against the expected schema version 9. openDatabase opens the file
 * read-only and returns null for an empty path or any failure. getDatabaseVersion reads the file's
 * stored version, or returns 0 when the database is null. isOutdated combines the two and closes
 * the database afterwards.
 */
package com.talsaro.riding.main.partnerapk;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class DatabaseUtils {
    private static final int DB_VERSION = 9;

    public static SQLiteDatabase openDatabase(String path) {
        SQLiteDatabase db = null;
        if(!TextUtils.isEmpty(path)) {
            try {
                db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }
        return db;
    }

    public static int getDatabaseVersion(SQLiteDatabase db) {
        if(db != null) {
            return db.getVersion();
        }
        return 0;
    }

    public static boolean isOutdated(String path) {
        SQLiteDatabase db = openDatabase(path);
        int version = getDatabaseVersion(db);
        if(db != null) {
            db.close();
        }
        // This is an inequality, not a less-than test. A file that cannot be opened reads as
        // version 0, which differs from 9, so it counts as outdated; a file at version 10 counts
        // as outdated too.
        return DB_VERSION != version;
    }
}
