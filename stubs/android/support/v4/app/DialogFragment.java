// Stand-in for the Android support library's DialogFragment (android.support.v4.app): the framework's own DialogFragment does the work.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {
}
