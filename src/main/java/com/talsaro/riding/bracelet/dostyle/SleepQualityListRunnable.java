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
        SleepQualityActivity_.access$5000(owner, records);
    }

    final List records;

    final SleepQualityActivity_ owner;
}
