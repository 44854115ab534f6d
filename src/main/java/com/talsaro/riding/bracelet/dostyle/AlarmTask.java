/*
 * Background executor task that calls superLoadAlarms on its owning activity when run. The id,
 * delay and tag go to the base task, and any throwable is passed to the default uncaught-exception
 * handler.
 */
package com.talsaro.riding.bracelet.dostyle;

import org.androidannotations.api.BackgroundExecutor;

class AlarmTask
    extends BackgroundExecutor.Task
{
    AlarmTask(final AlarmActivity_ owner, String id, final int delay, String tag) {
        super(id, delay, tag);
        this.owner = owner;
    }

    @Override
    public void execute() {
        try {
            owner.superLoadAlarms();
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }

    final AlarmActivity_ owner;
}
