/*
 * Syncs locally cached chat groups with the group ids the server reports. On a successful result
 * it parses the JSON into HxGroupList and, for each id missing from the local group list, fetches
 * that group from the chat server and stores it locally.
 */
package com.talsaro.riding.message.service;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.talsaro.riding.message.domain.HxGroupList;
import com.talsaro.riding.message.domain.YDHxGroup;

import java.util.List;

import org.json.JSONObject;

class GroupRefreshCallback implements MessageCallback {

	final MessageService service;
	
	GroupRefreshCallback(MessageService service){
		this.service = service;
	}
	
	@Override
	public void onResult(int code, String message, JSONObject json) {

		// A non-zero code or null json is ignored without any notice.
		if(code == 0 &&	json != null){
			try {
				Gson gson = new Gson();
				HxGroupList list = gson.fromJson(json.toString(),HxGroupList.class);
				
				if (list != null) {
					List<YDHxGroup> groups = list.getInfos();
					List<EMGroup> localGroups = EMGroupManager.getInstance().getAllGroups();
					// Example: server ids a and b with only a stored locally fetches just b; the
					// local list is scanned once per server id.
					for (YDHxGroup group : groups) {
						String gid = group.getGroup_id();
						boolean needRequest = true;
						for (EMGroup localGroup : localGroups) {
							if (localGroup.getGroupId().equals(gid)) {
								needRequest = false;
								break;
							}
						}

						// Each group has its own try, so one failed fetch does not stop the rest;
						// while the chat connection is down, missing groups are skipped, not
						// queued.
						try {
							if (needRequest
									&& EMChatManager.getInstance().isConnected()) {
								EMGroup serverGroup = EMGroupManager
										.getInstance().getGroupFromServer(gid);
								EMGroupManager.getInstance()
										.createOrUpdateLocalGroup(serverGroup);
							}
						} catch (Throwable ex) {
							ex.printStackTrace();
						}
					}
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}

}
