/*
 * Shows a dialog with no title and two wheels, one for the hour (0 to 23) and one for the minute
 * (0 to 59). Set the listener and the starting time before calling show(), because show() builds
 * the wheels from the stored values. When OK is pressed, TimePickerOkListener reads the wheel
 * positions, passes them to the listener and dismisses the dialog.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talsaro.riding.R;

import kankan.wheel.widget.WheelView;

public class AlarmTimePickerDialog {
	private Context context;
	private TextView okButton;
	/**
	 * These fields are package-visible so TimePickerOkListener can read them; the wheels and the
	 * dialog stay null until show() runs.
	 */
	WheelView hourWheel;
	WheelView minuteWheel;
	/**
	 * If this stays null, OK only dismisses the dialog.
	 */
	OnTimeSetListener listener = null;
	private int hour = 0;
	private int minute = 0;
	
	Dialog dialog;

	View.OnClickListener okClickListener = new TimePickerOkListener(this);

	public AlarmTimePickerDialog(Context context) {
		this.context = context;
	}

	public void setOnTimeSetListener(OnTimeSetListener listener) {
		this.listener  = listener;
	}
	
	/**
	 * The values are only stored here and reach the wheels in show() as item indexes.
	 */
	public void setTime(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	/**
	 * Initialize the dialog controls
	 */
	public void show() {
		// Each call builds a new Dialog and replaces the stored one.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alarm_dialog_layout);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
		Window dialogWindow = dialog.getWindow(); 

		// The width is 80 percent of the display width, so a 1080-pixel screen gives an 864-pixel
		// dialog; the height wraps the content.
		dialogWindow.setLayout(wm.getDefaultDisplay().getWidth() * 8 / 10,  LayoutParams.WRAP_CONTENT);

		okButton = (TextView) dialog.findViewById(R.id.alarm_ok);
		hourWheel = (WheelView) dialog.findViewById(R.id.alarm_hour);
		minuteWheel = (WheelView) dialog.findViewById(R.id.alarm_minute);
		
		hourWheel.setWheelBackground(android.R.color.transparent);
		hourWheel.setWheelForeground(R.drawable.wheel_val_holo);
		hourWheel.setShadowColor(0xFF000000, 0x88000000, 0x00000000);
		hourWheel.setDrawShadows(false);
		
		minuteWheel.setWheelBackground(android.R.color.transparent);
		minuteWheel.setWheelForeground(R.drawable.wheel_val_holo);
		minuteWheel.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
		minuteWheel.setDrawShadows(false);

		kankan.wheel.widget.adapters.NumericWheelAdapter hourAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(context, 0, 23, "%02d");
		hourAdapter.setTextColor(context.getResources().getColor(R.color.black_60));
		hourWheel.setViewAdapter(hourAdapter);
		// The adapter starts at 0, so the item index equals the value: hour 7 selects the item
		// that reads 07.
		hourWheel.setCurrentItem(hour);

		kankan.wheel.widget.adapters.NumericWheelAdapter minuteAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(context, 0, 59, "%02d");
		minuteAdapter.setTextColor(context.getResources().getColor(R.color.black_60));
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(minute);

		okButton.setOnClickListener(okClickListener);

		dialog.show();
	}
	
	/**
	 * Listener for the dialog input
	 *
	 */
	public interface OnTimeSetListener {
		void onTimeSet(int hour, int minute);
	}


}
