/*
 * Stores and queries running records in a per-user SQLite database that is reached through one
 * lazily built shared helper. Each user has a run table, an extra-info table, and one GPS point
 * table per run, and tableName builds all of these names from the user id that AppConfig reports
 * at the time of each call. Writes go through the LocalRemoteTable, LocalRecodeInfoTable and
 * GpsPointTable helpers. Queries build SQL text, run it with rawQuery, and map each row into a
 * RunObject or RunRecord through readRun and readRunRecord. GPS points can be buffered per run in
 * memory and written in batches, and any change of schema version drops the current user's tables
 * and recreates them empty.
 */
package com.talsaro.riding.run.outer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talsaro.common.image.StringUtils;
import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunDatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "runner_v2.db";

    /**
     * A change to this number in either direction reaches onUpgrade or onDowngrade, and both of
     * those drop the current user's tables before recreating them, so rows stored under the old
     * version are not carried over.
     */
    private static final int DB_VERSION = 3;

    /**
     * Joins the user id and the run's local id in GPS table names; for user 7 and run 42,
     * tableName gives gps_point_7_42.
     */
    private final String SEPARATOR = "_";

    private static RunDatabaseHelper instance = null;

    /**
     * The first call builds the helper from the application context that AppEnvironment provides,
     * and later calls return that same object, so every caller shares one pendingGpsPoints buffer.
     */
    public static RunDatabaseHelper getInstance() {
        if (instance == null) {
            instance = new RunDatabaseHelper(AppEnvironment.getApplication(), DB_NAME, null, DB_VERSION);
        }
        return instance;
    }

    /**
     * The number of buffered points for one run that makes addGpsPoint write them out.
     */
    private static int BATCH_SIZE = 10;

    //缓存尚未存储到数据库中的数据
    private Map<Long, List<GpsPoint>> pendingGpsPoints = new HashMap<Long, List<GpsPoint>>();

    public RunDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Creates only the run table and the extra-info table for the user id that AppConfig reports
     * at this moment. These literal prefixes must match the ones passed to tableName, or later
     * reads and writes would name tables that do not exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //create new tables.
        String tableName = "local_remote_";
        LocalRemoteTable.createTable(tableName + AppConfig.getInstance().getUserId(), db);
        LocalRecodeInfoTable.createTable("local_recode_info_ex_" + AppConfig.getInstance().getUserId(), db);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAllTables(db);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAllTables(db);
        onCreate(db);
    }

    /**
     * Every local_id is read from the run table before anything is dropped, because that table is
     * the only place this code finds out which per-run GPS tables exist. Any error is printed and
     * swallowed, so the caller's onCreate still runs afterwards.
     */
    private void dropAllTables(SQLiteDatabase db) {
        try {
            int userId = AppConfig.getInstance().getUserId();
            String sql = "select local_id from " + tableName("local_remote_", userId, 0);
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                String tempTableName = null;
                while (cursor.moveToNext()) {
                    tempTableName = tableName("gps_point_", userId, cursor.getLong(cursor.getColumnIndex("local_id")));
                    GpsPointTable.dropTable(tempTableName, db);
                }
                cursor.close();
            }
            LocalRecodeInfoTable.dropTable(tableName("local_recode_info_ex_", userId, 0), db);
            LocalRemoteTable.dropTable(tableName("local_remote_", userId, 0), db);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    // GPS point tables exist per user and run, the other tables per user.
    private String tableName(String tableName, int userId, long localId) {
        // The prefix is compared without regard to case. For ("gps_point_", 7, 42) the result is
        // gps_point_7_42, while for ("local_remote_", 7, 42) it is local_remote_7, because localId
        // is ignored for every other prefix.
        if ("gps_point_".equalsIgnoreCase(tableName)) {
            return tableName + userId + SEPARATOR + localId;
        } else {
            return tableName + userId;
        }
    }

    /**
     * Keeps the row in place and sets its data status to RecordCode.CODE_6. queryRunsBetween
     * leaves out rows with this status, but queries such as queryRunsBySport and queryRecentRuns
     * do not filter on it. A localId of zero or below is ignored.
     */
    public void markRunDeleted(long localId) {
        if (localId > 0) {
            int userId = AppConfig.getInstance().getUserId();
            String tableName = tableName("local_remote_", userId, localId);
            SQLiteDatabase db = getWritableDatabase();
            LocalRemoteTable.updateDataStatus(tableName, db, localId, RecordCode.CODE_6);
        }
    }

    /**
     * Hands the record to LocalRemoteTable.insert. localId is used only in the guard, because the
     * run table name does not depend on it.
     */
    public void updateRunRecord(long localId, RunRecord runRecord) {
        if (localId > 0 && runRecord != null) {
            int userId = AppConfig.getInstance().getUserId();
            String tableName = tableName("local_remote_", userId, localId);
            SQLiteDatabase db = getWritableDatabase();
            LocalRemoteTable.insert(tableName, db, runRecord);
        }
    }

    /**
     * Has no localId guard, unlike the other writers. It removes the row only from the run table;
     * the extra-info row and the GPS point table are not touched here.
     */
    public void deleteRun(long localId) {
        int userId = AppConfig.getInstance().getUserId();
        String tableName = tableName("local_remote_", userId, localId);
        SQLiteDatabase db = getWritableDatabase();
        LocalRemoteTable.deleteById(tableName, db, localId);
    }

    /**
     * Hands the record to LocalRemoteTable.update; updateRunRecord above uses insert instead.
     */
    public void insertRunRecord(long localId, RunRecord runRecord) {
        if (localId > 0 && runRecord != null) {
            int userId = AppConfig.getInstance().getUserId();
            String tableName = tableName("local_remote_", userId, localId);
            SQLiteDatabase db = getWritableDatabase();
            LocalRemoteTable.update(tableName, db, runRecord);
        }
    }

    /**
     * Writes distance, cost time and run status for one row through
     * LocalRemoteTable.updateRemoteStatus.
     */
    public void updateRunStats(long localId, long distance, long costTime, long runStatus) {
        if (localId > 0) {
            int userId = AppConfig.getInstance().getUserId();
            String tableName = tableName("local_remote_", userId, localId);
            SQLiteDatabase db = getWritableDatabase();
            LocalRemoteTable.updateRemoteStatus(tableName, db, localId, distance, costTime, runStatus);
        }
    }

    /**
     * The userId is passed in here rather than read from AppConfig. Each run is given status
     * RecordCode.CODE_2 together with its cost time, status, team and distance; the distance is
     * cut to a whole number, so 12.9 is stored as 12. The updates share one transaction, and
     * setTransactionSuccessful must come before endTransaction, or the whole batch is rolled back.
     */
    public void saveRunList(List<RunObject> runList, int userId) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        for (RunObject element : runList) {
            String tableName = tableName("local_remote_", userId, element.local_id);
            LocalRemoteTable.updateAllStatus(tableName, db, element.local_id, RecordCode.CODE_2, element.getCost_time(), (long) element.getDistance(), element.getStatus(), element.getTeam_id());
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Writes distance, cost time, time, runner id and team id for one row through
     * LocalRemoteTable.updateTeam.
     */
    public void updateRunSummary(long localId, long distance, long costTime, long time, long runnerId, int teamId) {
        if (localId > 0) {
            int userId = AppConfig.getInstance().getUserId();
            String tableName = tableName("local_remote_", userId, localId);
            SQLiteDatabase db = getWritableDatabase();
            LocalRemoteTable.updateTeam(tableName, db, localId, distance, costTime, time, runnerId, teamId);
        }
    }

    /**
     * The runnerId argument is passed to updateDataStatus in the position where markRunDeleted
     * passes a status code.
     */
    public void updateRunFields(long localId, long runnerId) {
        if (localId > 0) {
            int userId = AppConfig.getInstance().getUserId();
            String tableName = tableName("local_remote_", userId, localId);
            SQLiteDatabase db = getWritableDatabase();
            LocalRemoteTable.updateDataStatus(tableName, db, localId, runnerId);
        }
    }

    /**
     * fillRecords builds both records from the one RunObject. The extra-info row is inserted, and
     * the run record is passed to LocalRemoteTable.update.
     */
    public void saveRun(long localId, RunObject runObject) {
        if (localId > 0 && runObject != null) {
            int userId = AppConfig.getInstance().getUserId();
            SQLiteDatabase db = getWritableDatabase();
            RunRecord runRecord = new RunRecord();
            LocalRecodeInfo localRecodeInfo = new LocalRecodeInfo();
            fillRecords(runObject, runRecord, localRecodeInfo);
            LocalRecodeInfoTable.insert(tableName("local_recode_info_ex_", userId, localId), db, localRecodeInfo);
            LocalRemoteTable.update(tableName("local_remote_", userId, 0), db, runRecord);
        }
    }

    /**
     * Skips the write when localId is zero or below, or when the info is null.
     */
    public void saveRecodeInfo(long localId, LocalRecodeInfo localRecodeInfo) {
        if (localId > 0 && localRecodeInfo != null) {
            int userId = AppConfig.getInstance().getUserId();
            LocalRecodeInfoTable.insert(tableName("local_recode_info_ex_", userId, localId), getWritableDatabase(), localRecodeInfo);
        }
    }

    /**
     * Writes the whole list in one call to LocalRecodeInfoTable.insertList. A null list or a
     * non-positive id writes nothing.
     */
    public void saveRecodeInfoList(long localId, List<LocalRecodeInfo> localRecodeInfos) {
        if (localId > 0 && localRecodeInfos != null) {
            int userId = AppConfig.getInstance().getUserId();
            LocalRecodeInfoTable.insertList(tableName("local_recode_info_ex_", userId, localId), getWritableDatabase(), localRecodeInfos);
        }
    }

    /**
     * Passing null as the run record makes fillRecords fill only the extra fields, so this writes
     * the extra-info row alone.
     */
    public void saveRunExtras(long localId, RunObject runObject) {
        if (localId > 0 && runObject != null) {
            int userId = AppConfig.getInstance().getUserId();
            String tableName = tableName("local_recode_info_ex_", userId, localId);
            SQLiteDatabase db = getWritableDatabase();
            LocalRecodeInfo localRecodeInfo = new LocalRecodeInfo();
            fillRecords(runObject, null, localRecodeInfo);
            LocalRecodeInfoTable.insert(tableName, db, localRecodeInfo);
        }
    }

    /**
     * Writes straight into the run's own GPS table and bypasses the in-memory buffer that
     * addGpsPoint keeps.
     */
    public void saveGpsPoints(long localId, List<GpsPoint> gpsPoints) {
        if (localId > 0 && gpsPoints != null) {
            int userId = AppConfig.getInstance().getUserId();
            String tableName = tableName("gps_point_", userId, localId);
            GpsPointTable.insertPoints(tableName, getWritableDatabase(), gpsPoints);
        }
    }

    /**
     * Points are collected per localId. With BATCH_SIZE at 10, the tenth point is written together
     * with the nine before it, while flush set to true writes whatever has been collected at once.
     * After a write the list is cleared but kept in the map, so the next point starts a new batch
     * without allocating again.
     */
    public void addGpsPoint(long localId, GpsPoint gpsPoint, boolean flush) {
        if (localId > 0 && gpsPoint != null) {
            List<GpsPoint> points = pendingGpsPoints.get(localId);
            if (points == null) {
                points = new ArrayList<GpsPoint>();
                pendingGpsPoints.put(localId, points);
            }
            points.add(gpsPoint);
            Log.d("insert list size:", points.size()+"");
            if (points.size() >= BATCH_SIZE || flush) {
                saveGpsPoints(localId, points);
                points.clear();
            }
        }
    }

    /**
     * Writes any points still buffered for the run and drops the run's entry from the map. If
     * nothing was ever buffered for it, nothing happens. Call this when a run ends, or points from
     * a batch that never filled are not stored.
     */
    public void flushGpsPoints(long localId) {
        if (localId > 0) {
            List<GpsPoint> points = pendingGpsPoints.get(localId);
            if (points != null) {
                saveGpsPoints(localId, points);
                points.clear();
                pendingGpsPoints.remove(localId);
            }
        }
    }
    /**
     * Returns an empty map unless startTime is below endTime. Rows are keyed by remoteId and read
     * newest first, so when two rows share a remoteId, the later put overwrites the earlier one
     * and the oldest row is kept. If the query throws, the error is printed and the rows collected
     * so far are returned.
     */
    public Map<Long, RunRecord> queryRunMapBetween(long startTime, long endTime) {
        Map<Long, RunRecord> runList = new HashMap<Long, RunRecord>();
        RunRecord runRecord;
        String sql;
        if (startTime < endTime) {
            int userId = AppConfig.getInstance().getUserId();
            String tableName = tableName("local_remote_", userId, 0);
            sql = "select * from  " + tableName + " where " + "timeslamp" + " >= " + Long.toString(startTime) + " and " + "timeslamp" + " <= " + Long.toString(endTime) + " order by " + "timeslamp" + " DESC ;";
            try {
                Cursor cursor = getReadableDatabase().rawQuery(sql, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        runRecord = new RunRecord();
                        if (readRunRecord(cursor, runRecord)) {
                            runList.put(runRecord.remoteId, runRecord);
                        }
                    }
                    cursor.close();
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        return runList;

    }

    /**
     * Returns rows whose timeslamp falls within the range, including both ends, and leaves out
     * rows marked with RecordCode.CODE_6. The runStatus values are matched against the sport_type
     * column.
     */
    public List<RunObject> queryRunsBetween(long startTime, long endTime, long... runStatus) {
        List<RunObject> runList = new ArrayList<RunObject>();
        String sql;
        if (startTime < endTime) {
            int userId = AppConfig.getInstance().getUserId();
            String tableName = tableName("local_remote_", userId, 0);
            StringBuilder sb = new StringBuilder();
            sb.append("select ").append("* from  ").append(tableName).append(" where ");
            sb.append("timeslamp").append(" >= ").append(startTime).append(" and ");
            sb.append("timeslamp").append(" <= ").append(endTime);
            sb.append(" and (").append("data_status").append(" != ").append(RecordCode.CODE_6);
            sb.append(") and (");
            for (long status : runStatus) {
                // Each value adds "sport_type = x or ". The deletion below then cuts off the final
                // four characters, which are the trailing " or ", so values 1 and 2 give
                // (sport_type = 1 or sport_type = 2). Callers must pass at least one value.
                sb.append("sport_type").append(" = ").append(status).append(" or ");
            }
            sb.delete(sb.length() - 4, sb.length());
            sb.append(") order by ").append("timeslamp").append(" DESC ;");
            sql = sb.toString();
            executeRunQuery(sql, runList);
        }

        return runList;

    }

    /**
     * Selects rows with data status RecordCode.CODE_4 and the given sport type, with no time
     * limit.
     */
    public List<RunObject> queryPendingRuns(long sportType) {
        int userId = AppConfig.getInstance().getUserId();
        String tableName = tableName("local_remote_", userId, 0);
        String sql = StringUtils.concat("select * from ", tableName, " where ", "data_status", '='
                , RecordCode.CODE_4, " and ", "sport_type", '='
                , sportType);
        List<RunObject> list = new ArrayList<RunObject>();
        executeRunQuery(sql, list);
        return list;
    }

    /**
     * Uses a join on local_id, so only runs that also have a row in the extra-info table are
     * returned, newest first. The data status must equal status, and there is no time range.
     */
    public List<RunObject> queryRunsByStatus(long status, long... runState) {
        List<RunObject> runList = new ArrayList<RunObject>();
        String sql;
        int userId = AppConfig.getInstance().getUserId();
        String runRemoteTable = tableName("local_remote_", userId, 0);
        String runTable = tableName("local_recode_info_ex_", userId, 0);
        StringBuilder sb = new StringBuilder();
        sb.append("select ").append("* from  ").append(runRemoteTable).append(" join ").append(runTable).append(" where ");
        sb.append("data_status").append(" = ").append(status)
                .append(" and ").append(runTable).append('.').append("local_id")
                .append(" = ").append(runRemoteTable).append('.').append("local_id");
        sb.append(" and (");
        for (long state : runState) {
            sb.append("sport_type").append(" = ").append(state).append(" or ");
        }
        sb.delete(sb.length() - 4, sb.length());
        sb.append(") order by ").append("timeslamp").append(" DESC ;");
        sql = sb.toString();
        executeRunQuery(sql, runList);
        return runList;
    }

    /**
     * 根据状态、开始和结束时间，作为过滤条件批量查询线路。
     * @param status 线路状态
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param runState 运动状态
     * @return 线路列表
     */
    public List<RunObject> queryRunsByStatusInRange(long status, long startTime, long endTime, long... runState) {
        // Works like queryRunsBetween, except that the data status must equal the given status
        // instead of merely differing from CODE_6.
        List<RunObject> runList = new ArrayList<RunObject>();
        String sql;
        if (startTime < endTime) {
            int userId = AppConfig.getInstance().getUserId();
            String tableName = tableName("local_remote_", userId, 0);
            StringBuilder sb = new StringBuilder();
            sb.append("select ").append("* from  ").append(tableName).append(" where ");
            sb.append("timeslamp").append(" >= ").append(startTime).append(" and ");
            sb.append("timeslamp").append(" <= ").append(endTime);
            sb.append(" and ").append("data_status").append(" = ").append(status);
            sb.append(" and (");
            for (long s : runState) {
                sb.append("sport_type").append(" = ").append(s).append(" or ");
            }
            sb.delete(sb.length() - 4, sb.length());
            sb.append(") order by ").append("timeslamp").append(" DESC ;");
            sql = sb.toString();
            executeRunQuery(sql, runList);
        }
        return runList;
    }

    /**
     * Appends to the caller's list rather than replacing it. readRun returns true for every
     * non-null row, so each row fetched is added. Any error is printed and swallowed, which leaves
     * the list empty or partly filled.
     */
    private void executeRunQuery(String sql, List<RunObject> runList) {
        try {
            Cursor cursor = getReadableDatabase().rawQuery(sql, null);
            if (cursor != null) {
                RunObject run;
                while (cursor.moveToNext()) {
                    run = new RunObject();
                    if (readRun(cursor, run)) {
                        runList.add(run);
                    }
                }
                cursor.close();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Accepts one sport type and applies no data_status filter, so rows marked CODE_6 are
     * included.
     */
    public List<RunObject> queryRunsBySport(long startTime, long endTime, long runState) {
        List<RunObject> runList = new ArrayList<RunObject>();
        String sql;
        if (startTime < endTime) {
            int userId = AppConfig.getInstance().getUserId();
            String tableName = tableName("local_remote_", userId, 0);
            sql = "select * from  " + tableName + " where " + "timeslamp" + " >= " + Long.toString(startTime) + " and " + "timeslamp" + " <= " + Long.toString(endTime) + " and " + "sport_type" + " = " + runState + " order by " + "timeslamp" + " DESC ;";
            executeRunQuery(sql, runList);
        }
        return runList;
    }

    /**
     * Covers every finished run from time 0 up to now, with now in seconds to match timeslamp. The
     * result holds total distance, total cost time, longest distance and run count, as strings.
     * Distances are read as whole numbers, so the 0.04 checks catch zero or negative values. For
     * distances 0, 3500 and 1000 the result is "4500.0", the summed time, "3500.0" and "2",
     * because the zero run is not counted. With no rows at all, the result is four "0" strings
     * without a decimal part.
     */
    public String[] getRunSummary() {
        List<RunObject> list = new ArrayList<RunObject>();
        int userId = AppConfig.getInstance().getUserId();
        String tableName = tableName("local_remote_", userId, 0);
        executeRunQuery("select * from  " + tableName + " where " + "timeslamp" + " >= " + Long.toString(0) + " and " + "timeslamp" + " <= " + Long.toString(System.currentTimeMillis() / 1000) + " and " + "sport_type" + " = " + RecordState.STATE_FINISHED + " order by " + "timeslamp" + " DESC ;", list);
        String[] result;
        if (list != null && list.size() > 0) {
            double totalDistance = 0;
            long totalTime = 0;
            double maxDistance = 0;
            int size = list.size();
            for (RunObject run : list) {
                totalDistance += run.getDistance();
                totalTime += run.getCost_time();
                if (run.getDistance() > maxDistance) {
                    maxDistance = run.getDistance();
                }
                if (run.getDistance() < 0.04) {
                    size--;
                }
            }
            if (totalDistance < 0.04) {
                totalDistance = 0;
            }
            if (maxDistance < 0.04) {
                maxDistance = 0;
            }
            result = new String[]{totalDistance + "", totalTime + "", maxDistance + "", size + ""};
        } else {
            result = new String[]{"0", "0", "0", "0"};
        }
        return result;
    }

    /**
     * 根据升降顺序、线路状态和运动状态进行查询,返回边缘线路。
     *
     * @param isAscendingOrder true 顺序， false 降序
     * @param dataStatus       线路状态
     * @param run              查询结果，如果查到的话，放到run参数里面。
     * @param sportTypes       运动状态
     * @return true 查到 false 未查到
     */
    public boolean queryEdgeRun(boolean isAscendingOrder, long dataStatus, RunObject run, long... sportTypes) {
        String sql;
        boolean result = false;
        String orderRule = isAscendingOrder ? " ASC " : " DESC ";
        int userId = AppConfig.getInstance().getUserId();
        String tableName = tableName("local_remote_", userId, 0);
        StringBuilder sb = new StringBuilder();
        sb.append("select " + "* from  ").append(tableName).append(" where (");
        for (long sportType : sportTypes) {
            if (RecordState.STATE_FINISHED == sportType
                    || RecordState.STATE_RUNNING == sportType
                    || RecordState.STATE_IDLE == sportType) {
                sb.append("sport_type").append(" = ").append(sportType).append(" or ");
            } else {
                return result;
            }
        }
        sb.delete(sb.length() - 4, sb.length());
        sb.append(") and ").append("data_status").append(" = ").append(dataStatus);
        sb.append(" order by ").append("timeslamp").append(orderRule).append(" limit 1;");
        sql = sb.toString();
        try {
            Cursor cursor = getReadableDatabase().rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    result = readRun(cursor, run);
                } else {
                    result = false;
                }
                cursor.close();
            } else {
                result = false;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return result;
    }

    /**
     * 返回最早一次运动的开始时间
     *
     * @return 最早一次运动的开始时间
     */
    public long queryEarliestRunTime() {
        String sql;
        int userId;
        String tableName;
        long result = System.currentTimeMillis();
        userId = AppConfig.getInstance().getUserId();
        tableName = tableName("local_remote_", userId, 0);
        StringBuilder sb = new StringBuilder();
        sb.append("select " + "* from  ").append(tableName).append(" where ");
        sb.append("sport_type").append(" = ").append(RecordState.STATE_FINISHED).append(" or ");
        sb.delete(sb.length() - 4, sb.length());
        sb.append(" order by ").append("timeslamp").append(" ASC ").append(" limit 1;");
        sql = sb.toString();
        try {
            Cursor cursor = getReadableDatabase().rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    int timeIndex = cursor.getColumnIndex("timeslamp");
                    if (timeIndex >= 0) {
                        result = cursor.getLong(timeIndex) * 1000;
                    }
                }
                cursor.close();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return result;
    }

    /**
     * @param isAscendingOrder true 顺序， false 降序
     * @param run              查询结果，如果查到的话，放到run参数里面。
     * @param runState         运动状态
     * @return true 查到 false 未查到
     */
    public boolean queryEdgeRunBySport(boolean isAscendingOrder, RunObject run, long... runState) {
        String sql;
        boolean result = false;
        String orderRule = isAscendingOrder ? " ASC " : " DESC ";
        int userId = AppConfig.getInstance().getUserId();
        String tableName = tableName("local_remote_", userId, 0);
        StringBuilder sb = new StringBuilder();
        sb.append("select " + "* from  ").append(tableName).append(" where ");
        for (long state : runState) {
            if (RecordState.STATE_FINISHED == state
                    || RecordState.STATE_RUNNING == state
                    || RecordState.STATE_IDLE == state) {
                sb.append("sport_type").append(" = ").append(state).append(" or ");
            } else {
                return result;
            }
        }
        sb.delete(sb.length() - 4, sb.length());
        sb.append(" order by ").append("timeslamp").append(orderRule).append(" limit 1;");
        sql = sb.toString();
        try {
            Cursor cursor = getReadableDatabase().rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    result = readRun(cursor, run);
                } else {
                    result = false;
                }
                cursor.close();
            } else {
                result = false;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return result;
    }

    /**
     * runState is only checked against the three RecordState values and is not used in the SQL.
     * Both tables are joined on the given localId. The result is null when the state is not
     * accepted, when no row matches, or when the query throws.
     */
    public RunObject queryRunDetail(long localId, long runState) {
        RunObject run = null;
        if (RecordState.STATE_FINISHED == runState
                || RecordState.STATE_RUNNING == runState
                || RecordState.STATE_IDLE == runState) {
            String sql;
            int userId = AppConfig.getInstance().getUserId();
            String runRemoteTable = tableName("local_remote_", userId, 0);
            String runTable = tableName("local_recode_info_ex_", userId, 0);
            sql = "select * from  " + runRemoteTable + " join " + runTable
                    + " where " + runRemoteTable + '.' + "local_id"
                    + " = " + localId + " and " + runTable + '.' + "local_id"
                    + " = " + localId;

            try {
                Cursor cursor = getReadableDatabase().rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    run = new RunObject();
                    readRun(cursor, run);
                }
                cursor.close();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return run;
    }

    /**
     * Builds today's local window from 00:00:00 to 23:59:59, converted to seconds, and sums
     * distances through queryRunsBetween, so rows marked CODE_6 are left out. The assert only runs
     * when assertions are enabled.
     */
    public double sumTodayDistance(long... runState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTimeInMillis() / 1000;
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        long endTime = calendar.getTimeInMillis() / 1000;
        List<RunObject> list;
        double distance = 0;
        assert startTime < endTime;
        list = queryRunsBetween(startTime, endTime, runState);
        if (list != null && list.size() > 0) {
            for (RunObject run : list) {
                distance += run.getDistance();
            }
        }
        return distance;
    }

    /**
     * Takes timeStamp in milliseconds and uses the same local-day window around it. The result is
     * a new RunObject that carries the timestamp as passed and the summed distance, which is 0
     * when there are no runs.
     */
    public RunObject queryDailySummary(long timeStamp, long... runState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTimeInMillis() / 1000;
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        long endTime = calendar.getTimeInMillis() / 1000;
        List<RunObject> list;
        double distance = 0;
        RunObject result = new RunObject();
        result.setTime(timeStamp);
        assert startTime < endTime;
        list = queryRunsBetween(startTime, endTime, runState);
        if (list != null && list.size() > 0) {
            for (RunObject run : list) {
                distance += run.getDistance();
            }
        }
        result.setDistance(distance);
        return result;
    }


    /**
     * Returns 0 as soon as any state is not one of the three RecordState values. A startTime not
     * below endTime also gives 0, because queryRunsBetween then returns an empty list.
     */
    public double sumDistanceBetween(long startTime, long endTime, long... runState) {
        List<RunObject> list;
        double distance = 0;
        for (long state : runState) {
            if (RecordState.STATE_FINISHED == state
                    || RecordState.STATE_RUNNING == state
                    || RecordState.STATE_IDLE == state) {
            } else {
                assert false;
                return distance;
            }
        }
        list = queryRunsBetween(startTime, endTime, runState);
        if (list != null && list.size() > 0) {
            for (RunObject run : list) {
                distance += run.getDistance();
            }
        }
        return distance;
    }

    /**
     * Uses the same state check and the same range rules as sumDistanceBetween, but adds up cost
     * time in place of distance.
     */
    public long sumCostTimeBetween(long startTime, long endTime, long... runState) {
        List<RunObject> list;
        long seconds = 0;
        for (long state : runState) {
            if (RecordState.STATE_FINISHED == state
                    || RecordState.STATE_RUNNING == state
                    || RecordState.STATE_IDLE == state) {
            } else {
                return seconds;
            }
        }
        assert startTime < endTime;
        list = queryRunsBetween(startTime, endTime, runState);
        if (list != null && list.size() > 0) {
            for (RunObject run : list) {
                seconds += run.getCost_time();
            }
        }
        return seconds;
    }

    /**
     * Returns at most count rows of one sport type, newest first, with no data_status filter. An
     * unaccepted state gives an empty list.
     */
    public List<RunObject> queryRecentRuns(long count, long runState) {
        String sql;
        List<RunObject> runList = new ArrayList<RunObject>();
        if (RecordState.STATE_FINISHED == runState
                || RecordState.STATE_RUNNING == runState
                || RecordState.STATE_IDLE == runState) {
            int userId = AppConfig.getInstance().getUserId();
            String tableName = tableName("local_remote_", userId, 0);
            sql = "select * from  " + tableName + " where " + "sport_type"
                    + " = " + runState + " order by " + "timeslamp"
                    + " DESC " + " limit " + count + " ; ";
            try {
                executeRunQuery(sql, runList);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return runList;
    }

    /**
     * Reads every row of the run's own GPS table and leaves paging by pageSize to
     * GpsPointTable.queryPoints. Returns null if the query or the paging throws.
     */
    public List<GpsPoint> queryGpsPoints(long localId, int pageSize) {
        List<GpsPoint> points = null;
        int userId = AppConfig.getInstance().getUserId();
        String tableName = tableName("gps_point_", userId, localId);
        try {
            Cursor cursor = getReadableDatabase().rawQuery("select * from " + tableName, null);
            points = GpsPointTable.queryPoints(cursor, pageSize);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return points;
    }

    /**
     * Saves the run record without its GPS points.
     */
    public void saveRunRecord(RunObject run) {
        int userId = AppConfig.getInstance().getUserId();
        try {
            SQLiteDatabase db = getWritableDatabase();
            RunRecord runRecord = new RunRecord();
            fillRecords(run, runRecord, null);
            LocalRemoteTable.insert(tableName("local_remote_", userId, 0), db, runRecord);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    /**
     * Writes the points first, then the extra-info row, then the run row. These three writes are
     * not wrapped in a transaction, and any error is printed rather than thrown.
     */
    public void saveRunWithPoints(RunObject run, List<GpsPoint> gpsPoints) {
        if (run == null || gpsPoints == null) {
            return;
        }
        long localId = run.local_id;
        int userId = AppConfig.getInstance().getUserId();
        String tableName = tableName("gps_point_", userId, localId);
        try {
            SQLiteDatabase db = getWritableDatabase();
            GpsPointTable.insertPoints(tableName, db, gpsPoints);
            RunRecord runRecord = new RunRecord();
            LocalRecodeInfo localRecodeInfo = new LocalRecodeInfo();
            fillRecords(run, runRecord, localRecodeInfo);
            LocalRecodeInfoTable.insert(tableName("local_recode_info_ex_", userId, localId), db, localRecodeInfo);
            LocalRemoteTable.insert(tableName("local_remote_", userId, 0), db, runRecord);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Either target may be null, so only the other one is filled. The run's runner id goes to
     * remoteId, isup to dataStatus, time to timeslamp, status to remoteStatus, location_sdk to
     * gpsType, kind_id to sportType, and feeling to intro. The distance is cut to a long, so 3.9
     * becomes 3.
     */
    private void fillRecords(RunObject run, RunRecord runRecord, LocalRecodeInfo localRecodeInfo) {
        if (run != null && runRecord != null) {
            runRecord.remoteId = run.getRunner_id();
            runRecord.localId = run.getLocal_id();
            runRecord.dataStatus = run.getIsup();
            runRecord.timeslamp = run.getTime();
            runRecord.remoteStatus = run.getStatus();
            runRecord.gpsType = run.getLocation_sdk();
            runRecord.sportType = run.getKind_id();
            runRecord.distance = (long) run.getDistance();
            runRecord.costTime = run.getCost_time();
            runRecord.teamId = run.getTeam_id();
        }
        if (run != null && localRecodeInfo != null) {
            localRecodeInfo.localId = run.getLocal_id();
            localRecodeInfo.expand = run.getExpand();
            localRecodeInfo.intro = run.getFeeling();
        }
    }

    /**
     * getColumnIndex returns -1 when a column is missing, so fields whose columns are absent from
     * the query keep their current values. Returns true whenever both arguments are non-null,
     * whatever columns were found.
     */
    private boolean readRun(Cursor cursor, RunObject runObj) {
        boolean result = false;
        if (cursor != null && runObj != null) {
            int index = cursor.getColumnIndex("local_id");
            if (index >= 0) {
                runObj.setLocal_id(cursor.getLong(index));
            }
            index = cursor.getColumnIndex("remote_id");
            if (index > 0) {
                runObj.setRunner_id(cursor.getLong(index));
            }
            index = cursor.getColumnIndex("data_status");
            if (index > 0) {
                runObj.setIsup(cursor.getLong(index));
            }
            index = cursor.getColumnIndex("sport_type");
            if (index >= 0) {
                runObj.setKind_id(cursor.getInt(index));
            }
            index = cursor.getColumnIndex("timeslamp");
            if (index >= 0) {
                runObj.setTime(cursor.getLong(index));
            }
            index = cursor.getColumnIndex("gps_type");
            if (index >= 0) {
                runObj.setLocation_sdk(cursor.getInt(index));
            }
            index = cursor.getColumnIndex("cost_time");
            if (index >= 0) {
                runObj.setCost_time(cursor.getInt(index));
            }
            index = cursor.getColumnIndex("remote_status");
            if (index >= 0) {
                runObj.setStatus(cursor.getInt(index));
            }
            index = cursor.getColumnIndex("distance");
            if (index >= 0) {
                runObj.setDistance(cursor.getLong(index));
            }
            index = cursor.getColumnIndex("expand");
            if (index >= 0) {
                runObj.setExpand(cursor.getString(index));
            }
            index = cursor.getColumnIndex("team_id");
            if (index >= 0) {
                runObj.setTeam_id(cursor.getInt(index));
            }
            result = true;
        }
        return result;
    }

    /**
     * Fills the same fields as readRun, with column names mapped to RunRecord fields, but does not
     * read timeslamp or expand.
     */
    private boolean readRunRecord(Cursor cursor, RunRecord runRecord) {
        boolean result = false;
        if (cursor != null && runRecord != null) {
            int index = cursor.getColumnIndex("remote_id");
            if (index >= 0) {
                runRecord.remoteId = cursor.getLong(index);
            }
            index = cursor.getColumnIndex("local_id");
            if (index >= 0) {
                runRecord.localId = cursor.getLong(index);
            }
            index = cursor.getColumnIndex("sport_type");
            if (index >= 0) {
                runRecord.sportType = cursor.getLong(index);
            }
            index = cursor.getColumnIndex("data_status");
            if (index >= 0) {
                runRecord.dataStatus = cursor.getLong(index);
            }
            index = cursor.getColumnIndex("gps_type");
            if (index >= 0) {
                runRecord.gpsType = cursor.getLong(index);
            }
            index = cursor.getColumnIndex("cost_time");
            if (index >= 0) {
                runRecord.costTime = cursor.getLong(index);
            }
            index = cursor.getColumnIndex("remote_status");
            if (index >= 0) {
                runRecord.remoteStatus = cursor.getLong(index);
            }
            index = cursor.getColumnIndex("distance");
            if (index >= 0) {
                runRecord.distance = cursor.getLong(index);
            }
            index = cursor.getColumnIndex("team_id");
            if (index >= 0) {
                runRecord.teamId = cursor.getInt(index);
            }
            result = true;
        }
        return result;
    }
}
