/*
 * Namespace for a callback interface that reports only success or failure.
 */
package com.talsaro.riding.controller;

public class SyncCallbacks
{
    public interface SyncCallback
    {
        public void onSuccess();
        public void onFailure();
    }
}
