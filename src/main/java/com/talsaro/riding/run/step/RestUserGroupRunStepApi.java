/*
 * Fetches a user's group-run step data from the sport service over HTTP. The constructor builds a
 * Spring RestTemplate with Gson as its only message converter and a ResponseGuardInterceptor on
 * every request. fetchUserGroupRunSteps fills the URL template from its three arguments, sends a
 * POST with no body and returns the JSON body parsed into UserGroupRunStepInfo.
 */
package com.talsaro.riding.run.step;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestUserGroupRunStepApi implements UserGroupRunStepApi {

	private RestTemplate restTemplate;
	private String rootUrl = "http://sport-api.example/sport/";

	public RestUserGroupRunStepApi(Context context) {
		super();
		restTemplate = new RestTemplate();
		// The default converters are cleared so Gson alone parses responses into the requested
		// type.
		this.restTemplate.getMessageConverters().clear();
		this.restTemplate.getMessageConverters().add(
				new GsonHttpMessageConverter());
		// A fresh interceptor list is set first, so the guard is the only interceptor on this
		// template.
		restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
	}

	@Override
	public UserGroupRunStepInfo fetchUserGroupRunSteps(String user_id, int begin_cnt, int end_cnt) {

		// The keys must match the {placeholders} in the URL template; RestTemplate expands them by
		// name, so insertion order does not matter.
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("begin_cnt", begin_cnt);
		vars.put("user_id", user_id);
		vars.put("end_cnt", end_cnt);

		// The parameters travel only in the query string; the request entity is null.
		UserGroupRunStepInfo userGroupRunStepInfo = restTemplate.exchange(
				rootUrl + "get_user_group_run_step?user_id={user_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}", HttpMethod.POST, null,
				UserGroupRunStepInfo.class, vars).getBody();
		return userGroupRunStepInfo;

	}

}
