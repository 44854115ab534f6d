/*
 * Main-thread task that finishes a successful QQ login on the task's presenter.
 */
package com.talsaro.riding.controller;

class DismissRunnable implements Runnable
{
    final QqLoginPresenter.QqAccountTask task;

    DismissRunnable(QqLoginPresenter.QqAccountTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.owner.notifyLoginSuccess();
    }
}
