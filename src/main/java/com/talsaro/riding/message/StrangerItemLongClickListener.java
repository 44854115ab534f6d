/*
 * Long-press handler that passes the row position to the stranger activity. Returning true marks
 * the press as handled, so no ordinary item click follows it.
 */
package com.talsaro.riding.message;

import android.view.View;
import android.widget.AdapterView;

class StrangerItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageStrangerActivity_ activity;

    StrangerItemLongClickListener(MessageStrangerActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onItemLongClick(position);
        return true;
    }
}
