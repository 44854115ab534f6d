/*
 * Closes the wallet activity on any click. No result is set here, so the caller gets whatever
 * result was set before.
 */
package com.talsaro.riding.main;

import android.view.View;

class WalletBackClickListener
    implements android.view.View.OnClickListener
{

    final WalletActivity activity;

    WalletBackClickListener(WalletActivity walletActivity)
    {
        super();
        activity = walletActivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
