/*
 * Declares the AndroidAnnotations shared-preference keys for the signed-in user; isLogin defaults
 * to false.
 */
package com.talsaro.riding.common.prefs;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface UserPrefs {

    @DefaultBoolean(false)
    boolean isLogin();

    int userId();

    String nick();

    int sex();

    String phone();
}
