/* Stand-in for the Easemob chat SDK 2.x: a plain in-memory sign-in and chat service, only what this app needs. Not the real library. */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in and one-to-one text chat, kept in memory (one process-wide state, as the service is).
 * Callbacks run at once on the calling thread.
 */
public class EMChatManager {

	private static EMChatManager instance = new EMChatManager();

	private String currentUser = "";
	private Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	/** The signed-in user name; "" while nobody is signed in. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** Any non-empty user name signs in; the password is not checked. */
	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.length() == 0) {
			callback.onError(-1, "empty user name");
			return;
		}
		synchronized (this) {
			if (!username.equals(currentUser)) {
				conversations.clear();
			}
			currentUser = username;
		}
		callback.onSuccess();
	}

	public synchronized void logout() {
		currentUser = "";
		conversations.clear();
	}

	/** Adds the message to the conversation with its receiver. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		boolean sent;
		synchronized (this) {
			sent = currentUser.length() > 0;
			if (sent) {
				message.from = currentUser;
				getConversation(message.getTo()).messages.add(message);
			}
		}
		if (sent) {
			callback.onSuccess();
		} else {
			callback.onError(-1, "not logged in");
		}
	}

	/** The conversation with a user (created empty when there is none yet). */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(username, conversation);
		}
		return conversation;
	}
}
