/*
 * Adds nothing to ActivityBase; its onCreate only defers to the base class.
 */
package com.talsaro.riding.smartkey;

import android.os.Bundle;

import com.talsaro.common.uibase.ActivityBase;

public class SmartKeyBaseActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
