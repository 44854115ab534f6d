package com.talsaro.riding.run.outer;

import java.util.List;

class DrawMemberTrackRunnable implements Runnable {
    final RunningActivity_ activity;
    final List list;
    final boolean flag;

    DrawMemberTrackRunnable(RunningActivity_ activity, List list, boolean flag) {
        this.activity = activity;
        this.list = list;
        this.flag = flag;
    }

    @Override
    public void run() {
        activity.superDrawMemberTrack(list, flag);
    }
}
