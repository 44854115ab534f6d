/*
 * Declares two POST calls to the notify service. One fetches a user's notifications, and the other
 * reports a response to one notification. Both go through ResponseGuardInterceptor and are decoded
 * by Gson.
 */
package com.talsaro.riding.main.api;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.main.domain.NotifyResult;
import com.talsaro.riding.register.domain.BaseResult;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://rest.cyclehub.example/notify/", converters = {GsonHttpMessageConverter.class}, interceptors = {ResponseGuardInterceptor.class})
public interface NotifyApi {

    // source and notify_type are fixed in the path; only user_id and ver come from the caller.
    @Post("get_user_notify?user_id={user_id}&ver={ver}&source=android_app&notify_type=all")
    NotifyResult getUserNotify(int user_id, String ver);

    // resp is sent as a plain int, written in decimal.
    @Post("report_user_notify?user_id={user_id}&notify_id={notify_id}&resp={resp}")
    BaseResult reportUserNotify(int user_id, int notify_id, int resp);

}
