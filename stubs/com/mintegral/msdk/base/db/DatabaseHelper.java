// Stand-in for the bundled Mintegral SDK code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SDK's database: campaigns per unit and download records. */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE_CAMPAIGN = "campaign";
    public static final String TABLE_DOWNLOAD_RECORD = "download_record";
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "msdk_stand_in.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CAMPAIGN + " (id INTEGER NOT NULL, unit_id TEXT NOT NULL, app_name TEXT,"
                + " app_desc TEXT, icon_url TEXT, ready_state INTEGER NOT NULL DEFAULT 0,"
                + " is_expired INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (id, unit_id))");
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOAD_RECORD + " (download_id TEXT NOT NULL, directory TEXT NOT NULL,"
                + " url TEXT, metadata TEXT, etag TEXT, file_name TEXT, total_bytes INTEGER, downloaded_bytes INTEGER,"
                + " target_progress INTEGER, download_count INTEGER, extras TEXT, PRIMARY KEY (download_id, directory))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
