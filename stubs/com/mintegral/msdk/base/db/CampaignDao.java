// Stand-in for the bundled Mintegral SDK code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Campaign rows keyed (campaign id, unit id). A saved campaign has the given ready state and is
 * not expired; updateCampaign marks it expired (used).
 */
public class CampaignDao {
    private static final String TABLE = DatabaseHelper.TABLE_CAMPAIGN;
    private static final String WHERE = "id = ? AND unit_id = ?";
    private static CampaignDao instance;
    private final DatabaseHelper helper;

    private CampaignDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static synchronized CampaignDao getInstance(DatabaseHelper helper) {
        if (instance == null) {
            instance = new CampaignDao(helper);
        }
        return instance;
    }

    /** Campaigns of the unit with the given expired flag and ready state, newest first when newestFirst is 1. */
    public List<CampaignEx> queryCampaigns(String unitId, int isExpired, int readyState, int newestFirst) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null,
                "unit_id = ? AND is_expired = ? AND ready_state = ?",
                new String[]{unitId, String.valueOf(isExpired), String.valueOf(readyState)},
                null, null, newestFirst == 1 ? "rowid DESC" : "rowid ASC");
        List<CampaignEx> list = new ArrayList<CampaignEx>();
        try {
            while (cursor.moveToNext()) {
                list.add(new CampaignEx(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("app_name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("app_desc")),
                        cursor.getString(cursor.getColumnIndexOrThrow("icon_url"))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void updateCampaign(long campaignId, String unitId) {
        ContentValues values = new ContentValues();
        values.put("is_expired", 1);
        helper.getWritableDatabase().update(TABLE, values, WHERE, new String[]{String.valueOf(campaignId), unitId});
    }

    public void deleteCampaign(long campaignId, String unitId) {
        helper.getWritableDatabase().delete(TABLE, WHERE, new String[]{String.valueOf(campaignId), unitId});
    }

    /** Saving a campaign again for the same unit replaces it. */
    public void insertCampaign(CampaignEx campaign, String unitId, int readyState) {
        ContentValues values = new ContentValues();
        values.put("id", campaign.getId());
        values.put("unit_id", unitId);
        values.put("app_name", campaign.getAppName());
        values.put("app_desc", campaign.getAppDesc());
        values.put("icon_url", campaign.getIconUrl());
        values.put("ready_state", readyState);
        values.put("is_expired", 0);
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
