/*
 * Runnable that, when run, passes the record list given to its constructor to the owning
 * activity's showSleepData; the list is stored as passed, without copying.
 */
package com.talsaro.riding.bracelet.dostyle;

import java.util.List;

class SleepQualityListRunnable
    implements Runnable
{
    SleepQualityListRunnable(final SleepQualityActivity_ owner, final List records) {
        this.owner = owner;
        this.records = records;
    }

    @Override
    public void run() {
        owner.showSleepData(records);
    }

    final List records;

    final SleepQualityActivity_ owner;
}
