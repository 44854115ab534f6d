/*
 * Keeps the activity's selected city index in step with the city wheel.
 */
package com.talsaro.riding.person;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class AddressWheelChangedListener implements OnWheelChangedListener
{
  final AddressActivity activity;

  AddressWheelChangedListener(AddressActivity activity)
  {
    this.activity = activity;
  }

  public void onChanged(WheelView wheel, int oldValue, int newValue)
  {
    // This is stored before loadAreas is called, so anything that call reads from the activity
    // already holds the new position, for example 3 after a move from 0 to 3.
    this.activity.selectedCityIndex = newValue;
    this.activity.loadAreas();
  }
}
