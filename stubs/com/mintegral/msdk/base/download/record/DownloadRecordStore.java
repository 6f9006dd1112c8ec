// Stand-in for the bundled Mintegral download code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.download.record;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mintegral.msdk.base.db.DatabaseHelper;

/**
 * Download records in SQLite, one row per (download id, directory). It is also the SDK's record
 * cache: the snapshot put after the bytes are written carries the byte count and ETag that a
 * later attempt resumes from, also after a process restart.
 */
public class DownloadRecordStore {
    private static final String TABLE = DatabaseHelper.TABLE_DOWNLOAD_RECORD;
    private static final String WHERE = "download_id = ? AND directory = ?";
    private final DatabaseHelper helper;

    public DownloadRecordStore(DatabaseHelper helper) {
        this.helper = helper;
    }

    public void insert(DownloadRecord record) {
        save(record, record.getDirectory());
    }

    public void update(DownloadRecord record, String directory) {
        save(record, directory);
    }

    public void put(String downloadId, String directory, DownloadRecord record) {
        save(record, directory);
    }

    public void remove(String downloadId, String directory) {
        helper.getWritableDatabase().delete(TABLE, WHERE, new String[]{downloadId, directory});
    }

    /** The stored record, or null when there is none. */
    public DownloadRecord find(String downloadId, String directory) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, WHERE, new String[]{downloadId, directory},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return DownloadRecord.create(cursor.getString(cursor.getColumnIndexOrThrow("download_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("url")),
                    cursor.getString(cursor.getColumnIndexOrThrow("metadata")),
                    cursor.getString(cursor.getColumnIndexOrThrow("etag")),
                    cursor.getString(cursor.getColumnIndexOrThrow("directory")),
                    cursor.getString(cursor.getColumnIndexOrThrow("file_name")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("downloaded_bytes")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("target_progress")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("download_count")),
                    cursor.getString(cursor.getColumnIndexOrThrow("extras")));
        } finally {
            cursor.close();
        }
    }

    private void save(DownloadRecord record, String directory) {
        ContentValues values = new ContentValues();
        values.put("download_id", record.getDownloadId());
        values.put("directory", directory);
        values.put("url", record.getUrl());
        values.put("metadata", record.getMetadata());
        values.put("etag", record.getETag());
        values.put("file_name", record.getFileName());
        values.put("total_bytes", record.getTotalBytes());
        values.put("downloaded_bytes", record.getDownloadedBytes());
        values.put("target_progress", record.getTargetProgress());
        values.put("download_count", record.getDownloadCount());
        values.put("extras", record.getExtras());
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
