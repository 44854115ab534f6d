// Stand-in for the Easemob chat SDK 2.x contact manager: every user's contacts and black list kept in memory
// (one chat server per JVM). Invitations are accepted at once, as the SDK does by default.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	private final Map<String, List<String>> contacts = new HashMap<String, List<String>>();
	private final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();
	private EMContactListener contactListener;

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener listener) {
		contactListener = listener;
	}

	/** The logged-in user invites a user; the invitation is accepted and both become contacts. */
	public void addContact(String username, String reason) throws EaseMobException {
		String user = loggedInUser();
		synchronized (this) {
			if (listOf(contacts, user).contains(username))
				return;
			listOf(contacts, user).add(username);
			listOf(contacts, username).add(user);
		}
		if (contactListener != null)
			contactListener.onContactAdded(Collections.singletonList(username));
	}

	public List<String> getContactUserNames() throws EaseMobException {
		String user = loggedInUser();
		synchronized (this) {
			return new ArrayList<String>(listOf(contacts, user));
		}
	}

	public List<String> getBlackListUsernamesFromServer() throws EaseMobException {
		String user = loggedInUser();
		synchronized (this) {
			return new ArrayList<String>(listOf(blackLists, user));
		}
	}

	public void saveBlackList(List<String> blackList) {
		String user = EMChatManager.getInstance().getCurrentUser();
		synchronized (this) {
			blackLists.put(user, new ArrayList<String>(blackList));
		}
	}

	private String loggedInUser() throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null)
			throw new EaseMobException("not connected to the chat server");
		return user;
	}

	private static List<String> listOf(Map<String, List<String>> lists, String user) {
		List<String> list = lists.get(user);
		if (list == null) {
			list = new ArrayList<String>();
			lists.put(user, list);
		}
		return list;
	}
}
