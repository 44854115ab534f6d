/*
 * Hand-written RestTemplate client for DynamicApi. It uses one template configured in the
 * constructor with Gson as the only converter and ResponseGuardInterceptor on every exchange.
 * getFeedNotify expands user_id into the path, POSTs with no body, and casts the decoded reply.
 */
package com.talsaro.riding.main.api;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.main.domain.FeedNumObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class DynamicApiImpl implements DynamicApi {

    private RestTemplate restTemplate;
    private String baseUrl = "http://rest.cyclehub.example/dynamic/";

    public DynamicApiImpl(Context context)
    {
        restTemplate = new RestTemplate();
        // Removing the defaults first makes Gson the only converter used to read replies.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());

        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
    }

    @Override
    public FeedNumObject getFeedNotify(int user_id) {
        HashMap _variables = new HashMap();
        _variables.put("user_id", user_id);
        // The fixed notify_type=num is part of the template, so only user_id needs a map entry. A
        // null entity sends no request body.
        ResponseEntity _responseEntity = restTemplate.exchange(baseUrl.concat("get_feed_notify?user_id={user_id}&notify_type=num"), HttpMethod.POST, (HttpEntity<?>) null, FeedNumObject.class, _variables);
        FeedNumObject _result = ((FeedNumObject) _responseEntity.getBody());
        return _result;
    }

}
