/*
 * Declares a single POST call that asks the dynamic service for a user's feed notification count,
 * decoded by Gson into FeedNumObject.
 */
package com.talsaro.riding.main.api;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.main.domain.FeedNumObject;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://rest.cyclehub.example/dynamic/", converters = {GsonHttpMessageConverter.class}, interceptors = {ResponseGuardInterceptor.class})
public interface DynamicApi {

    // notify_type is fixed to num in the template; only user_id is filled in.
    @Post("get_feed_notify?user_id={user_id}&notify_type=num")
    FeedNumObject getFeedNotify(int user_id);

}
