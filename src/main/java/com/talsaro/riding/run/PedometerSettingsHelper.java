/*
 * Gives typed access to one private SharedPreferences file holding the pedometer values. The
 * constructor picks the file once from the context's class, each field accessor reads its key with
 * the same default as PedometerSettings, and edit() returns an editor whose per-key fields write
 * to that same file.
 */
package com.talsaro.riding.run;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.FloatPrefEditorField;
import org.androidannotations.api.sharedpreferences.FloatPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class PedometerSettingsHelper extends SharedPreferencesHelper {
	public PedometerSettingsHelper(Context context) {
		// The file name depends on the runtime class of the context, so helpers built from
		// different Context subclasses read and write different preference files.
		super(context.getSharedPreferences(settingsName(context) + "_StepPodemeterSettings", Context.MODE_PRIVATE));
	}

	public PedometerSettingsEditor edit() {
		return new PedometerSettingsEditor(getSharedPreferences());
	}

	/**
	 * Strips the package prefix and its dot from the context's class name. With package a.b, class
	 * a.b.ui.Main gives ui.Main; class a.bc.Main starts with a.b but the next character is c
	 * rather than a dot, so the full name is kept; a class outside the package is returned
	 * unchanged.
	 */
	private static String settingsName(Context context) {
		String packageName = context.getPackageName();
		String className = context.getClass().getName();
		int packageNameLength = packageName.length();
		if (!className.startsWith(packageName)) {
			return className;
		}
		if (className.length() <= packageNameLength || className.charAt(packageNameLength) != '.') {
			return className;
		}
		return className.substring(packageNameLength + 1);
	}

	public FloatPrefField limitField() {
		return floatField("limit", 10);
	}

	public BooleanPrefField isTestDetected() {
		return booleanField("isTestDetected", false);
	}

	public FloatPrefField perStepMeterField() {
		return floatField("perStepMeter", 0.6f);
	}

	/**
	 * Editor over the same SharedPreferences; each method returns a field bound to one key, typed
	 * so writes can be chained back on this editor.
	 */
	public static final class PedometerSettingsEditor extends EditorHelper<PedometerSettingsEditor> {
		PedometerSettingsEditor(SharedPreferences sharedPreferences) {
			super(sharedPreferences);
		}

		public FloatPrefEditorField<PedometerSettingsEditor> limit() {
			return floatField("limit");
		}

		public BooleanPrefEditorField<PedometerSettingsEditor> isTestDetected() {
			return booleanField("isTestDetected");
		}

		public FloatPrefEditorField<PedometerSettingsEditor> perStepMeter() {
			return floatField("perStepMeter");
		}
	}
}
