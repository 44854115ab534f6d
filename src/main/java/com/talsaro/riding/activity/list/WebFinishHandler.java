/*
 * Closes the web activity when its page view reports finish. If the page was opened from outside
 * the app, it first starts WelcomeActivity_.
 */
package com.talsaro.riding.activity.list;

import android.content.Intent;

import com.talsaro.riding.main.WelcomeActivity_;
import com.talsaro.riding.main.GroupRunTabView;

class WebFinishHandler implements GroupRunTabView.OnFinishListener {
    final WebActivityDetail_ activity ;

    WebFinishHandler(WebActivityDetail_ activity){
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (activity.fromExternal) {
            Intent intent = new Intent(this.activity , WelcomeActivity_.class);
            this.activity .startActivity(intent);
        }
        this.activity .finish();
    }

}
