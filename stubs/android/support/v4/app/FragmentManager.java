// Stand-in for the Android support library's FragmentManager (android.support.v4.app): wraps the activity's framework FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentManager {
    final Activity host;
    final android.app.FragmentManager manager;

    FragmentManager(Activity host, android.app.FragmentManager manager) {
        this.host = host;
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
