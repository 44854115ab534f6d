// Stand-in for the Android multidex library's MultiDex (android.support.multidex): on the JVM there are no secondary dex files to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
