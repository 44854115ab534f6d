/*
 * Callback contract for an account sync: outcome, failure code, title and cancel.
 */
package com.talsaro.riding.controller;

public interface SyncListener
{
    void onSuccess();

    void onFailure(int i);

    String getTitle();

    void onCancel();
}
