package com.talsaro.riding.person;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class AddressWheelChangedListener implements OnWheelChangedListener
{
  final AddressActivity activity;

  AddressWheelChangedListener(AddressActivity paramAddressActivity)
  {
    this.activity = paramAddressActivity;
  }

  public void onChanged(WheelView paramWheelView, int paramOldValue, int paramNewValue)
  {
    this.activity.selectedCityIndex = paramNewValue;
    this.activity.loadAreas();
  }
}
