/* Stand-in for the Easemob chat SDK 2.x: a plain in-memory sign-in and chat service, only what this app needs. Not the real library. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The messages exchanged with one user, oldest first. */
public class EMConversation {

	final List<EMMessage> messages = Collections.synchronizedList(new ArrayList<EMMessage>());

	EMConversation() {
	}

	public List<EMMessage> getAllMessages() {
		synchronized (messages) {
			return new ArrayList<EMMessage>(messages);
		}
	}
}
