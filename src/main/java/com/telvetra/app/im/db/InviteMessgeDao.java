/*
 * Deletes stored friend requests through the same database helper that UserDao uses, so both work
 * on one database.
 */
package com.telvetra.app.im.db;

import android.content.Context;

/**
 * 本地保存的好友申请消息
 */
public class InviteMessgeDao {

	private UserDao.DbOpenHelper helper;

	public InviteMessgeDao(Context context) {
		helper = UserDao.DbOpenHelper.getInstance(context);
	}

	/** 删除某个用户发来的好友申请 */
	public void deleteMessage(String from) {
		// Removes every request row whose username equals from; if none match, nothing is deleted.
		helper.getWritableDatabase().delete(UserDao.TABLE_INVITE_MESSAGES, UserDao.COLUMN_NAME + " = ?",
				new String[] { from });
	}
}
