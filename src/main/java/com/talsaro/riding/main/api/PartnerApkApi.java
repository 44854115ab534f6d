/*
 * Declares two POST calls to the partner-app service. One fetches the list offered to a user, and
 * the other reports an action on one item. Both pass through ResponseGuardInterceptor.
 */
package com.talsaro.riding.main.api;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.main.domain.PartnerApkResult;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://rest.cyclehub.example/3app/", converters = {GsonHttpMessageConverter.class}, interceptors = {ResponseGuardInterceptor.class})
public interface PartnerApkApi {

    // user_id is a string here, unlike the int ids in the other services.
    @Post("get_3app?user_id={user_id}")
    PartnerApkResult getPartnerApk(String user_id);

    // Returns nothing, so any reply body is not decoded.
    @Post("report_3app?user_id={user_id}&device_token={device_token}&ad_id={ad_id}&op_type={op_type}")
    void reportPartnerApk(String user_id, String device_token, String ad_id, int op_type);

}
