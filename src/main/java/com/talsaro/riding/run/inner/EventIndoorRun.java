package com.talsaro.riding.run.inner;

import com.talsaro.riding.run.outer.domain.RunObject;

public class EventIndoorRun {
    public static enum Action {
        kActionStart,
        kActionPause,
        kActionRestart,
        kActionFinish,
        kActionCancel,
    }

    public Action action;
    public RunObject runObject;

    public EventIndoorRun(Action action, RunObject obj) {
        this.action = action;
        this.runObject = obj;
    }
}
