/*
 * List item click handler that passes only the tapped position to the contact picker's
 * onItemClick. The parent, view and row id are dropped.
 */
package com.talsaro.riding.message;

import android.view.View;
import android.widget.AdapterView;

class PickContactItemClickListener implements AdapterView.OnItemClickListener {

    final PickContactNoCheckboxActivity activity;

    PickContactItemClickListener(PickContactNoCheckboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onItemClick(position);
    }
}
