/*
 * A container view for a device run; once the layout's views are bound, its inner LinearLayout
 * receives a RunningDataView.
 */
package com.talsaro.riding.device;

import android.content.Context;
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.run.outer.view.RunningDataView;
import com.talsaro.riding.run.outer.view.RunningDataViewInflater;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.device_run_layout)
public class DeviceRunLayout extends LinearLayout {

    @ViewById(R.id.device_llt_layout)
    protected LinearLayout containerLayout;

    private RunningDataView dataView = null;

    public DeviceRunLayout(Context context) {
        super(context);
    }

    @AfterViews
    public void initDataView() {
        dataView = RunningDataViewInflater.create(getContext());
        containerLayout.addView(dataView);
    }

    /**
     * Returns null until initDataView has run.
     */
    public RunningDataView getDataView() {
        return dataView;
    }
}
