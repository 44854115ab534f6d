/*
 * Hosts the run home tab view as this activity's whole content and forwards back presses and image
 * picks to it.
 */
package com.talsaro.riding.main;

import android.content.Intent;
import android.os.Bundle;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.run.RunTabView;
import com.talsaro.riding.run.RunTabViewInflated;

public class TabIndexActivity extends ActivityBase {

    private RunTabView runHomeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runHomeView = RunTabViewInflated.build(this);
        runHomeView.setHintNum(AppConfig.getInstance().getWalletCashMoney());
        // A pending prompt stored in AppConfig is shown with its head image and welcome message;
        // -1 means there is none.
        if (AppConfig.pendingPromptType != -1) {
            runHomeView.showPromptView(AppConfig.pendingPromptType);
            runHomeView.setImageHead(AppConfig.pendingImageHead);
            runHomeView.setWelcomeMsg(AppConfig.pendingWelcomeMsg);
            // Reset so a later onCreate does not show the same prompt again.
            AppConfig.pendingPromptType = -1;
        }
        setContentView(runHomeView);
    }
    //设置回退
    @Override
    public void onBackPressed() {
        //首页可处理回退时交给首页处理
        try {
            // When the home view is loaded it handles back and the activity stays. Any exception
            // falls through to the normal back behavior.
            if (runHomeView.isLoaded()) {
                runHomeView.onBackClick();
                return;
            }
        } catch (Exception e) {

        }
        //普通情况下执行正常回退逻辑
        super.onBackPressed();
    }

    //头像处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RunTabView.ALBUM_REQUEST_CODE) {
            if (resultCode == RESULT_OK && runHomeView != null) {
                runHomeView.handleImageResult(data);
            }
        } else if (requestCode == 1000) {
            if (resultCode == RESULT_OK && runHomeView != null) {
                Intent intent = new Intent();
                intent.putExtra("Action", "camera");
                runHomeView.handleImageResult(intent);
            }
        }
    }
}
