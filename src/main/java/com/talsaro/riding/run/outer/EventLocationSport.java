/*
 * Carries one event about a run: the action taken (start, pause, restart, finish, recover or
 * discard), the run it concerns, and a free-form label.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.riding.run.outer.domain.RunObject;

public class EventLocationSport {
    public static enum Action {
        kStart,
        kPause,
        kRestart,
        kFinish,
        kRecover, // try to recover data
        kDiscard, // user cancels the running data
    }

    public Action action;
    public RunObject runObject;

    public String label;

    public EventLocationSport(Action action, RunObject obj) {
        this.action = action;
        this.runObject = obj;
    }
}
