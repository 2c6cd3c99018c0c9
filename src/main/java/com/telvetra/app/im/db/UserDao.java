/*
 * Keeps contacts and friend-request messages in one local SQLite database opened through a single
 * shared helper. UserDao and InviteMessgeDao each take that helper and delete rows by username.
 */
package com.telvetra.app.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地保存的环信好友表
 */
public class UserDao {

	static final String TABLE_CONTACTS = "uers";
	static final String TABLE_INVITE_MESSAGES = "new_friends_msgs";
	static final String COLUMN_NAME = "username";

	private DbOpenHelper helper;

	public UserDao(Context context) {
		helper = DbOpenHelper.getInstance(context);
	}

	/** 删除一个好友 */
	public void deleteContact(String username) {
		// username is the primary key of this table, so at most one row is removed.
		helper.getWritableDatabase().delete(TABLE_CONTACTS, COLUMN_NAME + " = ?", new String[] { username });
	}

	/** 好友表和好友申请表所在的数据库 */
	static class DbOpenHelper extends SQLiteOpenHelper {

		/**
		 * One helper per process, created on the first getInstance call.
		 */
		private static DbOpenHelper instance;

		private DbOpenHelper(Context context) {
			super(context, "im_contacts.db", null, 1);
		}

		static synchronized DbOpenHelper getInstance(Context context) {
			if (instance == null) {
				// Keeps the application context, so the singleton does not hold on to whichever
				// Activity asked first.
				instance = new DbOpenHelper(context.getApplicationContext());
			}
			return instance;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is first created. The contacts table allows one row
			// per username; the request table allows many per username, each with its own
			// autoincrement id.
			db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " (" + COLUMN_NAME + " TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
			db.execSQL("CREATE TABLE " + TABLE_INVITE_MESSAGES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ COLUMN_NAME + " TEXT, reason TEXT, time INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
