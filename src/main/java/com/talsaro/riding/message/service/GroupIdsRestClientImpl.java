/*
 * Implements GroupIdsRestClient by hand on a Spring RestTemplate set up to match the interface
 * annotation, with Gson as the only converter and ResponseGuardInterceptor as the only
 * interceptor.
 */
package com.talsaro.riding.message.service;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.message.domain.HxGroupList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * 获取群组ID
 *
 */
public final class GroupIdsRestClientImpl implements GroupIdsRestClient {

	private String baseUrl = "http://users.example/huanxing/";
	private RestTemplate restTemplate = new RestTemplate();

	public GroupIdsRestClientImpl(Context context){
		// Clearing first drops RestTemplate's default converters, so Gson alone decodes responses.
		restTemplate.getMessageConverters().clear();
		restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
		// A fresh list is installed before adding the guard, so it ends up as the only
		// interceptor.
		restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
	}
	
	@Override
	public HxGroupList getGroupIds(int userId) {
		Map<String, Object> urlVariables = new HashMap<String, Object>();
		urlVariables.put("userId", userId);
		
		// The {userId} placeholder is filled from urlVariables, so userId 42 gives
		// get_group_ids?user_id=42; the POST carries no body and the decoded response body is
		// returned.
		return restTemplate.exchange(baseUrl.concat("get_group_ids?user_id={userId}"), HttpMethod.POST,
			null, HxGroupList.class, urlVariables).getBody();		
	}

}
