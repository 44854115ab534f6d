/*
 * Callback receiving a cell's type and its checked state after a click.
 */
package com.talsaro.riding.common.ui;

public interface OnCellCheckedListener {
    void onCellChecked(int cellType, boolean isChecked);
}
