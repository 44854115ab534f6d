/*
 * Picks the loaded friend records whose status equals 2 and returns them in a new list, keeping
 * their original order.
 */
package com.talsaro.riding.common.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendObjectList extends BaseObjectList<FriendObject> implements Serializable
{
	private static final long serialVersionUID = 10000L;
	
	private static final int g_state_wait_for_verify = 2;	
	
	private List<FriendObject> getFriendListByType(int FriendRelationshipState)
	{
		List<FriendObject> listFriend = new ArrayList<FriendObject>();
		// getInfo() is read without a null check, so this must only run after the info list is
		// set.
		for(int i = 0; i < getInfo().size(); i++)
		{
			if(g_state_wait_for_verify == getInfo().get(i).getStatus())
			{
				listFriend.add(getInfo().get(i));			
			}
		}		
		return listFriend;
	}
	
	public List<FriendObject> getWaitforVerifyFriendList()
	{
		return getFriendListByType(g_state_wait_for_verify);
	}
}
