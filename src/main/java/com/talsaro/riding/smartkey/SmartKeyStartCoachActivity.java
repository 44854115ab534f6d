/*
 * Relays a launch to the web detail screen, then closes itself. The screen is given a fixed
 * coach-list page address in the open_url extra.
 */
package com.talsaro.riding.smartkey;

import android.content.Intent;
import android.os.Bundle;

import com.talsaro.riding.activity.list.WebActivityDetail_;

public class SmartKeyStartCoachActivity extends SmartKeyBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent();
        intent.setClass(this, WebActivityDetail_.class);
        intent.putExtra("open_url", "http://app.example/coach/coachList?webText=true&is_refresh=true&showTitle=true");
        startActivity(intent);
        // Finishing at once means Back from the web page skips this activity.
        finish();
    }
}
