/*
 * Worker-thread task that runs the login of the presenter's current account task.
 */
package com.talsaro.riding.controller;

class LoginTaskStarter implements Runnable
{
    final QqLoginPresenter owner;

    LoginTaskStarter(QqLoginPresenter presenter)
    {
        owner = presenter;
    }

    @Override
    public void run()
    {
        owner.accountTask.login();
    }
}
