/* Stand-in for the Easemob chat SDK 2.x: a plain in-memory sign-in and chat service, only what this app needs. Not the real library. */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

/** A text message to one user, or a command message from the service with its attributes. */
public class EMMessage {

	String from;
	String to;
	private long msgTime;
	private TextMessageBody body;
	private Map<String, Object> attributes = new HashMap<String, Object>();

	private EMMessage() {
	}

	public static EMMessage createTxtSendMessage(String content, String username) {
		EMMessage message = new EMMessage();
		message.to = username;
		message.msgTime = System.currentTimeMillis();
		message.body = new TextMessageBody(content);
		return message;
	}

	/** A command message coming in from the service; EMChatManager.receiveCmdMessage hands it in. */
	public static EMMessage createCmdReceiveMessage() {
		EMMessage message = new EMMessage();
		message.msgTime = System.currentTimeMillis();
		return message;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public void setAttribute(String name, int value) {
		attributes.put(name, value);
	}

	public String getStringAttribute(String name, String defaultValue) {
		Object value = attributes.get(name);
		return value instanceof String ? (String) value : defaultValue;
	}

	public int getIntAttribute(String name, int defaultValue) {
		Object value = attributes.get(name);
		return value instanceof Integer ? (Integer) value : defaultValue;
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
