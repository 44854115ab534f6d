/*
 * Opens a challenge action. Its query parameters are parsed and offered to the local action
 * handler, which runs with the application context. If the handler does not take them, the raw
 * action opens in a web detail page.
 */
package com.talsaro.riding.ui.main.tabchallenge;

import android.content.Context;

import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.activity.list.WebActivityDetail_;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.ui.LocalActionHandler;

import java.util.Map;

public class ChallengeNavigator {

    public static void open(Context activity, String action) {
            //1.自动跳转监测
            Map<String, String> extras = RunUtils.parseQueryParams(action);
            boolean handled = LocalActionHandler.handleLocalAction(AppEnvironment.getContext(), extras);
            if (!handled) {
                WebActivityDetail_.start(activity, action);
            }

    }
}
