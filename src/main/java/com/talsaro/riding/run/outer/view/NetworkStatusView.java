/*
 * Status strip that setState switches among four panels (loading, success, failed, error) and that
 * plays a slide-in animation when built. switchStateAnimated plays the slide-out animation and
 * gives the requested state to a SwitchStateAnimationListener attached to it. hideView plays the
 * same animation with a HideAnimationListener instead. The failed panel's button asks the sync
 * manager to push records again, and the error panel's button opens network settings.
 */
package com.talsaro.riding.run.outer.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.talsaro.riding.R;

public class NetworkStatusView extends LinearLayout {
	
	protected View loadingView;
	protected View successView;
	protected View failedView;
	protected View errorView;
	
	/**
	 * These are the state codes that setState and switchStateAnimated accept; any other value
	 * leaves every panel hidden.
	 */
	public static final int STATE_LOADING = 1;
	public static final int STATE_SUCCESS = 2; 
	public static final int STATE_FAILED = 3;
	public static final int STATE_ERROR = 4;

	public NetworkStatusView(Context context) {
		super(context);
		
		inflate(getContext(), R.layout.network_status_view, this);
		
		loadingView = findViewById(R.id.net_loading);
		successView = findViewById(R.id.net_success);
		failedView = findViewById(R.id.net_failed);
		errorView = findViewById(R.id.net_error);
		
		findViewById(R.id.net_failed_restart).setOnClickListener(new RetryClickListener(this));
		findViewById(R.id.net_error_open).setOnClickListener(new SettingsClickListener(this));
		
		showView();
	}
	
	public void showView() {
		slideIn();
	}
	
	public void switchStateAnimated(int state) {
		Animation out = AnimationUtils.loadAnimation(getContext(),
				R.anim.umeng_fb_slide_out_from_right);
		// The new state is not applied here; it is kept in the listener attached to the outgoing
		// animation.
		out.setAnimationListener(new SwitchStateAnimationListener(this,
				state));
		
		startAnimation(out);
	}
	
	/**
	 * Hides all four panels first so that at most one is visible afterwards.
	 */
	final void setState(int state) {
		loadingView.setVisibility(View.GONE);
		successView.setVisibility(View.GONE);
		failedView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		switch (state) {
		case STATE_LOADING:
			loadingView.setVisibility(View.VISIBLE);
			break;
			
		case STATE_SUCCESS:
			successView.setVisibility(View.VISIBLE);
			break;
			
		case STATE_FAILED:
			failedView.setVisibility(View.VISIBLE);
			break;
			
		case STATE_ERROR:
			errorView.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
	public void hideView() {
		slideOut();
	}
	
	public void slideIn() {
		startAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.umeng_fb_slide_in_from_right));
		setVisibility(View.VISIBLE);
	}
	
	public void slideOut() {
		Animation out = AnimationUtils.loadAnimation(getContext(),
				R.anim.umeng_fb_slide_out_from_right);
		out.setAnimationListener(new HideAnimationListener(this));
		startAnimation(out);
	}

}
