/*
 * Turns a click on a time-slot view into a call on the layout's TimeSlotListener, passing the
 * view's tag as the hour.
 */
package com.talsaro.riding.main;

import android.view.View;

class TimeSlotViewClickListener
    implements android.view.View.OnClickListener
{

    final TimeSlotLayout layout;

    TimeSlotViewClickListener(TimeSlotLayout layout)
    {
        super();
        this.layout = layout;
    }

    public void onClick(View view)
    {
        // The tag must be a non-null Integer, or the cast or unboxing throws before any listener
        // is called.
        int tag = ((Integer)view.getTag()).intValue();
        // Views that carry their own timestamp replace the current time
        long timestamp = System.currentTimeMillis() / 1000L;
        // The default is the current time in whole seconds, so 1,700,000,123,456 ms becomes
        // 1,700,000,123.
        if (view instanceof KmView)
        {
            timestamp = ((KmView)view).getTimeslamp();
        }
        // With no listener set, the click is dropped without effect.
        if (layout.listener != null)
        {
            layout.listener.onTimeSlotSelected(tag, timestamp);
        }
    }
}
