/*
 * Lets only one of a set of checkable items be checked at a time, like a radio group. Items join
 * through addItem or addItemsFrom, which register the group as each item's change listener. When
 * an item reports a change, or when check(id) is called, the previously checked item is unchecked
 * and the group's id listener is told the new id.
 */
package com.talsaro.riding.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import com.talsaro.riding.controller.debug.DebugAssert;

import java.util.LinkedList;

public class CheckableGroup implements OnItemCheckedListener {
    private CheckableItem checkedItem = null;
    private LinkedList<CheckableItem> items = new LinkedList<CheckableItem>();
    private OnIdCheckedListener listener;

    /**
     * The isChecked flag is ignored: any report from an item makes it the checked one. A repeat
     * report from the current item still notifies the listener, but unchecks nothing.
     */
    @Override
    public void onCheckedChanged(CheckableItem item, boolean isChecked) {
        if (checkedItem == item) {
            if (listener != null) listener.onIdChecked(item.getId());
        } else {
            if (checkedItem != null)
                checkedItem.setChecked(false);
            checkedItem = item;
            if (listener != null) listener.onIdChecked(item.getId());
        }
    }

    public void addItem(CheckableItem item) {
        items.add(item);
        item.setOnChangedListener(this);
    }

    /**
     * An item must be checked first: checkedItem starts as null and is only set by
     * onCheckedChanged or check.
     */
    public int getCheckedId() {
        return checkedItem.getId();
    }

    public CheckableItem getCheckedItem() {
        return checkedItem;
    }

    /**
     * This returns at once if the id is already checked. An id that matches no item changes
     * nothing and trips the debug assertion.
     */
    public void check(int id) {
        if (checkedItem != null && checkedItem.getId() == id) return;

        for (CheckableItem item : items) {
            if (item.getId() == id) {
                if (checkedItem != null)
                    checkedItem.setChecked(false);
                checkedItem = item;
                checkedItem.setChecked(true);
                return;
            }
        }
        DebugAssert.assertTrueIfEnabled(false);
    }

    public void setOnCheckedListener(OnIdCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * A child that is itself a CheckableItem is added without scanning its own children, even when
     * recursive is true.
     */
    public void addItemsFrom(ViewGroup layout, boolean recursive) {
        int childCount = layout.getChildCount();
        for (int i = 0; i != childCount; i++) {
            View child = layout.getChildAt(i);
            if (child instanceof CheckableItem)
                addItem((CheckableItem) child);
            else if (recursive && child instanceof ViewGroup)
                addItemsFrom((ViewGroup) child, recursive);
        }
    }

    public interface OnIdCheckedListener {
        public void onIdChecked(int id);
    }
}
