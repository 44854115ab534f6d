/*
 * Relays a launch to StartRunActivity_ with no extras, then finishes at once so only the target
 * screen stays on the back stack.
 */
package com.talsaro.riding.smartkey;

import android.content.Intent;
import android.os.Bundle;

import com.talsaro.riding.run.StartRunActivity_;

public class SmartKeyStartRunActivity extends SmartKeyBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent();
        intent.setClass(this, StartRunActivity_.class);
        startActivity(intent);
        finish();
    }
}
