/*
 * Runnable that, when run, hands its stored AddressActivity_ to
 * AddressActivity_.callSuperLoadAreas.
 */
package com.talsaro.riding.person;

class AddressLoadRunnable implements Runnable
{
	final AddressActivity_ activity;
	
	AddressLoadRunnable(AddressActivity_ _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void run()
	{
		AddressActivity_.callSuperLoadAreas(activity);
	}

}
