/*
 * Implements MallApi directly on a RestTemplate built in the constructor, with Gson as its only
 * converter, ResponseGuardInterceptor as its only interceptor and TimeoutRequestFactory creating
 * the requests. getProduct fills the query template from a map keyed by placeholder name, POSTs it
 * and returns the decoded body.
 */
package com.talsaro.riding.person.api;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.common.network.TimeoutRequestFactory;
import com.talsaro.riding.person.domain.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class MallApiClient implements MallApi {

    private String baseUrl = "http://api.service.example/mall/";
    private RestTemplate restTemplate;

    public MallApiClient(Context context) {
        restTemplate = new RestTemplate();
        // Without this clear, the converters that new RestTemplate() registers would stay ahead of
        // Gson and be tried first when a response is read.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
        restTemplate.setRequestFactory(new TimeoutRequestFactory());
    }

    @Override
    public ProductInfo getProduct(int userId, String getIcon) {
        // The keys are user_id and get_icon, matching the placeholders, not the Java parameter
        // names; if a placeholder has no key, expansion throws before any request is sent.
        HashMap<String, Object> uriVariables = new HashMap<>();
        uriVariables.put("user_id", userId);
        uriVariables.put("get_icon", getIcon);
        ResponseEntity<ProductInfo> responseEntity = restTemplate.exchange(
                baseUrl.concat("get_product?user_id={user_id}&get_icon={get_icon}"), HttpMethod.POST, null, ProductInfo.class, uriVariables);
        // A null request entity means the POST has no body, and getBody returns null when the
        // reply has none.
        return responseEntity.getBody();
    }
}
