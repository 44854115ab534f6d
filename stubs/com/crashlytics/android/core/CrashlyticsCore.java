// Stand-in for Crashlytics' core kit: crash keys are not sent anywhere.
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public void setLong(String key, long value) {
    }
}
