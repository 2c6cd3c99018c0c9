/*
 * Opens the app's SQLite database and has cupboard create or upgrade one table for each entity
 * class registered in the static block.
 */
package com.telvetra.app.user.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

/**
 * The app's local database; its tables are the cupboard entities registered below.
 */
public class CupboardSQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "qlearn.db";
	private static final int DATABASE_VERSION = 1;

	static {
		// Registration runs once, when this class loads, so the entity list is in place before
		// onCreate or onUpgrade can run.
		cupboard().register(ChildBean.class);
		cupboard().register(MyClassBean.class);
		cupboard().register(MyClassStudent.class);
		cupboard().register(TreeLeaf.class);
		cupboard().register(CmdLoaclMessage.class);
	}

	public CupboardSQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		cupboard().withDatabase(db).createTables();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// onUpgrade runs only when DATABASE_VERSION is raised above the stored version, and
		// upgradeTables then works from the registered classes.
		cupboard().withDatabase(db).upgradeTables();
	}
}
