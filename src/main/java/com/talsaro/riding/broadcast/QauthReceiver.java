/*
 * Accepts the broadcasts it is registered for and ignores them, since onReceive has an empty body.
 */
package com.talsaro.riding.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QauthReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
    }


}
