/*
 * Holds a loaded record list and, when run, passes it unchanged to the owner's showRecords.
 */
package com.talsaro.riding.run;

import java.util.List;

class ResultUpdateRunnable implements Runnable {
    final RunRecordViewGenerated owner;
    final List result;

    ResultUpdateRunnable(RunRecordViewGenerated owner, List result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.showRecords(result);
    }
}
