/*
 * Reminder delivery choices; LongSitActivity maps its lock button to Popup.
 */
package com.talsaro.riding.run.deamon;

public enum  RemindType {
    None,
    Popup,
    Notify
}
