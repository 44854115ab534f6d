/*
 * Implements SportStatApi with a RestTemplate built once in the constructor, with Gson as the only
 * converter and ResponseGuardInterceptor as the only interceptor. Its single method posts user_id
 * and kind_id in the query string and returns the body Gson read.
 */
package com.talsaro.riding.run.outer.rest;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.person.domain.SportStatResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class SportStatApiClient implements SportStatApi {
    private RestTemplate restTemplate;
    private String baseUrl;

    public SportStatApiClient(Context context) {
        // Kept equal to SportStatApi's rootUrl; the path is appended right after the trailing
        // slash.
        baseUrl = "http://api.example/app/";
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
    }

    @Override
    public SportStatResult getUserSportStat(int user_id, int kind_id) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // Keys match the template's placeholder names exactly; a missing key makes expansion throw
        // before anything is sent.
        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("kind_id", Integer.valueOf(kind_id));
        // The POST carries no body. getBody() is null if the reply is empty, and error statuses
        // throw from exchange instead of returning.
        return restTemplate.exchange((baseUrl + "get_user_sport_stat?user_id={user_id}&kind_id={kind_id}"), HttpMethod.POST, null, SportStatResult.class, urlVariables).getBody();
    }
}
