/*
 * On click, opens the discover web page in WebActivityDetail_ for the current user.
 */
package com.talsaro.riding.person;

import android.view.View;

import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.common.AppConfig;

/**
 发现页面
 */

 class DiscoverClickListener implements View.OnClickListener
{
  final TabFindView view;

  DiscoverClickListener(TabFindView view)
  {
      this.view=view;
  }

  public void onClick(View v)
  {
      // The AppConfig user id is the user_id query value, and the trailing empty string adds
      // nothing to the URL.
      String trendsurl = "http://circle.example/discover/index?user_id=" + AppConfig.getInstance().getUserId() + "";
    WebActivityDetail_.start(this.view.getContext(),trendsurl);
  }

}
