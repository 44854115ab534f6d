/*
 * Contract for a checkable view with an id and a change listener.
 */
package com.talsaro.riding.ui.widget;

import android.widget.Checkable;

public interface CheckableItem extends Checkable {
    public int getId();
    public void setOnChangedListener(OnItemCheckedListener listener);
}
