/*
 * Forwards a click on a reward row's button back to the adapter, which starts the wallet screen
 * for the row position captured when the row was bound.
 */
package com.talsaro.riding.main.adapter;

import android.view.View;

class RewardClickListener implements View.OnClickListener {

    final RewardHistoryAdapter adapter;
    final int position;

    RewardClickListener(RewardHistoryAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.startWalletForReward(position);
    }
}
