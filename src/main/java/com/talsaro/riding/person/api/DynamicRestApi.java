/*
 * Declares the feed endpoint as an AndroidAnnotations REST client: a POST whose arguments all
 * travel in the query string and whose JSON reply Gson turns into a DynamicInfoPackage, the same
 * request DynamicRestApiImpl builds by hand.
 */
package com.talsaro.riding.person.api;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.common.network.TimeoutRequestFactory;
import com.talsaro.riding.person.domain.DynamicInfoPackage;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "https://u-api.sports.example/dynamic/",converters = GsonHttpMessageConverter.class,
        interceptors = ResponseGuardInterceptor.class,
        requestFactory = TimeoutRequestFactory.class)
public interface DynamicRestApi {
    @Post("get_feed?user_id={user_id}&feed_type={feed_type}&feed_num={feed_num}")
    DynamicInfoPackage getFeed(int userId,String feedType,int feedNum);
}
