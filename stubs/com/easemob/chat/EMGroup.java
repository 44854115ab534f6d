// Stand-in for the Easemob chat SDK 2.x chat group: id, name, description and members (the owner first).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

	private final String groupId;
	private final String groupName;
	private final String description;
	private final List<String> members;

	EMGroup(String groupId, String groupName, String description, List<String> members) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.description = description;
		this.members = members;
	}

	/** The group as the server tells it now, apart from later changes. */
	EMGroup copy() {
		return new EMGroup(groupId, groupName, description, new ArrayList<String>(members));
	}

	public String getGroupId() {
		return groupId;
	}

	/** A group's nick is its name. */
	public String getNick() {
		return groupName;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getMembers() {
		return members;
	}

	/** The number of members when the group was read from the server. */
	public int getAffiliationsCount() {
		return members.size();
	}
}
