package com.talsaro.riding.bracelet;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class BraceletPreferences extends SharedPreferencesHelper {
	public BraceletPreferences(Context context) {
		super(context.getSharedPreferences("BraceletPreferences", Context.MODE_PRIVATE));
	}
}
