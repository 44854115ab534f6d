/*
 * Stores fetched user profiles: on code 0 with a JSON body it decodes UserInfos and saves each
 * UserObject into the service's userStore under its user id as a string, the key loadData looks
 * up.
 */
package com.talsaro.riding.message.service;

import com.google.gson.Gson;
import com.talsaro.riding.common.domain.UserObject;
import com.talsaro.riding.person.domain.UserInfos;

import org.json.JSONObject;

class UserInfoCallback implements MessageCallback {

	final MessageService service;
	
	UserInfoCallback(MessageService service){
		this.service = service;
	}
	
	@Override
	public void onResult(int code, String message, JSONObject json) {

		if (code == 0
				&& json != null) {
			try {
				Gson gson = new Gson();
				UserInfos userInfos = gson.fromJson(json.toString(),UserInfos.class);
				
				// A missing info list ends quietly; parse or save errors are printed, and profiles
				// saved before the failure stay.
				if (userInfos == null || userInfos.getInfo() == null) {
					return;
				}

				for (int i = 0; i < userInfos.getInfo().size(); i++) {
					UserObject user = userInfos.getInfo().get(i);
					service.userStore.save(user, user.getUserId() + "");
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}

}
