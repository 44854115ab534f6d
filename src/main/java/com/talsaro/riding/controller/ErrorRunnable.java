/*
 * Main-thread task that closes the login dialog and reports the given message through the task's
 * presenter.
 */
package com.talsaro.riding.controller;

class ErrorRunnable implements Runnable
{
    final QqLoginPresenter.QqAccountTask task;
    final String message;

    ErrorRunnable(QqLoginPresenter.QqAccountTask task, String message)
    {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run()
    {
        task.owner.notifyLoginError(message);
    }
}
