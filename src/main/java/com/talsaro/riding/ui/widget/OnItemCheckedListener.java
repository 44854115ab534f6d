/*
 * Callback that a checkable item uses to report its checked-state changes.
 */
package com.talsaro.riding.ui.widget;

public interface OnItemCheckedListener {
    public void onCheckedChanged(CheckableItem item, boolean isChecked);
}
