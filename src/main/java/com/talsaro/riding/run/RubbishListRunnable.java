package com.talsaro.riding.run;

import java.util.List;

class RubbishListRunnable implements Runnable {
    final RubbishActivity_ activity;
    final List list;

    RubbishListRunnable(RubbishActivity_ activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        RubbishActivity_.callSuperShowRecords(activity, list);
    }
}
