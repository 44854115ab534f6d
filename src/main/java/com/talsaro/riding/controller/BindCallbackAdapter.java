/*
 * Forwards TencentLoginManager login events to a QqLoginPresenter. A successful login shows the
 * shared progress dialog and starts the presenter's account task. An error closes the dialog and
 * reports the message to the presenter's listener, and a cancel is ignored.
 */
package com.talsaro.riding.controller;

import android.app.ProgressDialog;

import com.talsaro.riding.R;
import com.talsaro.riding.bind.TencentLoginManager;

import org.json.JSONObject;

class BindCallbackAdapter implements TencentLoginManager.LoginListener
{
    final QqLoginPresenter owner;

    BindCallbackAdapter(QqLoginPresenter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onLoginSuccess(JSONObject json)
    {
        // Created once and reused, before the account task starts, so the presenter's notify
        // methods can later dismiss it.
        if (owner.progressDialog == null)
        {
            owner.progressDialog = new ProgressDialog(owner.context, R.style.dialog);
        }
        owner.progressDialog.setMessage("loading...");
        owner.progressDialog.setCanceledOnTouchOutside(false);
        // Any exception from show is swallowed so the account task still starts.
        try
        {
            owner.progressDialog.show();
        }
        catch (Exception e)
        {
        }
        owner.startAccountTask(json);
    }

    @Override
    public void onLoginError(String message)
    {
        if (owner.progressDialog != null)
        {
            owner.progressDialog.dismiss();
        }
        if (owner.listener != null)
        {
            owner.listener.onError(message);
        }
    }

    @Override
    public void onLoginCancel()
    {
    }
}
