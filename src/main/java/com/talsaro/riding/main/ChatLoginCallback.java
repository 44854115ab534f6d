/*
 * Listens to MessageService for the result of a chat login started by PersonTabView.openChat and
 * handles it once. The owner creates it with the user id, registers it and then calls login. On
 * onFlagChanged it dismisses the owner's loading dialog. If the owner is still in its loggingIn
 * state, it opens the message home when the reported id matches and the flag is true, and
 * otherwise shows an error toast. It then clears loggingIn and unregisters itself. The other
 * callbacks do nothing.
 */
package com.talsaro.riding.main;

import android.widget.Toast;

import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.R;
import com.talsaro.riding.message.service.MessageService;
import com.talsaro.riding.message.service.SettingsCallback;

class ChatLoginCallback implements SettingsCallback {
    PersonTabView owner;
    int loginId;

    ChatLoginCallback(PersonTabView owner, int logonId) {
        this.owner = owner;
        this.loginId = logonId;
    }

    @Override
    public void onUpdated() {

    }

    @Override
    public void onFlagChanged(int id, boolean badFlag) {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
            owner.loadingDialog = null;
        }

        if (owner.loggingIn) {
            if (loginId == id && badFlag) {
                owner.openMsgHome();
            } else {
                // Any failure while showing the toast is printed and swallowed, so the cleanup
                // below still runs.
                try {
                    Toast.makeText(owner.getContext().getApplicationContext(), owner.getContext().getString(R.string.login_hx_server_error), Toast.LENGTH_LONG).show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        owner.loggingIn = false;
        MessageService.getInstance(AppEnvironment.getContext()).removeCallback(this);
    }

    @Override
    public void onSoundChanged(int id, boolean soundFlag) {
    }

    @Override
    public void onVibrateChanged(int id, boolean vibrateFlag) {
    }
}
