/*
 * For any broadcast it is registered for, starts RejoiceService_, calls ServiceAutoStep.start, and
 * then logs the intent's action.
 */
package com.talsaro.riding.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsaro.common.image.Logger;
import com.talsaro.riding.controller.stepdetect.ServiceAutoStep;
import com.talsaro.riding.service.RejoiceService_;

public class StartSystemReceiver extends BroadcastReceiver {

	public StartSystemReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent intentService = new Intent(context, RejoiceService_.class);
		context.startService(intentService);
		ServiceAutoStep.start(context);
		// The action is logged at error level, and only after both starts have been requested.
		Logger.error(intent.getAction());
	}

}
