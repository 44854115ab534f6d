// Stand-in for the Android design library's Snackbar (android.support.design.widget): a bare type, as the code only declares a field of it.
package android.support.design.widget;

public final class Snackbar {

    private Snackbar() {
    }
}
