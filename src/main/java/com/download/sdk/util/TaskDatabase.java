/*
 * Persists download task records in one SQLite table, one row per task, looked up by URL. The
 * constructor opens a writable database and keeps it in database, and each operation reopens it if
 * close has cleared it. updateTask updates the rows matching the task's URL or inserts a new one.
 * insertTask inserts unconditionally, so calling it twice for one URL leaves duplicate rows.
 * queryAll returns tasks ordered by status, highest first, or null when there are none.
 */
package com.download.sdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.download.sdk.task.DownloadTaskInfo;

import java.util.ArrayList;

public class TaskDatabase extends SQLiteOpenHelper {

    private final String idColumn = "_id";

    private final String fileNameColumn = "fn";

    private final String urlColumn = "url";

    private final String statusColumn = "status";

    private final String savePathColumn = "spath";

    private final String tempPathColumn = "tpath";

    private final String totalSizeColumn = "tsize";

    private final String completedSizeColumn = "csize";

    private final String timeColumn = "time";
    private final String tableName = "download_data";
    /**
     * The column order here fixes the indexes readTask uses: 0 _id, 1 fn, 2 url, 3 status, 4
     * spath, 5 tpath, 6 tsize, 7 csize, 8 time. Reordering the columns breaks readTask.
     */
    private final String createSql = " create table " + tableName + "(" + idColumn
            + " integer primary key autoincrement," + fileNameColumn + " text,"
            + urlColumn + " text," + statusColumn + " integer," + savePathColumn + " text,"
            + tempPathColumn + " text," + totalSizeColumn + " integer," + completedSizeColumn + " integer,"
            + timeColumn + " integer) ";
    /**
     * Shared by every method. close sets it to null, and the next call then reopens it through
     * getWritableDatabase.
     */
    private SQLiteDatabase database;

    public TaskDatabase(Context context) {
        super(context, "download", null, 1);
        // On first use this runs onCreate, which creates the table.
        database = getWritableDatabase();
    }

    // Columns are read by their position in the table schema
    private DownloadTaskInfo readTask(Cursor cursor) {
        DownloadTaskInfo task = new DownloadTaskInfo();
        task.fileName = cursor.getString(1);
        task.downloadUrl = cursor.getString(2);
        task.status = cursor.getInt(3);
        task.saveFileName = cursor.getString(4);
        task.tempFileName = cursor.getString(5);
        task.totalBytes = cursor.getLong(6);
        task.currentBytes = cursor.getLong(7);
        task.downTime = cursor.getLong(8);
        return task;
    }

    /**
     * Errors are printed and swallowed, so a failed insert leaves the caller unaware.
     */
    private void insertValues(ContentValues values) {
        try {
            if (database == null) {
                database = getWritableDatabase();
            }
            if (database.isOpen()) {
                database.insert(tableName, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveByUrl(String url, ContentValues values) {
        try {
            if (database == null) {
                database = getWritableDatabase();
            }
            // Locks on the database object, so the existence check and the update or insert that
            // follows do not interleave with another saveByUrl or with close.
            synchronized (database) {
                if (database.isOpen()) {
                    if (existsByUrl(url)) {
                        // Updates every row with that URL, so duplicate rows left by insertTask
                        // all receive the same values.
                        database.update(tableName, values, "url=?", new String[]{url});

                    } else {
                        insertValues(values);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the database is closed. The caller must close the returned cursor.
     */
    private Cursor queryAllByStatus() {
        Cursor mCursor = null;
        if (database == null) {
            database = getWritableDatabase();
        }
        if (database.isOpen()) {
            mCursor = database.rawQuery("select * from " + tableName
                    + " ORDER BY " + statusColumn + " DESC", null);
        }
        return mCursor;
    }

    private Cursor queryByUrl(String url) {
        if (database == null) {
            database = getWritableDatabase();
        }

        // The URL is passed as a bound argument, so characters in it need no escaping.
        return !database.isOpen() ? null : database.rawQuery("select * from " + tableName
                + " where url=?", new String[]{url});
    }

    private ContentValues toContentValues(DownloadTaskInfo task) {
        ContentValues values = new ContentValues();
        values.put(fileNameColumn, task.fileName);
        values.put(urlColumn, task.downloadUrl);
        values.put(savePathColumn, task.saveFileName);
        values.put(tempPathColumn, task.tempFileName);
        values.put(totalSizeColumn, Long.valueOf(task.totalBytes));
        values.put(completedSizeColumn, Long.valueOf(task.currentBytes));
        values.put(statusColumn, task.status);
        values.put(timeColumn, Long.valueOf(task.downTime));
        return values;
    }

    /**
     * Only the row count matters, and the cursor is closed before the method returns.
     */
    private boolean existsByUrl(String url) {
        boolean bool = false;
        Cursor mCursor = queryByUrl(url);
        if (mCursor != null) {
            if (mCursor.getCount() > 0) {
                bool = true;
            }
            mCursor.close();
        }
        return bool;
    }

    public ArrayList<DownloadTaskInfo> queryAll() {
        ArrayList<DownloadTaskInfo> array = null;
        Cursor cur = queryAllByStatus();
        // An empty table gives null rather than an empty list, so callers must check for null.
        if (cur != null && cur.getCount() > 0) {
            array = new ArrayList<>();
            while (cur.moveToNext()) {
                array.add(readTask(cur));
            }
        }
        if (cur != null) {
            cur.close();
        }

        return array;
    }

    public void insertTask(DownloadTaskInfo task) {
        insertValues(toContentValues(task));
    }

    public void deleteByUrl(String url) {
        try {
            if (database == null) {
                database = getWritableDatabase();
            }
            if (database.isOpen()) {
                database.delete(tableName, "url=?", new String[]{url});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * task.downloadUrl selects the rows to update. If none match, a new row is inserted.
     */
    public void updateTask(DownloadTaskInfo task) {
        saveByUrl(task.downloadUrl, toContentValues(task));
    }

    @Override
    public void close() {
        // After close, database is null and the next operation reopens the database.
        if (database != null) {
            synchronized (database) {
                if (database.isOpen()) {
                    database.close();
                }
                database = null;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Keeps the instance being created. The constructor assigns the same reference once
        // getWritableDatabase returns.
        database = db;
        db.execSQL(createSql);
    }

    /**
     * Empty, so raising the version passed to super would leave the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
