// Stand-in for the Android support library's FragmentActivity (android.support.v4.app): an Activity whose support FragmentManager wraps its own.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(this, getFragmentManager());
        }
        return supportFragmentManager;
    }

    public void supportFinishAfterTransition() {
        finishAfterTransition();
    }
}
