/*
 * Runs the adapter's user search when Enter is pressed in the search box, acting only on key-down
 * and showing a toast asking for an ID or phone number when the box is empty.
 */
package com.talsaro.riding.message.adaptor;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class InviteListSearchKeyListener implements View.OnKeyListener {
    final InviteListAdapter adapter;
    final EditText searchInput;

    InviteListSearchKeyListener(InviteListAdapter adapter, EditText searchInput) {
        this.adapter = adapter;
        this.searchInput = searchInput;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (TextUtils.isEmpty(searchInput.getText().toString())) {
                Toast.makeText(adapter.context, "请输入悦动ID或手机号码", Toast.LENGTH_SHORT).show();
            } else {
                adapter.search(searchInput.getText().toString());
            }
        }

        // Returning false leaves the event unconsumed, so the EditText still handles Enter and
        // every other key itself.
        return false;
    }
}
