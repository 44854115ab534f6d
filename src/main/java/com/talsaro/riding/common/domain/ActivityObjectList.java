/*
 * Splits the inherited activity list into upcoming, ongoing and past views by comparing the
 * current time in seconds with each activity's begin and end times; each public getter passes one
 * state constant to getList.
 */
package com.talsaro.riding.common.domain;

import com.talsaro.riding.common.YDLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityObjectList extends BaseObjectList<ActivityObject>  implements Serializable
{	
	protected final int g_nActivityState_Waiting = 0;//当前参加的活动，未开始
	protected final int g_nActivityState_Joinning = 1;//正在参加的活动，例如运动中
	protected final int g_nActivityState_Joinned = 2;//往期参加的活动
	
	/**
	 * Returns a new list that is never null; it is empty when info is null or when state matches
	 * none of the three constants.
	 */
	protected List<ActivityObject> getList(int state)
	{
		YDLog.debug("ActivityObjectList","getList");
		List<ActivityObject> listActivityObject = new ArrayList<ActivityObject>();
		if(getInfo()==null){		// info may be null
			YDLog.debug("ActivityObjectList","list info null");
			return listActivityObject;
		}
		for(int i = 0; i < getInfo().size(); i++)
		{
			//根据当前时间和活动的开始、结束时间来筛选活动
			long lCurrTime = System.currentTimeMillis()/1000;
			if(state==g_nActivityState_Waiting)
			{
				if(lCurrTime < (getInfo().get(i).getBeginTime()))
				{
					listActivityObject.add(getInfo().get(i));
				}
			}
			else if(state==g_nActivityState_Joinning)
			{
				// Only the end time is checked, so activities that have not begun yet also land in
				// this list.
				if(lCurrTime <= (getInfo().get(i).getEndTime()))
				{
					listActivityObject.add(getInfo().get(i));
				}
			}
			else if(state==g_nActivityState_Joinned)
			{
				if(lCurrTime > (getInfo().get(i).getEndTime()))
				{
					listActivityObject.add(getInfo().get(i));
				}
			}
		}
		YDLog.debug("ActivityObjectList","get activity info:"+listActivityObject);
		return listActivityObject;
	}

	
	public List<ActivityObject> getWaitingConfirmList()
	{
		return getList(g_nActivityState_Waiting);
	}
	
	public List<ActivityObject> getJoinningList()
	{
		return getList(g_nActivityState_Joinning);
	}
	
	public List<ActivityObject> getJoinnedConfirmList()
	{
		return getList(g_nActivityState_Joinned);
	}

}
