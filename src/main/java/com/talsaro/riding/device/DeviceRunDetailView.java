/*
 * A summary panel for a device run that shows pace, elapsed time, distance and a free-text total.
 * DeviceRunDetailView_ inflates the layout and binds the TextView fields, and applyFonts then sets
 * a bold face on all six views. The setters only push values into views, so they need the binding
 * to have happened first.
 */
package com.talsaro.riding.device;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.utils.RunUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.device_run_detail_layout)
public class DeviceRunDetailView extends LinearLayout {

    /**
     * Raw distance last passed to setDistance, kept unscaled for getDistance.
     */
    private int distance = 0;

    public DeviceRunDetailView(Context context) {
        super(context);
    }

    @ViewById(R.id.device_tx_pace)
    protected TextView paceView;
    @ViewById(R.id.device_tx_all_time)
    protected TextView timeView;
    @ViewById(R.id.device_tx_all_distance)
    protected TextView distanceView;
    @ViewById(R.id.device_tx_all_data)
    protected TextView allDataView;
    @ViewById(R.id.device_tx_all_hint1)
    protected TextView hintView1;
    @ViewById(R.id.device_tx_all_hint2)
    protected TextView hintView2;

    /**
     * Runs once the views are bound. Run any earlier, it would hand null views to RunUtils.
     */
    @AfterViews
    public void applyFonts() {
        RunUtils.applyBoldFont(getContext(), paceView);
        RunUtils.applyBoldFont(getContext(), timeView);
        RunUtils.applyBoldFont(getContext(), distanceView);
        RunUtils.applyBoldFont(getContext(), allDataView);
        RunUtils.applyBoldFont(getContext(), hintView1);
        RunUtils.applyBoldFont(getContext(), hintView2);
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance1) {
        distance = distance1;
        // The integer division by 10 happens before the float division by 100, so the units digit
        // is dropped: 12345 becomes 1234 and then 12.34.
        distanceView.setText("" + distance1 / 10 / 100.0f);
    }

    public void setAllData(String dataStr) {
        allDataView.setText(dataStr);
    }

    public void setPace(String pace) {
        paceView.setText(pace);
    }

    public void setTime(int time1) {
        // time1 is passed unchanged to RunUtils.formatElapsedTime, so its unit is whatever that
        // method expects.
        timeView.setText(RunUtils.formatElapsedTime(time1));
    }
}
