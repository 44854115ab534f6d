/*
 * Sends the feed request through a RestTemplate that the constructor sets up before any call. Gson
 * is the only converter, ResponseGuardInterceptor sees each exchange, and TimeoutRequestFactory
 * opens the connections. getFeed fills the URL template from a map and returns the decoded body.
 */
package com.talsaro.riding.person.api;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.common.network.TimeoutRequestFactory;
import com.talsaro.riding.person.domain.DynamicInfoPackage;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class DynamicRestApiImpl implements DynamicRestApi{


    private RestTemplate restTemplate;
    /**
     * Shared root for every path in this class; concat appends the relative path right after the
     * trailing slash, so the slash must stay.
     */
    private String baseUrl = "https://u-api.sports.example/dynamic/";

    @Override
    public DynamicInfoPackage getFeed(int userId, String feedType, int feedNum) {
        // Keys must equal the {names} in the template, and a placeholder with no key makes
        // exchange throw; put order does not matter. For example 7, "a", 20 gives
        // get_feed?user_id=7&feed_type=a&feed_num=20.
        HashMap<String ,Object> values = new HashMap<String ,Object>(){
            {
                put("feed_num", feedNum);
                put("user_id", userId);
                put("feed_type", feedType);
            }
        };
        ResponseEntity<DynamicInfoPackage> re;
        re = restTemplate.exchange(baseUrl.concat("get_feed?user_id={user_id}&feed_type={feed_type}&feed_num={feed_num}"), HttpMethod.POST,
                null, DynamicInfoPackage.class, values);
        DynamicInfoPackage result = re.getBody();
        return result;

    }

    public DynamicRestApiImpl(Context context) {
        restTemplate = new RestTemplate();
        // Dropping the default converters leaves Gson as the only one, so every reply body is read
        // as JSON.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
        restTemplate.setRequestFactory(new TimeoutRequestFactory());
    }
}
