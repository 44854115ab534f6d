/*
 * Keeps the app's local SQLite data in one database that holds three tables: a single-row table of
 * user fields, a table of partner apk records keyed by id with a status and a timestamp, and a
 * free key/value table. One shared helper is reached through getInstance. The settings table is
 * created in onCreate and seeded from AppConfig, while the apk and key/value tables are created
 * lazily on first use. Apk rows start as STATUS_NEW when saved, move between statuses through
 * updateApkStatus, which also refreshes their time, and are read back newest first by status. Most
 * reads and writes catch failures and return a default such as null, an empty list, an empty
 * string or -1.
 */
package com.talsaro.riding.main.partnerapk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.main.domain.PartnerApkObject;

import java.util.ArrayList;
import java.util.List;

public class LocalDbHelper extends SQLiteOpenHelper {

    /**
     * Values stored in the status column. saveApk writes STATUS_NEW, and the others are set only
     * through updateApkStatus. getApk and listApks treat STATUS_DOWNLOADING and STATUS_INSTALLED
     * together, which leaves STATUS_DOWNLOADED out of both.
     */
    public static final int STATUS_NEW = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOADED = 2;
    public static final int STATUS_INSTALLED = 3;
    /**
     * These are special arguments to getApk that select by status instead of by id, so an apk
     * whose id is 0 or 1 can't be looked up by id through getApk.
     */
    public static final int MODE_LATEST = 0;
    public static final int MODE_INSTALLED_LIST = 1;

    private static final String COLUMN_STATUS = "status";
    private static final String COLUMN_URL = "url";
    private static final String SETTING_TABLE = "setting";
    private static final String EXPAND_SETTING_TABLE = "expandSetting";
    private static final String PARTNER_APK_TABLE = "partnerAPKsInfo";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database, which drops and
     * reseeds the settings table. Lowering it calls onDowngrade instead.
     */
    private static final int DB_VERSION = 3;
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_ISLOGIN = "islogin";
    private static final String COLUMN_USER_NAME = "user_name";
    private static final String COLUMN_USER_RANK = "user_rank";
    private static final String COLUMN_USER_PASSWORD = "user_password";
    private static final String COLUMN_USER_PHONE = "user_phone";
    private static final String COLUMN_HX_PHONE = "hx_phone";
    private static final String COLUMN_KEY = "key";
    private static final String COLUMN_VALUE = "value";

    private static final String COLUMN_APK_ID = "apk_id";
    private static final String COLUMN_APK_NAME = "apk_name";
    private static final String COLUMN_PACKAGE_NAME = "package_name";
    private static final String COLUMN_VERSION_CODE = "version_code";
    private static final String COLUMN_ACTION_URL = "action_url";
    private static final String COLUMN_PIC_URL = "pic_url";
    private static final String COLUMN_TIME = "time";

    /**
     * Guards creation of the shared instance in getInstance.
     */
    private static Object LOCK = new Object();

    private static LocalDbHelper instance = null;

    /**
     * These are set by the onCreate, onUpgrade and onDowngrade callbacks and from then on are
     * returned by the overridden getters, so calls made inside a callback reuse its database.
     * Until a callback runs they stay null and the helper's own databases are used.
     */
    private SQLiteDatabase writableDb = null;
    private SQLiteDatabase readableDb = null;

    /**
     * Per-instance flags that let ensurePartnerTable and ensureExpandTable skip the CREATE
     * statement after its first run. CREATE TABLE IF NOT EXISTS keeps a repeated run harmless
     * while a flag is still false.
     */
    private boolean partnerTableCreated = false;
    private boolean expandTableCreated = false;

    /**
     * The database file name is the same string as the settings table name.
     */
    private LocalDbHelper(Context context) {
        super(context, SETTING_TABLE, null, DB_VERSION);
    }

    /**
     * Only the context from the first call is used. Later calls return the existing helper
     * whatever context they pass.
     */
    public static LocalDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new LocalDbHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The database must be cached first. The setters below and getWritableDatabase go through
        // the overridden getters, and asking SQLiteOpenHelper for a database while it is still
        // running onCreate fails as a recursive call.
        writableDb = db;
        readableDb = db;
        SQLiteDatabase sdb = getWritableDatabase();
        sdb.execSQL("CREATE TABLE IF NOT EXISTS "
                + SETTING_TABLE
                + " ( "
                + COLUMN_USER_ID
                + " INTEGER NOT NULL DEFAULT '-1', "
                + COLUMN_ISLOGIN
                + " INTEGER NOT NULL DEFAULT '0', "
                + COLUMN_USER_RANK
                + " INTEGER NOT NULL  DEFAULT '0', "
                + COLUMN_HX_PHONE
                + " INTEGER NOT NULL  DEFAULT '0', "
                + COLUMN_USER_NAME
                + " TEXT, "
                + COLUMN_USER_PASSWORD
                + " TEXT, "
                + COLUMN_USER_PHONE
                + " TEXT "
                + ");"
        );

        // Seeds the new row from AppConfig. The first setter finds the table empty and inserts, so
        // the remaining columns take their defaults, and the next two update that row. For
        // example, with no stored id in AppConfig, user_id becomes -1 and the login flag 0.
        setUserId(AppConfig.getInstance().getInt("common_data_prefs_user_info_id", -1));
        setIsLogin(AppConfig.getInstance().getBoolean("common_data_prefs_user_info_is_login", false) ? 1 : 0);
        setUserPhone(AppConfig.getInstance().getString("common_data_prefs_user_info_phone_id", ""));
    }

    /**
     * Creates the apk table on first use rather than in onCreate, so it is present whether or not
     * onCreate ran for this database. apk_id is the primary key, and time defaults to the moment
     * of insert.
     */
    private void ensurePartnerTable() {
        if (!partnerTableCreated) {
            SQLiteDatabase sdb = getWritableDatabase();
            sdb.execSQL("CREATE TABLE IF NOT EXISTS " + PARTNER_APK_TABLE + " ( " + COLUMN_APK_ID
                    + " INTEGER NOT NULL DEFAULT '0', " + COLUMN_APK_NAME + " TEXT, " + COLUMN_PACKAGE_NAME
                    + " TEXT, " + COLUMN_VERSION_CODE + " INTEGER NOT NULL DEFAULT '0',"
                    + COLUMN_URL + " TEXT, " + COLUMN_ACTION_URL + " TEXT, " + COLUMN_PIC_URL + " TEXT, "
                    + COLUMN_STATUS + " INTEGER NOT NULL DEFAULT '0', " + COLUMN_TIME
                    + " TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP," + "PRIMARY KEY (" + COLUMN_APK_ID + "));");
            partnerTableCreated = true;
        }
    }

    /**
     * Inserts a row at STATUS_NEW with the current time. Because apk_id is the primary key, saving
     * an id that is already stored makes the insert fail. SQLiteDatabase.insert then returns -1
     * rather than throwing, and the stored row keeps its status and time.
     */
    public synchronized void saveApk(PartnerApkObject apkObjcet) {
        ensurePartnerTable();
        try {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_APK_ID, apkObjcet.getAd_id());
            cv.put(COLUMN_APK_NAME, apkObjcet.getTitle());
            cv.put(COLUMN_PACKAGE_NAME, apkObjcet.getPackage_name());
            cv.put(COLUMN_VERSION_CODE, apkObjcet.getVerson_code());
            cv.put(COLUMN_URL, apkObjcet.getDl_url());
            cv.put(COLUMN_ACTION_URL, apkObjcet.getDetail_url());
            cv.put(COLUMN_PIC_URL, apkObjcet.getPic_url());
            cv.put(COLUMN_STATUS, STATUS_NEW);
            getWritableDatabase().insert(PARTNER_APK_TABLE, null, cv);
        } catch (Throwable e) {
        }
    }

    public synchronized void deleteApks(List<Integer> apkids) {
        if (null == apkids || apkids.size() == 0)
            return;
        // Builds the IN list. For example, ids [3, 7] give "3,7,", and the substring below drops
        // the final comma to make "in (3,7)". The early return above keeps the substring from
        // running on an empty string.
        String ids = "";
        for (int id : apkids) {
            ids += id + ",";
        }
        try {
            String sql = "delete from " + PARTNER_APK_TABLE + " where " + COLUMN_APK_ID + " in ("
                    + ids.substring(0, ids.length() - 1) + ")";
            getWritableDatabase().execSQL(sql);
        } catch (Throwable e) {
            System.out.print(e.toString());
        }
    }

    /**
     * Removes the row with this id, and nothing changes if there is none. Errors are printed and
     * dropped.
     */
    public synchronized void deleteApk(int appId) {
        try {
            String sql = "delete from " + PARTNER_APK_TABLE + " where " + COLUMN_APK_ID + " = " + appId;
            getWritableDatabase().execSQL(sql);
        } catch (Throwable e) {
            System.out.print(e.toString());
        }
    }

    /**
     * Also stamps the row with the current time, so the time-ordered queries in getApk and
     * listApks put the most recently changed apk first. DATETIME('now') gives the same UTC text
     * form as the CURRENT_TIMESTAMP default, so both kinds of value sort together. An unknown id
     * updates nothing.
     */
    public synchronized void updateApkStatus(int apkId, int status) {
        ensurePartnerTable();
        try {
            String sql = "update " + PARTNER_APK_TABLE + " set " + COLUMN_STATUS + " = " + status + ", " + COLUMN_TIME
                    + " = " + " DATETIME('now') " + " where " + COLUMN_APK_ID + " = " + apkId;
            getWritableDatabase().execSQL(sql);
        } catch (Throwable e) {
            System.out.print(e.toString());
        }
    }

    // MODE_LATEST and MODE_INSTALLED_LIST pick the most recent apk by status; any other value is an apk id
    public PartnerApkObject getApk(int id) {
        String sql = "";
        // For example, getApk(0) returns the newest row still at STATUS_NEW, getApk(1) the newest
        // at STATUS_DOWNLOADING or STATUS_INSTALLED, and getApk(42) the row whose apk_id is 42.
        if (id == MODE_LATEST) {
            sql = "select " + COLUMN_APK_ID + "," + COLUMN_APK_NAME + "," + COLUMN_PACKAGE_NAME + ","
                    + COLUMN_VERSION_CODE + "," + COLUMN_URL + "," + COLUMN_PIC_URL + "," + COLUMN_ACTION_URL
                    + " from " + PARTNER_APK_TABLE + " where " + COLUMN_STATUS + " = " + STATUS_NEW + " order by "
                    + COLUMN_TIME + " desc limit 1";
        } else if (id == MODE_INSTALLED_LIST) {
            sql = "select " + COLUMN_APK_ID + "," + COLUMN_APK_NAME + "," + COLUMN_PACKAGE_NAME + ","
                    + COLUMN_VERSION_CODE + "," + COLUMN_URL + "," + COLUMN_PIC_URL + "," + COLUMN_ACTION_URL
                    + " from " + PARTNER_APK_TABLE + " where " + COLUMN_STATUS + " in (" + STATUS_DOWNLOADING + ","
                    + STATUS_INSTALLED + ") order by " + COLUMN_TIME + " desc limit 1";
        } else {
            sql = "select " + COLUMN_APK_ID + "," + COLUMN_APK_NAME + "," + COLUMN_PACKAGE_NAME + ","
                    + COLUMN_VERSION_CODE + "," + COLUMN_URL + "," + COLUMN_PIC_URL + "," + COLUMN_ACTION_URL
                    + " from " + PARTNER_APK_TABLE + " where " + COLUMN_APK_ID + " = " + id;
        }
        Cursor cursor = null;
        // Only the id, title, package name, version code and the three URLs are filled in; status
        // and time are not read back.
        PartnerApkObject apk = new PartnerApkObject();
        try {
            cursor = getReadableDatabase().rawQuery(sql, null);
            // When no row matches, the method returns null, and the finally block still closes the
            // cursor. Any exception, such as a failed query, also returns null.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                apk.setAd_id(cursor.getInt(cursor.getColumnIndex(COLUMN_APK_ID)));
                apk.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_APK_NAME)));
                apk.setPackage_name(cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE_NAME)));
                apk.setVerson_code(cursor.getInt(cursor.getColumnIndex(COLUMN_VERSION_CODE)));
                apk.setDl_url(cursor.getString(cursor.getColumnIndex(COLUMN_URL)));
                apk.setPic_url(cursor.getString(cursor.getColumnIndex(COLUMN_PIC_URL)));
                apk.setDetail_url(cursor.getString(cursor.getColumnIndex(COLUMN_ACTION_URL)));
            } else
                return null;
        } catch (Throwable e) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return apk;
    }

    /**
     * Returns every row at STATUS_DOWNLOADING or STATUS_INSTALLED, newest first, filled in the
     * same way as in getApk. If an exception occurs part-way, the rows read so far are returned.
     */
    public List<PartnerApkObject> listApks() {
        String sql = "select " + COLUMN_APK_ID + "," + COLUMN_APK_NAME + "," + COLUMN_PACKAGE_NAME + ","
                + COLUMN_VERSION_CODE + "," + COLUMN_URL + "," + COLUMN_PIC_URL + "," + COLUMN_ACTION_URL + " from "
                + PARTNER_APK_TABLE + " where " + COLUMN_STATUS + " in (" + STATUS_DOWNLOADING + "," + STATUS_INSTALLED
                + ") order by " + COLUMN_TIME + " desc";
        Cursor cursor = null;
        List<PartnerApkObject> list = null;
        List<PartnerApkObject> apks = new ArrayList<PartnerApkObject>();
        try {
            cursor = getReadableDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PartnerApkObject apk = new PartnerApkObject();
                    apk.setAd_id(cursor.getInt(cursor.getColumnIndex(COLUMN_APK_ID)));
                    apk.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_APK_NAME)));
                    apk.setPackage_name(cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE_NAME)));
                    apk.setVerson_code(cursor.getInt(cursor.getColumnIndex(COLUMN_VERSION_CODE)));
                    apk.setDl_url(cursor.getString(cursor.getColumnIndex(COLUMN_URL)));
                    apk.setPic_url(cursor.getString(cursor.getColumnIndex(COLUMN_PIC_URL)));
                    apk.setDetail_url(cursor.getString(cursor.getColumnIndex(COLUMN_ACTION_URL)));
                    apks.add(apk);
                    cursor.moveToNext();
                }
            } else
                return list;
        } catch (Throwable e) {
            System.out.print(e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return apks;
    }

    // apks whose status is STATUS_INSTALLED
    public synchronized ArrayList getInstalledApks() {
        ensurePartnerTable();
        ArrayList<PartnerApkObject> installedApks = new ArrayList<PartnerApkObject>();
        Cursor cursor = null;
        try {
            // Only the id, package name and title are selected, so the other fields of each
            // returned object are left unset. A null cursor or an exception returns the list as
            // filled so far.
            cursor = getReadableDatabase().rawQuery(
                    "select " + COLUMN_APK_ID + "," + COLUMN_PACKAGE_NAME + "," + COLUMN_APK_NAME + " from "
                            + PARTNER_APK_TABLE + " where " + COLUMN_STATUS + " = " + STATUS_INSTALLED, null);
            if (null == cursor) {
                return installedApks;
            }
            for (int i = 0; i < cursor.getCount(); i++) {
                PartnerApkObject apkInfoObj = new PartnerApkObject();
                cursor.moveToPosition(i);
                apkInfoObj.setAd_id(cursor.getInt(cursor.getColumnIndex(COLUMN_APK_ID)));
                apkInfoObj.setPackage_name(cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE_NAME)));
                apkInfoObj.setTitle(cursor.getString(cursor.getColumnIndex(COLUMN_APK_NAME)));
                installedApks.add(apkInfoObj);
            }
        } catch (Throwable e) {
            return installedApks;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return installedApks;
    }

    /**
     * Collects every stored apk id regardless of status, in the order the query returns them,
     * reading column 0, the only column selected. A failure leaves the list empty or partly
     * filled.
     */
    public synchronized ArrayList getApkIds() {
        ensurePartnerTable();
        ArrayList<Number> ids = new ArrayList<Number>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery("select " + COLUMN_APK_ID + " from " + PARTNER_APK_TABLE, null);
            if (null != cursor && cursor.getCount() > 0) {
                int i = 0;
                while (i < cursor.getCount()) {
                    cursor.moveToPosition(i);
                    ids.add(new Integer(cursor.getInt(0)));
                    i++;
                }
            }
        } catch (Throwable e) {

        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * A key/value table with no uniqueness constraint on key. putExpandSetting keeps each key to
     * one row by updating it when the key already exists.
     */
    public void ensureExpandTable() {
        if (!expandTableCreated) {
            SQLiteDatabase sdb = getWritableDatabase();
            sdb.execSQL("CREATE TABLE IF NOT EXISTS " + EXPAND_SETTING_TABLE + " ( " + COLUMN_KEY + " TEXT, "
                    + COLUMN_VALUE + " TEXT " + ");");
            expandTableCreated = true;
        }
    }

    /**
     * Looks the key up first and updates every row with that key if any exist, otherwise inserts a
     * new row. On an error the trace is printed and the value is not saved.
     */
    public void putExpandSetting(String key, String value) {
        ensureExpandTable();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery("select * from " + EXPAND_SETTING_TABLE + " where " + COLUMN_KEY
                    + " = ?;", new String[] { String.valueOf(key) });
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_KEY, key);
                cv.put(COLUMN_VALUE, value);
                getWritableDatabase().update(EXPAND_SETTING_TABLE, cv, COLUMN_KEY + " = ? ", new String[] { key });
            } else {
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_KEY, key);
                cv.put(COLUMN_VALUE, value);
                getWritableDatabase().insert(EXPAND_SETTING_TABLE, null, cv);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Returns "" when the key is absent; hasExpandSetting tells that case apart from a stored
     * empty value. A stored NULL value comes back as null.
     */
    public synchronized String getExpandSetting(String key) {
        ensureExpandTable();
        String value = "";
        Cursor cursor = getReadableDatabase().rawQuery(
                "select * from " + EXPAND_SETTING_TABLE + " where key = ?;", new String[] { String.valueOf(key) });
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndex(COLUMN_VALUE));
                }
            } catch (Throwable e) {

            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return value;
    }

    /**
     * True when at least one row has this key, whatever its value.
     */
    public synchronized boolean hasExpandSetting(String key) {
        ensureExpandTable();
        Cursor cursor = getReadableDatabase().rawQuery(
                "select * from " + EXPAND_SETTING_TABLE + " where key = ?;", new String[] { String.valueOf(key) });
        boolean result = false;
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        if (cursor != null)
            cursor.close();
        return result;
    }

    /**
     * getSetting returns text, which is parsed here. SQLite gives an INTEGER column's value as
     * decimal text through getString. An empty table or a null or non-numeric value makes parseInt
     * throw, and the -1 default is kept.
     */
    public int getUserId() {
        int uid = -1;
        try {
            uid = Integer.parseInt(getSetting(COLUMN_USER_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }
    /**
     * Follows the same pattern as getUserId but with a default of 0.
     */
    public int getUserRank() {
        int uid = 0;
        try {
            uid = Integer.parseInt(getSetting(COLUMN_USER_RANK));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return uid;
    }

    public synchronized void setUserRank(int rank) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_USER_RANK, rank);
        saveSetting(cv);
    }
    /**
     * Reads one column from the last row, which saveSetting keeps as the only row. On an empty
     * table moveToLast fails and getString throws, so the trace is printed and "" is returned. A
     * NULL text column gives null.
     */
    private synchronized String getSetting(String column) {
        String result = "";
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(SETTING_TABLE, new String[] { column }, null, null, null, null, null,
                    null);
            if (cursor != null) {
                cursor.moveToLast();
                result = cursor.getString(cursor.getColumnIndex(column));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public synchronized void setUserId(int uid) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_USER_ID, uid);
        saveSetting(cv);
    }

    // the argument is not used; 0 is returned when the stored value can't be read
    public int getHxPhone(int default_value) {
        int flag = 0;
        try {
            flag = Integer.parseInt(getSetting(COLUMN_HX_PHONE));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void setHxPhone(int flag) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_HX_PHONE, flag);
            saveSetting(cv);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the settings table to one row. The first write inserts, so columns not in cv take
     * their defaults: user_id -1, the three flag and rank columns 0, and text columns NULL. Every
     * later write updates all rows with only the columns in cv and leaves the rest as they are.
     * For example, setUserId(5) on an empty table inserts user_id 5 with islogin 0.
     */
    private synchronized void saveSetting(ContentValues cv) {
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery("select * from " + SETTING_TABLE, null);
            if (cursor.getCount() == 0) {
                getWritableDatabase().insert(SETTING_TABLE, null, cv);
            } else {
                getWritableDatabase().update(SETTING_TABLE, cv, null, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Stores 1 for logged in and 0 otherwise. isLogin treats any non-zero value as true.
     */
    public void setIsLogin(int flag) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ISLOGIN, flag);
        saveSetting(cv);

    }

    /**
     * A value that can't be read or parsed is treated as logged out.
     */
    public boolean isLogin() {
        int flag = 0;
        try {
            flag = Integer.parseInt(getSetting(COLUMN_ISLOGIN));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (flag == 0) {
            return false;
        } else {
            return true;
        }
    }

    public void setUserPhone(String phone) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_USER_PHONE, phone);
        saveSetting(cv);
    }

    /**
     * Returns "" on an empty table, and null if the row exists but its phone column is NULL.
     */
    public String getUserPhone() {
        return getSetting(COLUMN_USER_PHONE);
    }

    public void setUserName(String name) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_USER_NAME, name);
        saveSetting(cv);
    }

    public String getUserName() {
        return getSetting(COLUMN_USER_NAME);
    }

    /**
     * Returns the database cached by a callback if there is one, else the helper's own. Every
     * database access in this class goes through these two getters, so inside onCreate and
     * onUpgrade it reuses the callback's database.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        return writableDb != null ? writableDb : super.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return readableDb != null ? readableDb : super.getReadableDatabase();
    }

    /**
     * Accepting a lower version without changes keeps SQLiteOpenHelper's default onDowngrade,
     * which throws, from blocking the open. The existing tables are left as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        writableDb = db;
        readableDb = db;
    }

    /**
     * Drops only the settings table, so the stored user fields are lost and reseeded from
     * AppConfig by onCreate. The apk and key/value tables keep their rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        writableDb = db;
        readableDb = db;
        db.execSQL("DROP TABLE IF EXISTS " + SETTING_TABLE);
        onCreate(db);
    }

}
