/*
 * On click, builds the nearby-users web URL from the current user, the view's version name and the
 * cached site position, then opens it in WebActivityDetail_.
 */
package com.talsaro.riding.person;

import android.view.View;

import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.location.SiteCacheHelper;

 class FindNearbyUserClickListener implements View.OnClickListener
{
  final TabFindView view;

  FindNearbyUserClickListener(TabFindView view)
  {
      this.view=view;
  }

  public void onClick(View v)
  {
      // Longitude and latitude come from two separate loadSiteInfo calls, one for each query
      // value, and follow the fixed platform value android.
      String trendsurl = "http://circle.example/findNearbyUserForApp?user_id=" + AppConfig.getInstance().getUserId() + "" + this.view.getVersionName()
		+"&f=android&longitude="+SiteCacheHelper.getInstance().loadSiteInfo().getLongitude()+"&latitude="+SiteCacheHelper.getInstance().loadSiteInfo().getLatitude();
    WebActivityDetail_.start(this.view.getContext(),trendsurl);
  }

}
