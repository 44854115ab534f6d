/*
 * Implements ShareStatusApi with a RestTemplate configured like the other clients. Gson is its
 * only converter, ResponseGuardInterceptor is its only interceptor, and the base URL is copied
 * from the @Rest root.
 */
package com.talsaro.riding.run.outer.rest;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.run.outer.domain.UserShareStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class ShareStatusApiClient implements ShareStatusApi {
    private RestTemplate restTemplate;
    private String baseUrl;
    
    public ShareStatusApiClient(Context context) {
        // Must match ShareStatusApi's rootUrl; the query path is appended directly after the
        // trailing slash.
        baseUrl = "http://api.example/wandoujia/";
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
    }

    @Override
    public UserShareStatus getUserShareStatus(int userId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // The map key is userId to match the {userId} placeholder, not the user_id query key;
        // keyed as user_id, the placeholder would stay unfilled and expansion would throw.
        urlVariables.put("userId", Integer.valueOf(userId));
        // Posts with no body. getBody() is null for an empty reply, and error statuses throw from
        // exchange.
        return restTemplate.exchange((baseUrl + "query?user_id={userId}"), HttpMethod.POST, null, UserShareStatus.class, urlVariables).getBody();
    }
    
}
