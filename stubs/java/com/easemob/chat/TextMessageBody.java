/* Stand-in for the Easemob chat SDK 2.x: a plain in-memory sign-in and chat service, only what this app needs. Not the real library. */
package com.easemob.chat;

public class TextMessageBody {

	private String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
