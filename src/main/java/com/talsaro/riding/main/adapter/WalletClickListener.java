/*
 * Forwards a tap on the wallet's position-4 button to the adapter's listener, and does nothing
 * when no listener is set.
 */
package com.talsaro.riding.main.adapter;

import android.view.View;

class WalletClickListener implements View.OnClickListener{
    final WalletAdapter adapter;

    WalletClickListener(WalletAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if(adapter.listener != null)
            adapter.listener.onButtonClick();
    }
}
