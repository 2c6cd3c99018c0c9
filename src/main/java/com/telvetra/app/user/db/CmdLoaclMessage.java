package com.telvetra.app.user.db;

/**
 * Cupboard entity: one message kept for "my messages". type 1 = homework, 2 = notice,
 * 3 = class room comment statistics; msg_id is the homework or notice id.
 */
public class CmdLoaclMessage {

	public Long _id;

	public int type;

	public String msg_id;

	public String user_id;  // 接收者

	public String title;

	public String content;

	public String time;
}
