/*
 * Main-thread task that acts on a bind check made during QQ login, either opening account merge or
 * reporting the server's message.
 */
package com.talsaro.riding.controller;

import com.talsaro.riding.bind.domain.BindResultPackage;

class MergeResultRunnable implements Runnable
{
    final QqLoginPresenter.QqAccountTask task;
    final BindResultPackage result;
    final String message;
    final int bindType;

    MergeResultRunnable(QqLoginPresenter.QqAccountTask task, BindResultPackage result, String message, int bindType)
    {
        this.task = task;
        this.result = result;
        this.message = message;
        this.bindType = bindType;
    }

    @Override
    public void run()
    {
        // Code 0 opens the merge screen with the given message and bind type; any other code
        // passes the result's own message to the error path.
        if (result.getCode() == 0)
        {
            task.owner.onAccountMergeNeeded(message, bindType);
        }
        else
        {
            task.owner.notifyLoginError(result.getMsg());
        }
    }
}
