/*
 * LinearLayout for the find tab whose two rows get click listeners once views are bound: the
 * nearby row gets a FindNearbyUserClickListener and the campaign row a DiscoverClickListener, each
 * built with this view. It also implements LifecycleListener with an empty release and offers
 * getVersionName for the installed package.
 */
package com.talsaro.riding.person;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talsaro.common.lifecycle.LifecycleListener;
import com.talsaro.riding.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.tab_find_view)
public class TabFindView extends LinearLayout implements LifecycleListener {
  public TabFindView(Context context)
  {
    super(context);
  }

  public TabFindView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public TabFindView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Holds nothing to free, so release does nothing.
   */
  @Override
  public void release()
  {

  }


  @ViewById(R.id.nearby_qiyou)
  LinearLayout nearbyQiyouLayout;

  @ViewById(R.id.campaign)
  LinearLayout campaignLayout;


  @AfterViews
  public void initClickListeners() {
    // Runs from the view-binding step, so both layout fields are already set when the listeners
    // are attached.
    nearbyQiyouLayout.setOnClickListener(new FindNearbyUserClickListener(this));
    campaignLayout.setOnClickListener(new DiscoverClickListener(this));

  }

  final String getVersionName()
  {
    // Returned as is when the package lookup throws; otherwise it is replaced by the installed
    // versionName.
    String version = "com.talsaro.riding";
    try {
      String packageName = getContext().getPackageName();
      PackageInfo pi = getContext().getPackageManager().getPackageInfo(packageName, 0);
      version = pi.versionName;
    } catch (Exception e) {

    }
    return version;
  }

}
