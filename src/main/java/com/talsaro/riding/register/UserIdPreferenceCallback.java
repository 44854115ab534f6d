/*
 * After a network call, records in the private "mySP" preferences that the user id has been
 * handled: result codes 0 and 2 set isLoadUserId to true and oldUserId to -1, and any other code
 * changes nothing.
 */
package com.talsaro.riding.register;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class UserIdPreferenceCallback implements YDNetWorkBase.OnNetFinishedListener {

    final LoginActivity activity;

    UserIdPreferenceCallback(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onNetFinished(NetResult netresult) {
        if (netresult.getCode() == 0 || netresult.getCode() == 2) {
            // Each value is written by its own edit and synchronous commit.
            activity.getSharedPreferences("mySP", 0).edit().putBoolean("isLoadUserId", true).commit();
            activity.getSharedPreferences("mySP", 0).edit().putInt("oldUserId", -1).commit();
        }
    }
}
