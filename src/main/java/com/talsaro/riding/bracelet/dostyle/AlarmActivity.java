/*
 * Shows up to two bracelet alarms, lets the user add one while fewer than two are listed, and
 * pushes slots 1 and 2 to the connected band. On setup it asks the band for its alarms, waits a
 * second on a background thread, then lists what the alarm database holds. Pressing the right
 * title saves both slots and starts the send. Device type 1 sends through
 * BraceletManager.setAlarm, type 3 through BraceletProtocol.setDailyGoal with the repeat mask
 * split by toRepeatBytes; other types and a disconnected band get nothing.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.widget.ListView;
import android.widget.Toast;

import com.talsaro.riding.R;
import com.talsaro.riding.bracelet.BraceletManager;
import com.talsaro.riding.bracelet.ble.BraceletProtocol;
import com.talsaro.riding.bracelet.ble.HandlerManager;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.person.database.AlarmDatabase;
import com.talsaro.riding.person.domain.Alarm;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.listview)
public class AlarmActivity extends BaseActivity {
	/**
	 * Repeat flags are single bits from 1 to 64; toRepeatBytes turns flag 64 into res[0] and flag
	 * 1 into res[6].
	 */
	public static final int REPEAT_FLAG_1 = 1;
	public static final int REPEAT_FLAG_2 = 2;
	public static final int REPEAT_FLAG_4 = 4;
	public static final int REPEAT_FLAG_8 = 8;
	public static final int REPEAT_FLAG_16 = 16;
	public static final int REPEAT_FLAG_32 = 32;
	public static final int REPEAT_FLAG_64 = 64;

	@ViewById(R.id.listView)
	protected ListView listView = null;

	AlarmListAdapter adapter = null;

	@AfterViews
	public void initViews() {
		adapter = new AlarmListAdapter(this);
		listView.setAdapter(adapter);
		setRightTitle(getString(R.string.common_info_complete));
		loadAlarms();
	}

	@Override
	public void onRightTitleClick() {
		// Both slots are written to the database before the send, so they are stored even with no
		// band connected; finish() does not wait for the background send.
		super.onRightTitleClick();
		Alarm firstAlarm = getSlotAlarm(1);
		Alarm secondAlarm = getSlotAlarm(2);
		AlarmDatabase.getInstance(this).updateAlarm(firstAlarm);
		AlarmDatabase.getInstance(this).updateAlarm(secondAlarm);

		sendAlarmsToBracelet(firstAlarm, secondAlarm);
		finish();
	}

	// 手环的 1、2 号闹钟：列表里删掉了的，关着发给手环
	private Alarm getSlotAlarm(int clock) {
		// Returns the first listed alarm with the given clock number; with no match it builds one
		// with state 1, which sendAlarmsToBracelet sends as switched off.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((Alarm) adapter.getItem(i)).getClock() == clock) {
				return (Alarm) adapter.getItem(i);
			}
		}
		Alarm alarm = new Alarm();
		alarm.setClock(clock);
		alarm.setState(1);
		return alarm;
	}

	@Background
	public void sendAlarmsToBracelet(Alarm firstAlarm, Alarm secondAlarm) {
		if (AppConfig.getInstance().isDeviceConnected()) {
			if (AppConfig.getInstance().getDeviceType() == 1) {
				byte rMode0 = 0;
				// Only state 0 sends the repeat mode; any other state sends mode 0. The database
				// is written again only when setAlarm returns true.
				if (firstAlarm.getState() == 0) {
					rMode0 = (byte) firstAlarm.getRepeateMode();
				}
				if (BraceletManager.getInstance().setAlarm((byte) firstAlarm.getClock(),
						rMode0, (byte) firstAlarm.getHour(),
						(byte) firstAlarm.getMinute())) {
					AlarmDatabase.getInstance(this).updateAlarm(firstAlarm);
				}
				try {
					// Pauses a second before the second setAlarm so the two commands are not sent
					// back to back.
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				byte rMode1 = 0;
				if (secondAlarm.getState() == 0) {
					rMode1 = (byte) secondAlarm.getRepeateMode();
				}
				if (BraceletManager.getInstance().setAlarm((byte) secondAlarm.getClock(),
						rMode1, (byte) secondAlarm.getHour(),
						(byte) secondAlarm.getMinute())) {
					AlarmDatabase.getInstance(this).updateAlarm(secondAlarm);
				}
			} else if (AppConfig.getInstance().getDeviceType() == 3) {

				// Type 3 sends only when the current handler is a BraceletProtocol. Slots go out
				// as 0 and 1 rather than the alarm's clock number, and this path does not write
				// the database again.
				if (HandlerManager.getInstance().getHandler() instanceof BraceletProtocol) {
					// type0 is 1 only for state 0; for example, 7:30 with mask 5 sends 0x07, 0x30
					// and {0,0,0,0,1,0,1}.
					int type0 = 0;
					int rMode0 = 0;
					if (firstAlarm.getState() == 0) {
						type0 = 1;
						rMode0 = firstAlarm.getRepeateMode();
					}
					// hour and minute are sent as their decimal digits read in hex
					((BraceletProtocol) HandlerManager.getInstance()
							.getHandler()).setDailyGoal(
							0,
							(byte) type0,
							Integer.parseInt("" + firstAlarm.getHour(), 16),
							Integer.parseInt("" + firstAlarm.getMinute(), 16),
							toRepeatBytes(rMode0));

					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					int type1 = 0;
					int rMode1 = 0;
					if (secondAlarm.getState() == 0) {
						type1 = 1;
						rMode1 = secondAlarm.getRepeateMode();
					}
					((BraceletProtocol) HandlerManager.getInstance()
							.getHandler()).setDailyGoal(
							1,
							(byte) type1,
							Integer.parseInt("" + secondAlarm.getHour(), 16),
							Integer.parseInt("" + secondAlarm.getMinute(), 16),
							toRepeatBytes(rMode1));

				}
			}
		}
	}

	@Background
	public void loadAlarms() {
		// The reply to requestAlarms is not awaited; after a fixed one-second sleep the list shows
		// whatever the database holds by then.
		BraceletManager.getInstance();
		BraceletManager.getInstance().requestAlarms();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		List<Alarm> alarms = AlarmDatabase.getInstance(this).getAlarms();
		showAlarms(alarms);
	}

	@UiThread
	public void showAlarms(List<Alarm> alarms) {
		adapter.setAlarms(alarms);
	}

	@Click(R.id.alarm_plus)
	public void onAddAlarmClicked() {
		// The limit of two matches the two slots that are sent; a new alarm's picker starts at
		// 8:00.
		if (adapter.getCount() >= 2) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.alarm_plus_hint), Toast.LENGTH_SHORT)
					.show();
		} else {
			AlarmTimePickerDialog timePickerDialog = new AlarmTimePickerDialog(
					this);
			timePickerDialog.setTime(8, 0);
			timePickerDialog.setOnTimeSetListener(new AlarmTimeSetter(this));
			timePickerDialog.show();
		}
	}

	// One entry per bit of the repeat mask, highest bit skipped
	public byte[] toRepeatBytes(int repeatBit) {
		// Mask 5 gives 00000101, and characters 1 to 7 give {0,0,0,0,1,0,1}; bit 128 and any
		// higher bits never reach the result.
		byte[] res = new byte[7];
		String binaryis = toBinaryString((byte) repeatBit);
		for (int i = 1; i < 8; i++) {
			res[i - 1] = Byte.valueOf(String.valueOf(binaryis.toCharArray()[i]));
		}
		return res;
	}

	// Eight binary digits of b, most significant first
	public String toBinaryString(byte b) {
		String str = "";
		byte tmp = b;
		// Each pass clears the lowest bit with a shift pair, compares to find it, prepends the
		// digit, then shifts right; -1 gives 11111111 because >> keeps the sign.
		for (int i = 0; i < 8; i++) {
			byte tb = (byte) (tmp >> 1);
			tb = (byte) (tb << 1);
			if (tb == tmp) {
				str = "0" + str;
			} else {
				str = "1" + str;
			}
			tmp = (byte) (tb >> 1);
		}
		return str;
	}

}
