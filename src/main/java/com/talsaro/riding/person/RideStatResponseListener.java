/*
 * Handles the ride statistics reply. A successful result is parsed with Gson into SportStatResult,
 * shown, and then saved through statRequester under the request type; a failed result is ignored.
 */
package com.talsaro.riding.person;

import com.google.gson.Gson;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.person.domain.SportStatResult;

 class RideStatResponseListener implements YDNetWorkBase.OnNetFinishedListener
{
  RideStatResponseListener(ActivityRideRecord activity, int type)
  {
          this.activity = activity;
          this.type = type;
  }
  final ActivityRideRecord  activity;
  final int type;


 public void onNetFinished(NetResult result)
  {
    if (result.ok())
    {
    	SportStatResult sportStatResult = new Gson().fromJson(result.getJson().toString(),
                SportStatResult.class);
        	
    	this.activity.showStats(sportStatResult);
        // The type becomes a string key, so a request of type 2 is saved under "2".
        this.activity.statRequester.save(sportStatResult, ""+this.type);
    }
  }

}
