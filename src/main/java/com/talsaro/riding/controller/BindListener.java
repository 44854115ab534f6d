/*
 * Callbacks a bind flow reports to: cancelled, failed with a reason string, or finished.
 */
package com.talsaro.riding.controller;

public interface BindListener {
    void onCancel();
    void onError(String reason);
    void onFinish();
}
