/*
 * Writes, reads and deletes score rows in the score_info table through ScoreDbHelper at schema
 * version 1. Each method gets a database from the helper, runs one operation and closes it before
 * returning, so no connection stays open between calls.
 */
package com.ixvoro.mineclearance.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.mineclearance.model.ScoreRecord;

import java.util.ArrayList;

/**
 * 分数数据处理
 */
public class ScoreDao {
	private ScoreDbHelper helper;
	@SuppressWarnings("unused")
	private Context context;

	public ScoreDao(Context context) {
		this.context = context;
		this.helper = new ScoreDbHelper(context, 1);
	}

	public long insertScore(ScoreRecord scoreRecord) {
		SQLiteDatabase sqLiteDatabase = this.helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("user_name", scoreRecord.getUserName());
		values.put("score", scoreRecord.getScore());
		// insert returns the new row id, or -1 if the row could not be added.
		long id = sqLiteDatabase.insert("score_info", null, values);
		sqLiteDatabase.close();

		return id;
	}

	public ArrayList<ScoreRecord> listTopScores() {
		ArrayList<ScoreRecord> listScoreRecord = null;
		SQLiteDatabase sqLiteDatabase = this.helper.getReadableDatabase();
		// Sorted by score ascending, with ties broken by _id descending, so the newer row comes
		// first; the limit keeps at most ten rows.
		Cursor cursor = sqLiteDatabase.query("score_info", new String[] { "_id", "user_name", "score" }, null, null,
				null, null, "score,_id desc", "10");
		// The list is null only when no cursor comes back; an empty table gives an empty list.
		if (cursor != null) {
			listScoreRecord = new ArrayList<ScoreRecord>();
			while (cursor.moveToNext()) {
				ScoreRecord scoreRecord = new ScoreRecord(cursor.getString(cursor.getColumnIndex("user_name")),
						cursor.getInt(cursor.getColumnIndex("score")));
				listScoreRecord.add(scoreRecord);
			}
			cursor.close();
		}
		sqLiteDatabase.close();

		return listScoreRecord;
	}

	public int clearScores() {
		int removed;
		SQLiteDatabase sqLiteDatabase = this.helper.getReadableDatabase();

		// A null where clause deletes every row and returns how many rows were removed.
		removed = sqLiteDatabase.delete("score_info", null, null);
		sqLiteDatabase.close();

		return removed;
	}

}
