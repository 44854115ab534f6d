/*
 * Relays a launch to the running screen, then closes itself. On creation it opens RunningActivity_
 * with the current-type extra set to 3, then finishes.
 */
package com.talsaro.riding.smartkey;

import android.content.Intent;
import android.os.Bundle;

import com.talsaro.riding.run.outer.RunningActivity_;

public class SmartKeyStartBicycleActivity extends SmartKeyBaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent();
        intent.setClass(this, RunningActivity_.class);
        intent.putExtra(RunningActivity_.currentTypeKey, 3);
        startActivity(intent);
        // Finishing right after the launch keeps this relay off the back stack.
        finish();
    }
}
