/*
 * Gives typed access to the user preference file declared by UserPrefs. The constructor opens a
 * private SharedPreferences file, each field accessor reads one key with a default, and edit
 * returns an Editor whose accessors write the same keys. Keys are string literals repeated in both
 * halves, so a key changed in one place only would read and write different entries.
 */
package com.talsaro.riding.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class UserPrefsHelper extends SharedPreferencesHelper {

  public UserPrefsHelper(Context context) {
    // Mode 0 is private. The file name comes from the Context's class, so different Context
    // subclasses open different files.
    super(context.getSharedPreferences(getPrefsName(context) + "_UserPrefs", 0));
  }

  public UserPrefsHelper.Editor edit() {
    return new UserPrefsHelper.Editor(getSharedPreferences());
  }

  /**
   * Strips the package prefix only when a dot follows it: package "com.a" with class
   * "com.a.ui.Main" gives "ui.Main", but class "com.ab.X" keeps its full name.
   */
  private static String getPrefsName(Context context) {
    String packageName = context.getPackageName();
    String className = context.getClass().getName();

    int packageLen = packageName.length();
    return (className.startsWith(packageName) && className.length() > packageLen
        && className.charAt(packageLen) == '.') ? className.substring(packageLen + 1) : className;
  }

  /**
   * Unset keys read as false, 0 or the empty string, matching the defaults given here.
   */
  public BooleanPrefField loginField() {
    return booleanField("isLogin", false);
  }

  public IntPrefField userIdField() {
    return intField("userId", 0);
  }

  public StringPrefField nickField() {
    return stringField("nick", "");
  }

  public IntPrefField sexField() {
    return intField("sex", 0);
  }

  public StringPrefField phoneField() {
    return stringField("phone", "");
  }

  /**
   * Each accessor returns a field bound to this Editor, so setters chain and the changes are
   * written through the EditorHelper.
   */
  public static final class Editor extends EditorHelper<UserPrefsHelper.Editor> {

    Editor(SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    public BooleanPrefEditorField<UserPrefsHelper.Editor> loginField() {
      return booleanField("isLogin");
    }

    public IntPrefEditorField<UserPrefsHelper.Editor> userIdField() {
      return intField("userId");
    }

    public StringPrefEditorField<UserPrefsHelper.Editor> nickField() {
      return stringField("nick");
    }

    public IntPrefEditorField<UserPrefsHelper.Editor> sexField() {
      return intField("sex");
    }

    public StringPrefEditorField<UserPrefsHelper.Editor> phoneField() {
      return stringField("phone");
    }
  }
}
