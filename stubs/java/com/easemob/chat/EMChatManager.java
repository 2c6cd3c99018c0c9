/* Stand-in for the Easemob chat SDK 2.x: a plain in-memory sign-in and chat service, only what this app needs. Not the real library. */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sign-in and one-to-one text chat, kept in memory (one process-wide state, as the service is).
 * Callbacks run at once on the calling thread. The service's push of a command message is
 * receiveCmdMessage: whoever plays the server builds one with EMMessage.createCmdReceiveMessage,
 * sets its attributes and hands it in.
 */
public class EMChatManager {

	private static EMChatManager instance = new EMChatManager();

	private String currentUser = "";
	private Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private Map<EMEventListener, List<EMNotifierEvent.Event>> listeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();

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

	/** A listener registered again keeps one registration, for the events given last. */
	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		listeners.put(listener, Arrays.asList(events));
	}

	/**
	 * The service pushes a command message to the signed-in user: the listeners registered for
	 * EventNewCMDMessage are told of it. With nobody signed in it is dropped.
	 */
	public void receiveCmdMessage(EMMessage message) {
		List<EMEventListener> told = new ArrayList<EMEventListener>();
		synchronized (this) {
			if (currentUser.length() == 0) {
				return;
			}
			message.to = currentUser;
			for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
				if (entry.getValue().contains(EMNotifierEvent.Event.EventNewCMDMessage)) {
					told.add(entry.getKey());
				}
			}
		}
		for (EMEventListener listener : told) {
			listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewCMDMessage, message));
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
