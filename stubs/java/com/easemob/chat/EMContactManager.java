/* Stand-in for the Easemob chat SDK 2.x: a plain in-memory sign-in and chat service, only what this app needs. Not the real library. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts of the signed-in user, kept in memory per user. An added contact is a contact at once
 * (the other side is taken as accepting).
 */
public class EMContactManager {

	private static EMContactManager instance = new EMContactManager();

	private Map<String, List<String>> contacts = new HashMap<String, List<String>>();
	private List<String> blackList = new ArrayList<String>();

	private EMContactManager() {
	}

	public static EMContactManager getInstance() {
		return instance;
	}

	public synchronized List<String> getBlackListUsernames() {
		return new ArrayList<String>(blackList);
	}

	public synchronized void addContact(String username, String reason) throws Exception {
		List<String> list = contactsOfCurrentUser();
		if (!list.contains(username)) {
			list.add(username);
		}
	}

	public synchronized void deleteContact(String username) throws Exception {
		contactsOfCurrentUser().remove(username);
	}

	/** Contact names of the signed-in user; empty while nobody is signed in. */
	public synchronized List<String> getContactUserNames() {
		String user = EMChatManager.getInstance().getCurrentUser();
		List<String> list = contacts.get(user);
		return list == null || user.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	private List<String> contactsOfCurrentUser() throws Exception {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user.length() == 0) {
			throw new Exception("not logged in");
		}
		List<String> list = contacts.get(user);
		if (list == null) {
			list = new ArrayList<String>();
			contacts.put(user, list);
		}
		return list;
	}
}
