/*
 * Runnable that, when run, hands its stored AddressActivity_ to
 * AddressActivity_.callSuperLoadCities.
 */
package com.talsaro.riding.person;

class AddressPostRunnable implements Runnable
{
	final AddressActivity_ activity;
	
	AddressPostRunnable(AddressActivity_ _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void run()
	{
		AddressActivity_.callSuperLoadCities(activity);
	}

}
