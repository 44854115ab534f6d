/*
 * Runs a search when Enter is pressed in the invite header's search box: empty text gets a toast,
 * and anything else goes to InviteAdapter.searchUser.
 */
package com.talsaro.riding.message.adaptor;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SearchKeyListener implements View.OnKeyListener
{
    final InviteAdapter adapter;
    final EditText searchEdit;

    public SearchKeyListener(InviteAdapter adapter, EditText searchEdit)
    {
        this.adapter = adapter;
        this.searchEdit = searchEdit;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Only the key-down half of Enter acts, so one press searches once.
        if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){

            if(searchEdit.getText().toString().isEmpty()){
                Toast.makeText(adapter.context, "请输入昵称或悦动ID", Toast.LENGTH_SHORT).show();
            }else {
                adapter.searchUser(searchEdit.getText().toString());
            }
        }
        // Always returns false, so the key event still passes on to the EditText's own handling.
        return false;
    }
}
