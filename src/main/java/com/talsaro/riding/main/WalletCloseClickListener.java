/*
 * Finishes the wallet activity on click, leaving the activity's result as it already was.
 */
package com.talsaro.riding.main;

import android.view.View;

class WalletCloseClickListener
    implements android.view.View.OnClickListener
{

    final WalletActivity activity;

    WalletCloseClickListener(WalletActivity walletActivity)
    {
        super();
        activity = walletActivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
