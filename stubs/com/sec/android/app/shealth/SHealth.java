// Stand-in for the phone's S Health app, which the app's S Health step counting connects to (RejoiceService's
// ActionReceiver hands it the settings' switch). It is there when its package is installed on the phone, and answers
// with the codes that the settings read (ShealthStatusReceiver): -5 not there, 0 the step permission not granted,
// -1 connected. Asking for the permission opens S Health's own screen, where the user grants it.
package com.sec.android.app.shealth;

import android.content.Context;
import android.content.pm.PackageManager;

public final class SHealth {

    public static final String PACKAGE = "com.sec.android.app.shealth";

    private static final int NOT_THERE = -5;
    private static final int NO_PERMISSION = 0;
    private static final int CONNECTED = -1;

    private static boolean permitted;

    private SHealth() {
    }

    public static int connect(Context context) {
        if (!installed(context)) {
            return NOT_THERE;
        }
        return permitted ? CONNECTED : NO_PERMISSION;
    }

    public static int requestPermission(Context context) {
        if (installed(context)) {
            permitted = true;
        }
        return connect(context);
    }

    private static boolean installed(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
