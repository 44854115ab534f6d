// Stand-in for the Android appcompat library's AppCompatActivity (android.support.v7.app): a FragmentActivity with a Toolbar for its bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    /** Makes the toolbar the activity's bar: it shows the activity's title unless it was given one of its own. */
    public void setSupportActionBar(Toolbar toolbar) {
        if (toolbar != null && toolbar.getTitle() == null) {
            toolbar.setTitle(getTitle());
        }
    }
}
