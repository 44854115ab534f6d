package com.talsaro.riding.person;

import com.talsaro.riding.person.domain.SportStatResult;

class PersonInfoDisplayStatRunnable implements Runnable {
    final PersonInfoDisplayActivity_ activity;
    final SportStatResult statResult;

    PersonInfoDisplayStatRunnable(PersonInfoDisplayActivity_ activity, SportStatResult statResult) {
        this.activity = activity;
        this.statResult = statResult;
    }

    @Override
    public void run() {
        PersonInfoDisplayActivity_.callSuperShowSportStat(activity, statResult);
    }
}
