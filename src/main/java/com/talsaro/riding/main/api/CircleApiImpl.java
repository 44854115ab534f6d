/*
 * Calls the circle service by hand through Spring's RestTemplate, one method per CircleApi call.
 * The constructor sets up the template once, and every method reuses it. Each method puts its
 * arguments into a map keyed by placeholder name and expands the path template appended to
 * baseUrl. It then POSTs with no body and casts the Gson-decoded reply to the method's result
 * type.
 */
package com.talsaro.riding.main.api;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.main.domain.CircleResult;
import com.talsaro.riding.person.domain.UserCircleList;
import com.talsaro.riding.register.domain.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class CircleApiImpl implements CircleApi
{
    private RestTemplate restTemplate;
    private String baseUrl = "http://rest.cyclehub.example/circle/";

    public CircleApiImpl(Context context)
    {
        restTemplate = new RestTemplate();
        // Clearing the default converters first leaves Gson as the only one, so every reply body
        // is decoded as JSON by Gson.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());

        // A fresh mutable list is installed so the add on the next line has a list it can change.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
    }

    @Override
    public CircleResult getTopicInfo(String topic_ids, String oper_type) {
        // Map keys must match the placeholder names exactly. A key missing from the map makes the
        // URL expansion throw before any request is sent.
        HashMap _variables = new HashMap();
        _variables.put("topic_ids", topic_ids);
        _variables.put("oper_type", oper_type);
        // A null entity means no request body or extra headers; all data travels in the query
        // string. getBody() can be null when the reply has no content.
        ResponseEntity _responseEntity = restTemplate.exchange(baseUrl.concat("get_topic_info?topic_ids={topic_ids}&oper_type={oper_type}"), HttpMethod.POST, (HttpEntity<?>) null, CircleResult.class, _variables);
        CircleResult _result = ((CircleResult) _responseEntity.getBody());
        return _result;
    }

    @Override
    public BaseResult updateCircleGroupRun(int circle_id, int user_id, int group_run_id, int status) {
        HashMap _variables = new HashMap();
        // Int values are boxed and written in decimal, so circle_id 42 expands to circle_id=42.
        _variables.put("circle_id", circle_id);
        _variables.put("user_id", user_id);
        _variables.put("group_run_id", group_run_id);
        _variables.put("status", status);
        ResponseEntity _responseEntity = restTemplate.exchange(baseUrl.concat("update_circle_group_run?circle_id={circle_id}&user_id={user_id}&group_run_id={group_run_id}&status={status}"), HttpMethod.POST, (HttpEntity<?>) null, BaseResult.class, _variables);
        BaseResult _result = ((BaseResult) _responseEntity.getBody());
        return _result;
    }

    @Override
    public UserCircleList getCircleInfo(String oper_type, int user_id) {
        HashMap _variables = new HashMap();
        _variables.put("oper_type", oper_type);
        _variables.put("user_id", user_id);
        // The user_id int is expanded the same way as oper_type, by name, so the order of the puts
        // above does not matter.
        ResponseEntity _responseEntity = restTemplate.exchange(baseUrl.concat("get_circle_info?oper_type={oper_type}&user_id={user_id}"), HttpMethod.POST, (HttpEntity<?>) null, UserCircleList.class, _variables);
        UserCircleList _result = ((UserCircleList) _responseEntity.getBody());
        return _result;
    }

}
