/*
 * Creates the score_info database holding one score_info table with an autoincrement _id, a
 * user_name text column and an integer score. onUpgrade does nothing, so the schema stays as first
 * created.
 */
package com.ixvoro.mineclearance.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScoreDbHelper extends SQLiteOpenHelper {

	public ScoreDbHelper(Context context, int version) {
		super(context, "score_info", null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table score_info(" + "_id integer primary key autoincrement," + "user_name text," + "score integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
