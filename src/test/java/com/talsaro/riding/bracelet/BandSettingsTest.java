package com.talsaro.riding.bracelet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.dostyle.AlarmActivity_;
import com.talsaro.riding.bracelet.dostyle.DeviceControlActivity_;
import com.talsaro.riding.bracelet.dostyle.DostyleAboutMeActivity_;
import com.talsaro.riding.bracelet.dostyle.DostyleSetting_;
import com.talsaro.riding.bracelet.dostyle.LanguageSetting_;
import com.talsaro.riding.bracelet.dostyle.RedTipsActivity;
import com.talsaro.riding.common.AppConfig;
import com.umeng.onlineconfig.OnlineConfigAgent;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;

import standin.device.GattPeer;
import standin.device.V1Band;
import standin.device.Y1Band;

/** Job 3: the band's settings, opened from the menu of the band's home screen, with the band connected. */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsTest {

    /** The settings of a paired, connected band: home screen, then its menu's 手环设置. */
    static Activity openSettings(BandHost host, GattPeer band, String model) throws Exception {
        host.signIn("手环主人");
        host.bringInRange(band);
        Activity home = BandSyncTest.openHome(host, model, band.address);
        BandHost.await("the band connected", () -> AppConfig.getInstance().isDeviceConnected());
        home.findViewById(R.id.title_right_ib).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
        return Robolectric.buildActivity(DostyleSetting_.class, host.awaitStarted(DostyleSetting_.class)).setup().get();
    }

    /** The alarm screen, from the settings' alarm row, once it lists that many alarms. */
    static Activity openAlarms(BandHost host, Activity settings, int count) throws Exception {
        settings.findViewById(R.id.person_alarm_normal).performClick();
        Activity alarms = Robolectric.buildActivity(AlarmActivity_.class, host.awaitStarted(AlarmActivity_.class)).setup().get();
        final ListView list = (ListView) alarms.findViewById(R.id.listView);
        BandHost.await(count + " alarms", () -> list.getAdapter().getCount() == count);
        return alarms;
    }

    static View alarmRow(Activity alarms, int position) {
        ListView list = (ListView) alarms.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    static String alarmTime(Activity alarms, int position) {
        return ((TextView) alarmRow(alarms, position).findViewById(R.id.alarm_item_time)).getText().toString();
    }

    /** Turns the open time picker to that time and confirms it. */
    static void pickTime(int hour, int minute) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.alarm_hour)).setCurrentItem(hour);
        ((WheelView) picker.findViewById(R.id.alarm_minute)).setCurrentItem(minute);
        picker.findViewById(R.id.alarm_ok).performClick();
    }

    /** Sets the first alarm of the list to that time with its time picker, and switches it on. */
    static void setFirstAlarm(Activity alarms, int hour, int minute) {
        alarmRow(alarms, 0).findViewById(R.id.alarm_item_time).performClick();
        pickTime(hour, minute);
        View row = alarmRow(alarms, 0);
        if (!((CheckBox) row.findViewById(R.id.alarm_item_checkbox)).isChecked()) {
            row.findViewById(R.id.alarm_item_checkbox).performClick();
        }
    }

    static void clickRight(Dialog dialog) {
        dialog.findViewById(R.id.dialog_right_but).performClick();
    }

    @Test
    public void remindersAntiLostAndFindingTheBand() throws Exception {
        BandHost host = new BandHost();
        Y1Band band = new Y1Band("C0:10:00:00:00:31", "Y01", "105", "Talsaro");
        Activity settings = openSettings(host, band, "Y1");

        settings.findViewById(R.id.setting_call_remind).performClick();
        assertTrue(AppConfig.getInstance().isCallRemindOn());
        assertTrue(((CheckBox) settings.findViewById(R.id.setting_call_remind_checkbox)).isChecked());

        settings.findViewById(R.id.setting_lose_alarm).performClick();
        BandHost.await("anti-lost on the band", band::isAntiLostOn);

        settings.findViewById(R.id.setting_device_found).performClick();
        BandHost.await("the band shaking", band::isVibrating);
        clickRight(ShadowDialog.getLatestDialog());
        BandHost.await("the band still", () -> !band.isVibrating());
    }

    @Test
    public void alarmsAddedAndChangedGoToTheBandAndComeBackFromIt() throws Exception {
        BandHost host = new BandHost();
        Y1Band band = new Y1Band("C0:10:00:00:00:32", "Y01", "105", "Talsaro");
        Activity settings = openSettings(host, band, "Y1");
        Activity alarms = openAlarms(host, settings, 2);
        // the band's two empty slots listed as 00:00, off: removed, then two alarms added, the first changed
        alarmRow(alarms, 0).findViewById(R.id.alarm_item_delete).performClick();
        alarmRow(alarms, 0).findViewById(R.id.alarm_item_delete).performClick();
        alarms.findViewById(R.id.alarm_plus).performClick();
        pickTime(7, 30);
        alarms.findViewById(R.id.alarm_plus).performClick();
        pickTime(22, 15);
        setFirstAlarm(alarms, 6, 45);
        assertEquals("06:45", alarmTime(alarms, 0));
        assertEquals("22:15", alarmTime(alarms, 1));
        alarms.findViewById(R.id.title_right_tx).performClick();
        assertTrue(alarms.isFinishing());

        // repeat Monday to Friday (62), on
        BandHost.await("both alarms on the band", () -> band.alarm(1) != null && band.alarm(2) != null);
        assertArrayEquals(new int[]{62, 6, 45, 1}, band.alarm(1));
        assertArrayEquals(new int[]{62, 22, 15, 1}, band.alarm(2));
        // opened again, the screen lists what the band answers
        Activity again = openAlarms(host, settings, 2);
        assertEquals("06:45", alarmTime(again, 0));
        assertEquals("22:15", alarmTime(again, 1));
        assertTrue(((CheckBox) alarmRow(again, 1).findViewById(R.id.alarm_item_checkbox)).isChecked());
    }

    @Test
    public void theNapTimerWakesWithTheBandAndItsLabelClears() throws Exception {
        BandHost host = new BandHost();
        Y1Band band = new Y1Band("C0:10:00:00:00:33", "Y01", "105", "Talsaro");
        Activity settings = openSettings(host, band, "Y1");
        settings.findViewById(R.id.person_alarm_small).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.sleep_hour)).setCurrentItem(0);
        ((WheelView) picker.findViewById(R.id.sleep_minute)).setCurrentItem(30);
        Calendar wake = Calendar.getInstance();
        wake.add(Calendar.MINUTE, 30);
        picker.findViewById(R.id.sleep_ok).performClick();

        TextView label = (TextView) settings.findViewById(R.id.person_tx_alarm_small);
        assertEquals("30分钟后唤醒", label.getText().toString());
        BandHost.await("the nap timer on the band", () -> band.alarm(4) != null);
        assertEquals(wake.get(Calendar.HOUR_OF_DAY), band.alarm(4)[1]);
        assertEquals(1, band.alarm(4)[3]);
        // the label goes when the nap is over
        BandHost.idleFor(31 * 60 * 1000);
        assertEquals("", label.getText().toString());
    }

    @Test
    public void aboutShowsWhatTheBandReports() throws Exception {
        BandHost host = new BandHost();
        Y1Band band = new Y1Band("C0:10:00:00:00:34", "Y01", "105", "Talsaro");
        Activity settings = openSettings(host, band, "Y1");
        settings.findViewById(R.id.setting_about_me).performClick();
        final Activity about = Robolectric.buildActivity(DostyleAboutMeActivity_.class,
                host.awaitStarted(DostyleAboutMeActivity_.class)).setup().get();
        BandHost.await("the band's name", () -> "Y01".equals(BandSyncTest.text(about, R.id.about_me_device_name)));
        assertEquals("105", BandSyncTest.text(about, R.id.about_me_device_version));
        assertEquals("Talsaro", BandSyncTest.text(about, R.id.about_me_device_produce));
        assertEquals("Y01000034", BandSyncTest.text(about, R.id.about_me_device_id));
    }

    @Test
    public void theLanguageSwitchReopensTheSettings() throws Exception {
        BandHost host = new BandHost();
        Activity settings = openSettings(host, new Y1Band("C0:10:00:00:00:35", "Y01", "105", "Talsaro"), "Y1");
        settings.findViewById(R.id.language_switch).performClick();
        assertTrue(settings.isFinishing());
        Activity language = Robolectric.buildActivity(LanguageSetting_.class, host.awaitStarted(LanguageSetting_.class)).setup().get();
        language.findViewById(R.id.setting_language_english).performClick();
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("en", AppConfig.getInstance().getLanguage());
        host.awaitStarted(DostyleSetting_.class);
        assertTrue(language.isFinishing());
    }

    @Test
    public void aFactoryResetAndUnbinding() throws Exception {
        BandHost host = new BandHost();
        Y1Band band = new Y1Band("C0:10:00:00:00:36", "Y01", "105", "Talsaro");
        Activity settings = openSettings(host, band, "Y1");
        settings.findViewById(R.id.setting_reset).performClick();
        clickRight(ShadowDialog.getLatestDialog());
        BandHost.await("the band reset", () -> band.factoryResets() == 1);

        settings.findViewById(R.id.setting_change_connect).performClick();
        clickRight(ShadowDialog.getLatestDialog());
        assertFalse(AppConfig.getInstance().isDeviceBound());
        assertEquals("", AppConfig.getInstance().getDeviceAddress());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theFirmwareUpdateRunsOnTheBandsOtaService() throws Exception {
        BandHost host = new BandHost();
        Y1Band band = new Y1Band("C0:10:00:00:00:37", "Y01", "105", "Talsaro");
        // the operators publish firmware 200 (an image names its version in its first three bytes) and switch the
        // update on
        BandHost.post("http://u-api.sports.example/standin/publish_firmware", "name", "y1_200.bin",
                "content", "200 Y1 firmware, 2.0 build 2016");
        OnlineConfigAgent.setConfigParams("otaSwitch", "0");
        OnlineConfigAgent.setConfigParams("device_code", "200");
        OnlineConfigAgent.setConfigParams("device_name", "Y1 2.0");
        OnlineConfigAgent.setConfigParams("device_url", "http://u-api.sports.example/sport/get_firmware?name=y1_200.bin");
        try {
            Activity settings = openSettings(host, band, "Y1");
            settings.findViewById(R.id.person_ota_update).performClick();
            final Activity update = Robolectric.buildActivity(DeviceControlActivity_.class,
                    host.awaitStarted(DeviceControlActivity_.class)).setup().get();
            assertEquals("Y1 2.0", BandSyncTest.text(update, R.id.romVerson));

            update.findViewById(R.id.rom_status).performClick();
            BandHost.await("the download", () -> update.getString(R.string.jd_device_down_finish)
                    .equals(BandSyncTest.text(update, R.id.rom_status)));
            update.findViewById(R.id.rom_status).performClick();
            assertFalse(AppConfig.getInstance().isDeviceConnected());
            // the update connects to the band itself and sends the file over its OTA service: done when the band has
            // taken it all
            BandHost.await("the update's end", () -> !update.getString(R.string.jd_device_updating)
                    .equals(BandSyncTest.text(update, R.id.rom_status)));
            assertEquals(update.getString(R.string.jd_device_update_finish), BandSyncTest.text(update, R.id.rom_status));
            // the band restarts into it, the band service connects to it again and reads its version
            BandHost.await("the new version", () -> "200".equals(AppConfig.getInstance().getDeviceVersion()));
            assertTrue(AppConfig.getInstance().isDeviceConnected());
            settings.findViewById(R.id.person_ota_update).performClick();
            Activity again = Robolectric.buildActivity(DeviceControlActivity_.class,
                    host.awaitStarted(DeviceControlActivity_.class)).setup().get();
            assertEquals(again.getString(R.string.jd_device_laster_version), BandSyncTest.text(again, R.id.current_version));
        } finally {
            for (String key : new String[]{"otaSwitch", "device_code", "device_name", "device_url"}) {
                OnlineConfigAgent.setConfigParams(key, "");
            }
        }
    }

    @Test
    public void aV1BandsFindAlarmAndRedTips() throws Exception {
        BandHost host = new BandHost();
        V1Band band = new V1Band("C0:30:00:00:00:38");
        Activity settings = openSettings(host, band, "V1");

        settings.findViewById(R.id.setting_device_found).performClick();
        BandHost.await("the band shaking", band::isVibrating);
        clickRight(ShadowDialog.getLatestDialog());
        BandHost.await("the band still", () -> !band.isVibrating());

        Activity alarms = openAlarms(host, settings, 2);
        setFirstAlarm(alarms, 6, 45);
        alarmRow(alarms, 1).findViewById(R.id.alarm_item_delete).performClick();
        // one added in its place, and removed again
        alarms.findViewById(R.id.alarm_plus).performClick();
        pickTime(22, 15);
        alarmRow(alarms, 1).findViewById(R.id.alarm_item_delete).performClick();
        alarms.findViewById(R.id.title_right_tx).performClick();
        // on, 06:45 as BCD, Monday to Friday; the removed one off
        BandHost.await("both alarms on the band", () -> band.alarm(0) != null && band.alarm(1) != null);
        assertArrayEquals(new int[]{1, 0x06, 0x45, 62}, band.alarm(0));
        assertArrayEquals(new int[]{0, 0, 0, 0}, band.alarm(1));
        assertEquals("06:45", alarmTime(openAlarms(host, settings, 1), 0));

        settings.findViewById(R.id.person_red_tips).performClick();
        host.awaitStarted(RedTipsActivity.class);
    }
}
