package com.talsaro.riding.run.outer.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.talsaro.riding.R;

import org.androidannotations.annotations.EViewGroup;

/**
 * Instances come from RunningPauseViewImpl.create.
 */
@EViewGroup(R.layout.running_pause)
public class RunningPauseView extends LinearLayout{
	public RunningPauseView(Context context) {
		super(context);
	}
}
