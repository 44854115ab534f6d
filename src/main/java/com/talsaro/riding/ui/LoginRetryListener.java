/*
 * Listens to a binding flow and reacts to how it ends. When the flow finishes or fails, it starts
 * binding again through BindPresenter's static entry point with the application context.
 * Cancelling ends the chain with no further action.
 */
package com.talsaro.riding.ui;

import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.controller.BindListener;
import com.talsaro.riding.controller.BindPresenter;

final class LoginRetryListener implements BindListener
{
    @Override
    public void onFinish()
    {
        BindPresenter.startBind(AppEnvironment.getContext());
    }

    @Override
    public void onError(String error)
    {
        BindPresenter.startBind(AppEnvironment.getContext());
    }

    /**
     * Doing nothing here is what stops the retry loop when the user cancels.
     */
    @Override
    public void onCancel()
    {
    }
}
