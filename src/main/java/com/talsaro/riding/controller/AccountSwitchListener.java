/*
 * Sync listener base whose failure callback switches BindManager to the merged user id when it
 * differs from the current one, and otherwise only refetches bind info.
 */
package com.talsaro.riding.controller;

public abstract class AccountSwitchListener implements SyncListener {
    @Override
    public void onFailure(int mergedUserId) {
        if (BindManager.getInstance().getUserId() != mergedUserId) {
            BindManager.getInstance().switchUser(mergedUserId);
        } else {
            BindManager.getInstance().fetchBindInfo();
        }
    }
}
