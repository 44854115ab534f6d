/*
 * Handles the reset confirmation dialog: choosing the right button resets the device in a way that
 * depends on the configured device type. Type 1 clears local settings and records, marks the
 * device uninitialized, and writes two alarms before asking the shared bracelet manager to reset.
 * Type 3 goes through the screen's own bracelet connection instead.
 */
package com.talsaro.riding.bracelet.dostyle;

import com.talsaro.riding.bracelet.BraceletManager;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.person.database.AlarmDatabase;
import com.talsaro.riding.person.domain.Alarm;

class AlarmSetupCallback implements SportsDialog.SportsDialogListener {

    final DostyleSetting settings;


    AlarmSetupCallback(DostyleSetting settings) {
        this.settings = settings;
    }


    @Override
    public void onRightClick() {
        switch (AppConfig.getInstance().getDeviceType()) {
            // Local state is cleared before the device reset call, so the app already treats the
            // device as uninitialized when the reset is sent.
            case 1:
                AppConfig.getInstance().resetDeviceSettings();
                AppConfig.getInstance().resetDeviceRecords();
                AppConfig.getInstance().setDeviceInitialized(false);
                // Both alarm slots, clock 1 and clock 2, are written with state 1 through the same
                // database instance.
                Alarm alarm = new Alarm();
                alarm.setState(1);
                alarm.setClock(1);
                Alarm clock2 = new Alarm();
                clock2.setState(1);
                clock2.setClock(2);

                AlarmDatabase.getInstance(settings.getApplicationContext()).updateAlarm(alarm);
                AlarmDatabase.getInstance(settings.getApplicationContext()).updateAlarm(clock2);
                BraceletManager.getInstance().resetDevice();
                break;

            case 3:
                settings.braceletConnection.resetDevice();
                break;

            // Any other device type ignores the confirmation.
            default:
                break;
        }
    }


    /**
     * Choosing the left button only closes the dialog, with no reset.
     */
    @Override
    public void onLeftClick() {
    }
}
