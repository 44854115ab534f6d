/*
 * Hand-written RestTemplate client for PartnerApkApi. The constructor configures Gson as the only
 * converter and adds ResponseGuardInterceptor. Each method maps arguments to placeholder names,
 * expands the template appended to baseUrl, and POSTs with no body. Only getPartnerApk reads and
 * decodes the reply.
 */
package com.talsaro.riding.main.api;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.main.domain.PartnerApkResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class PartnerApkApiImpl implements PartnerApkApi {

    private RestTemplate restTemplate;
    private String baseUrl = "http://rest.cyclehub.example/3app/";

    public PartnerApkApiImpl(Context context)
    {
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());

        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        // The interceptor is added to the fresh list set on the line above.
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
    }

    @Override
    public void reportPartnerApk(String user_id, String device_token, String ad_id, int op_type) {
        HashMap _variables = new HashMap();
        _variables.put("ad_id", ad_id);
        _variables.put("user_id", user_id);
        _variables.put("device_token", device_token);
        _variables.put("op_type", op_type);
        // A null response type means RestTemplate uses no converter for the reply, so the body is
        // ignored. The returned ResponseEntity is discarded, and errors surface only as
        // exceptions.
        restTemplate.exchange(baseUrl.concat("report_3app?user_id={user_id}&device_token={device_token}&ad_id={ad_id}&op_type={op_type}"), HttpMethod.POST, (HttpEntity<?>) null, (Class<Object>) null, _variables);
    }

    @Override
    public PartnerApkResult getPartnerApk(String user_id) {
        HashMap _variables = new HashMap();
        // The string user_id is URI-encoded during expansion.
        _variables.put("user_id", user_id);
        ResponseEntity _responseEntity = restTemplate.exchange(baseUrl.concat("get_3app?user_id={user_id}"), HttpMethod.POST, (HttpEntity<?>) null, PartnerApkResult.class, _variables);
        // The cast matches the PartnerApkResult class passed to exchange.
        PartnerApkResult _result = ((PartnerApkResult) _responseEntity.getBody());
        return _result;
    }

}
