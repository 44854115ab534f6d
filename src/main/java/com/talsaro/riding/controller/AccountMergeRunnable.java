/*
 * Runnable that closes the owning presenter's progress dialog, if one is showing, and then opens
 * the account-merge screen with the presenter's context, the presenter itself, the open id and the
 * result code.
 */
package com.talsaro.riding.controller;

import com.talsaro.riding.person.ActivityAccountMerge;

class AccountMergeRunnable implements Runnable {
    final BindPresenter owner;
    final String openId;
    final int resultCode;

    AccountMergeRunnable(BindPresenter owner, String openId, int resultCode) {
        this.owner = owner;
        this.openId = openId;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if ( owner.progressDialog != null ) {
            owner.progressDialog.dismiss();
        }

        ActivityAccountMerge.start(
                owner.context, owner,
                openId, resultCode);
    }
}
