/*
 * A ViewPager that catches an IllegalArgumentException thrown while intercepting touches, logs it
 * and returns false, so the event passes on without interception.
 */
package com.talsaro.riding.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
	    try {
	        return super.onInterceptTouchEvent(event);
	        
	    } catch (IllegalArgumentException e) {
	        e.printStackTrace();
	        return false;
	    }
	}

	
}
