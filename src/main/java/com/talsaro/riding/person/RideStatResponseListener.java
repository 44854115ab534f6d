package com.talsaro.riding.person;

import com.google.gson.Gson;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.person.domain.SportStatResult;

 class RideStatResponseListener implements YDNetWorkBase.OnNetFinishedListener
{
  RideStatResponseListener(ActivityRideRecord paramActivityRideRecord, int paramInt)
  {
          this.activity = paramActivityRideRecord;
          this.type = paramInt;
  }
  final ActivityRideRecord  activity;
  final int type;


 public void onNetFinished(NetResult paramNetResult)
  {
    if (paramNetResult.ok())
    {
    	SportStatResult sportStatResult = new Gson().fromJson(paramNetResult.getJson().toString(),
                SportStatResult.class);
        	
    	this.activity.showStats(sportStatResult);
        this.activity.statRequester.save(sportStatResult, ""+this.type);
    }
  }

}
