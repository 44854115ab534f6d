/*
 * Hand-written RestTemplate client for NotifyApi. The constructor sets Gson as the only converter
 * and installs ResponseGuardInterceptor once, and both methods share that template. Each method
 * fills a map whose keys are the placeholder names, expands the template appended to baseUrl,
 * POSTs with no body, and casts the decoded reply.
 */
package com.talsaro.riding.main.api;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.main.domain.NotifyResult;
import com.talsaro.riding.register.domain.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class NotifyApiImpl implements NotifyApi {

    private RestTemplate restTemplate;
    private String baseUrl = "http://rest.cyclehub.example/notify/";

    public NotifyApiImpl(Context context)
    {
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());

        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
    }

    @Override
    public BaseResult reportUserNotify(int user_id, int notify_id, int resp) {
        // The puts follow a different order from the query string, which is harmless because
        // expansion looks each placeholder up by name.
        HashMap _variables = new HashMap();
        _variables.put("user_id", user_id);
        _variables.put("resp", resp);
        _variables.put("notify_id", notify_id);
        // With user_id 7, notify_id 3 and resp 1, the request goes to
        // report_user_notify?user_id=7&notify_id=3&resp=1.
        ResponseEntity _responseEntity = restTemplate.exchange(baseUrl.concat("report_user_notify?user_id={user_id}&notify_id={notify_id}&resp={resp}"), HttpMethod.POST, (HttpEntity<?>) null, BaseResult.class, _variables);
        BaseResult _result = ((BaseResult) _responseEntity.getBody());
        return _result;
    }

    @Override
    public NotifyResult getUserNotify(int user_id, String ver) {
        HashMap _variables = new HashMap();
        // ver is a string and goes in unchanged apart from URI encoding. The fixed source and
        // notify_type parts need no entries.
        _variables.put("ver", ver);
        _variables.put("user_id", user_id);
        ResponseEntity _responseEntity = restTemplate.exchange(baseUrl.concat("get_user_notify?user_id={user_id}&ver={ver}&source=android_app&notify_type=all"), HttpMethod.POST, (HttpEntity<?>) null, NotifyResult.class, _variables);
        // The cast matches the class given to exchange, so it cannot fail on a non-null body.
        NotifyResult _result = ((NotifyResult) _responseEntity.getBody());
        return _result;
    }

}
