/*
 * Stores the three device-capability flags in a private SharedPreferences file and exposes typed
 * read fields plus a chainable editor. The constructor picks the file from the Context's class,
 * and edit() wraps that same SharedPreferences in an editor. The reader and the editor address
 * each flag by the same string key, so a value written through the editor is what the matching
 * getter later reads.
 */
package com.talsaro.riding.main.deviceability;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class DeviceAbilityPrefsHelper extends SharedPreferencesHelper {

    public DeviceAbilityPrefsHelper(Context context) {
        // The file name depends on the concrete Context class, so helpers built from different
        // Context subclasses read separate files.
        super(context.getSharedPreferences(getPrefixName(context) + "_DeviceAbilityPrefs", Context.MODE_PRIVATE));
    }

    public DeviceAbilityPrefsEditor edit() {
        return new DeviceAbilityPrefsEditor(getSharedPreferences());
    }

    /**
     * Example: package "a.b" with class "a.b.ui.Home" gives "ui.Home"; class "a.bc.X" passes
     * startsWith but has 'c' after the prefix, so the full name is kept.
     */
    private static String getPrefixName(Context context) {
        String prefixName = context.getPackageName();
        Class<?> currentClass = context.getClass();
        String className = currentClass.getName();
        int packageLen = prefixName.length();
        if (className.startsWith(prefixName) && className.length() > packageLen
                && className.charAt(packageLen) == '.') {
            prefixName = className.substring(packageLen + 1);
        } else {
            prefixName = className;
        }

        return prefixName;
    }

    /**
     * Reads fall back to false when the key was never stored.
     */
    public BooleanPrefField hasGyroscope() {
        return booleanField("hasGyroscope", false);
    }

    public BooleanPrefField hasAccelerometer() {
        return booleanField("hasAccelerometer", false);
    }

    public BooleanPrefField hasGps() {
        return booleanField("hasGps", false);
    }

    public static final class DeviceAbilityPrefsEditor extends
            EditorHelper<DeviceAbilityPrefsEditor> {

        DeviceAbilityPrefsEditor(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<DeviceAbilityPrefsEditor> hasGyroscope() {
            return booleanField("hasGyroscope");
        }

        public BooleanPrefEditorField<DeviceAbilityPrefsEditor> hasAccelerometer() {
            return booleanField("hasAccelerometer");
        }

        public BooleanPrefEditorField<DeviceAbilityPrefsEditor> hasGps() {
            return booleanField("hasGps");
        }
    }
}
