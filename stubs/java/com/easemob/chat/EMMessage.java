/* Stand-in for the Easemob chat SDK 2.x: a plain in-memory sign-in and chat service, only what this app needs. Not the real library. */
package com.easemob.chat;

/** A text message to one user. */
public class EMMessage {

	String from;
	private String to;
	private long msgTime;
	private TextMessageBody body;

	private EMMessage() {
	}

	public static EMMessage createTxtSendMessage(String content, String username) {
		EMMessage message = new EMMessage();
		message.to = username;
		message.msgTime = System.currentTimeMillis();
		message.body = new TextMessageBody(content);
		return message;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public TextMessageBody getBody() {
		return body;
	}
}
