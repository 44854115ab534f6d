/*
 * On click, finishes the wallet activity with result code 10086, returning as the result data the
 * same intent that launched the activity.
 */
package com.talsaro.riding.main;

import android.content.Intent;
import android.view.View;

class WalletConfirmClickListener
    implements android.view.View.OnClickListener
{

    final WalletActivity activity;

    WalletConfirmClickListener(WalletActivity walletActivity)
    {
        super();
        activity = walletActivity;
    }

    public void onClick(View view)
    {
        Intent intent = activity.getIntent();
        activity.setResult(10086, intent);
        activity.finish();
    }
}
