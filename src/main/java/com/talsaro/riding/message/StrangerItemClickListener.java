/*
 * List item click handler that passes only the tapped position to the stranger activity's
 * onItemClick. The parent, view and row id are dropped.
 */
package com.talsaro.riding.message;

import android.view.View;
import android.widget.AdapterView;

class StrangerItemClickListener implements AdapterView.OnItemClickListener {
    final MessageStrangerActivity_ activity;

    StrangerItemClickListener(MessageStrangerActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onItemClick(position);
    }
}
