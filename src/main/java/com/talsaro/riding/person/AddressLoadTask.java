/*
 * BackgroundExecutor task that calls AddressActivity_.callSuperLoadAddressData for one activity
 * and passes any Throwable to the default uncaught-exception handler of the current thread.
 */
package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

class AddressLoadTask extends BackgroundExecutor.Task
{
	final AddressActivity_ activity;
	
	AddressLoadTask(AddressActivity_ _activity, String id, int delay, String serial)
	{
		super(id, delay, serial);
		activity = _activity;
	}
	
	@Override
	public void execute()
	{
		try
		{
			AddressActivity_.callSuperLoadAddressData(activity);
		}
		catch (Throwable e)
		{
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
	}

}
