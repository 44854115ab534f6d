/*
 * Layout holder for the running_stop screen that keeps a RunningActivity reference set through
 * setActivity; RunningStopViewImpl inflates its content.
 */
package com.talsaro.riding.run.outer.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.run.outer.RunningActivity;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.running_stop)
public class RunningStopView extends LinearLayout{

	private RunningActivity activity = null;
	public RunningStopView(Context context) {
		super(context);
	}  

	public void setActivity(RunningActivity activity){
		this.activity = activity;
	}
}
