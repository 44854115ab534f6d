// Stand-in for the Easemob chat SDK 2.x group manager. The chat server's groups are kept in memory (one server per
// JVM), and each user keeps local copies of them, as the SDK keeps them on the device.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> serverGroups = new LinkedHashMap<String, EMGroup>();
	private final Map<String, Map<String, EMGroup>> localGroups = new HashMap<String, Map<String, EMGroup>>();
	private final List<GroupChangeListener> groupChangeListeners = new ArrayList<GroupChangeListener>();
	private long lastGroupId = System.currentTimeMillis();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
		groupChangeListeners.add(listener);
	}

	/** Creates a group owned by the logged-in user, with the given members. */
	public EMGroup createPublicGroup(String groupName, String desc, String[] members, boolean needApprovalRequired)
			throws EaseMobException {
		String owner = loggedInUser();
		synchronized (this) {
			List<String> all = new ArrayList<String>();
			all.add(owner);
			for (String member : Arrays.asList(members)) {
				if (!all.contains(member))
					all.add(member);
			}
			EMGroup group = new EMGroup(String.valueOf(++lastGroupId), groupName, desc, all);
			serverGroups.put(group.getGroupId(), group);
			localOf(owner).put(group.getGroupId(), group.copy());
			return group.copy();
		}
	}

	/** The logged-in user joins a group. */
	public void joinGroup(String groupId) throws EaseMobException {
		String user = loggedInUser();
		synchronized (this) {
			EMGroup group = serverGroup(groupId);
			if (!group.getMembers().contains(user))
				group.getMembers().add(user);
			localOf(user).put(groupId, group.copy());
		}
	}

	/** The logged-in user's groups as loaded on the device. */
	public List<EMGroup> getAllGroups() {
		String user = EMChatManager.getInstance().getCurrentUser();
		synchronized (this) {
			return new ArrayList<EMGroup>(localOf(user).values());
		}
	}

	public EMGroup getGroup(String groupId) {
		String user = EMChatManager.getInstance().getCurrentUser();
		synchronized (this) {
			return localOf(user).get(groupId);
		}
	}

	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		return serverGroup(groupId).copy();
	}

	public void createOrUpdateLocalGroup(EMGroup group) {
		String user = EMChatManager.getInstance().getCurrentUser();
		synchronized (this) {
			localOf(user).put(group.getGroupId(), group);
		}
	}

	/** Loads the logged-in user's groups onto the device: every server group the user is a member of. */
	public void loadAllGroups() {
		String user = EMChatManager.getInstance().getCurrentUser();
		synchronized (this) {
			Map<String, EMGroup> local = localOf(user);
			local.clear();
			for (EMGroup group : serverGroups.values()) {
				if (group.getMembers().contains(user))
					local.put(group.getGroupId(), group.copy());
			}
		}
	}

	synchronized boolean isGroup(String id) {
		return serverGroups.containsKey(id);
	}

	/** The members of a group on the server, or null when there is no such group. */
	synchronized List<String> membersOf(String groupId) {
		EMGroup group = serverGroups.get(groupId);
		return group != null ? new ArrayList<String>(group.getMembers()) : null;
	}

	private EMGroup serverGroup(String groupId) throws EaseMobException {
		EMGroup group = serverGroups.get(groupId);
		if (group == null)
			throw new EaseMobException("group " + groupId + " does not exist");
		return group;
	}

	private String loggedInUser() throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null)
			throw new EaseMobException("not connected to the chat server");
		return user;
	}

	private Map<String, EMGroup> localOf(String user) {
		Map<String, EMGroup> groups = localGroups.get(user);
		if (groups == null) {
			groups = new LinkedHashMap<String, EMGroup>();
			localGroups.put(user, groups);
		}
		return groups;
	}
}
