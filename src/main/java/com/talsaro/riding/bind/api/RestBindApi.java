/*
 * Hand-written implementation of BindApi built on one Spring RestTemplate, which the constructor
 * limits to Gson conversion and a single ResponseGuardInterceptor. Each method follows the same
 * path: it puts its arguments into a map keyed by placeholder name, joins baseUrl with the
 * endpoint's query template, POSTs with no body and returns the decoded body of the reply. The
 * template and the map keys must agree, because RestTemplate fills each {name} from the map and
 * URL-encodes the value.
 */
package com.talsaro.riding.bind.api;

import android.content.Context;

import com.talsaro.riding.bind.domain.BindInfoPackage;
import com.talsaro.riding.bind.domain.BindResultPackage;
import com.talsaro.riding.bind.domain.UserBindInfo;
import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.register.domain.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RestBindApi implements BindApi
{
	/**
	 * Must end in a slash, because every method appends the endpoint name directly to it.
	 */
	private String baseUrl = "http://u-api.sports.example/bind/";
	/**
	 * Shared by all calls on this instance and configured once in the constructor.
	 */
	private RestTemplate restTemplate = new RestTemplate();
	
	public RestBindApi(Context context)
	{

		// Removing the default converters leaves Gson as the only one, so every reply is read as
		// JSON into the requested class.
		restTemplate.getMessageConverters().clear();
		restTemplate.getMessageConverters().add(
				new GsonHttpMessageConverter());
		// The interceptor list is replaced with a new one that holds only
		// ResponseGuardInterceptor, so that interceptor sees each request and reply.
		restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		restTemplate.getInterceptors().add(new ResponseGuardInterceptor());

	}
	@Override
	public BaseResult bindQq(int user_id, String qq_openid, String access_token)
	{
		// Keys are the placeholder names in the URI template, not the parameter names. With
		// user_id 7 and qq_openid "abc", the request goes to
		// .../bind/new_bind?user_id=7&qq_openid=abc&access_token=...
		Map<String,Object> vars = new HashMap<String,Object>();
		vars.put("qq_openid", qq_openid);
		vars.put("user_id", user_id);
		vars.put("access_token", access_token);
		// A null entity sends the POST with no body and no extra headers, so all data travels in
		// the query string.
		HttpEntity<Object> requestEntity = null;
		ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(new StringBuffer().append(baseUrl).append("new_bind?user_id={user_id}&").append("qq_openid={qq_openid}&").append("access_token={access_token}").toString(),
				HttpMethod.POST, requestEntity, BaseResult.class,vars);
		// Nothing here catches errors, so anything thrown by exchange or the interceptor reaches
		// the caller.
		return responseEntity.getBody();
	}
	@Override
	public BaseResult bindUban(int user_id, String uban_name)
	{
		Map<String,Object> vars = new HashMap<String,Object>();
		vars.put("user_id", user_id);
		vars.put("uban_name", uban_name);
		HttpEntity<Object> requestEntity = null;
		ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(new StringBuffer().append(baseUrl).append("new_bind?user_id={user_id}&").append("uban_name={uban_name}").toString(),
				HttpMethod.POST, requestEntity, BaseResult.class,vars);
		return responseEntity.getBody();
	}
	@Override
	public BaseResult bindWeixin(int user_id, String weixin_openid,
			String access_token)
	{
		Map<String,Object> vars = new HashMap<String,Object>();
		vars.put("user_id", user_id);
		vars.put("weixin_openid", weixin_openid);
		vars.put("access_token", access_token);
		HttpEntity<Object> requestEntity = null;
		ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(new StringBuffer().append(baseUrl).append("new_bind?user_id={user_id}&").append("weixin_openid={weixin_openid}&").append("access_token={access_token}").toString(),
				HttpMethod.POST, requestEntity, BaseResult.class,vars);
		return responseEntity.getBody();
	}
	@Override
	public BindResultPackage checkBind(int user_id_a, int user_id_b)
	{
		Map<String,Object> vars = new HashMap<String,Object>();
		vars.put("user_id_a", user_id_a);
		vars.put("user_id_b", user_id_b);
		HttpEntity<Object> requestEntity = null;
		// Both ids are sent as query values, and the reply is decoded as BindResultPackage, the
		// same type that unionBind returns.
		ResponseEntity<BindResultPackage> responseEntity = restTemplate.exchange(new StringBuffer().append(baseUrl).append("check_bind?user_id_a={user_id_a}&").append("user_id_b={user_id_b}").toString(),
				HttpMethod.POST, requestEntity, BindResultPackage.class,vars);
		return responseEntity.getBody();
	}
	@Override
	public BindResultPackage unionBind(int master_user_id, int slave_user_id)
	{
		Map<String,Object> vars = new HashMap<String,Object>();
		// The Java parameters are named master_user_id and slave_user_id, but the map must use the
		// template's user_id_master and user_id_slave. The order of the puts does not matter,
		// because lookup is by name.
		vars.put("user_id_slave", slave_user_id);
		vars.put("user_id_master", master_user_id);
		HttpEntity<Object> requestEntity = null;
		ResponseEntity<BindResultPackage> responseEntity = restTemplate.exchange(new StringBuffer().append(baseUrl).append("union_bind?user_id_master={user_id_master}&").append("user_id_slave={user_id_slave}").toString(),
				HttpMethod.POST, requestEntity, BindResultPackage.class,vars);
		return responseEntity.getBody();
	}
	@Override
	public BaseResult bindPhone(int user_id, String phone_num)
	{
		Map<String,Object> vars = new HashMap<String,Object>();
		vars.put("user_id", user_id);
		vars.put("phone_num", phone_num);
		HttpEntity<Object> requestEntity = null;
		ResponseEntity<BaseResult> responseEntity = restTemplate.exchange(new StringBuffer().append(baseUrl).append("new_bind?user_id={user_id}&").append("phone_num={phone_num}").toString(),
				HttpMethod.POST, requestEntity, BaseResult.class,vars);
		return responseEntity.getBody();
	}
	@Override
	public BindInfoPackage getBindInfo(int user_id)
	{
		Map<String,Object> vars = new HashMap<String,Object>();
		vars.put("user_id", user_id);
		HttpEntity<Object> requestEntity = null;
		ResponseEntity<BindInfoPackage> responseEntity = restTemplate.exchange(new StringBuffer().append(baseUrl).append("get_bind?user_id={user_id}").toString(),
				HttpMethod.POST, requestEntity, BindInfoPackage.class,vars);
		return responseEntity.getBody();
	}
	@Override
	public UserBindInfo getUserBindInfo(int user_id)
	{
		Map<String,Object> vars = new HashMap<String,Object>();
		vars.put("user_id", user_id);
		HttpEntity<Object> requestEntity = null;
		ResponseEntity<UserBindInfo> responseEntity = restTemplate.exchange(new StringBuffer().append(baseUrl).append("get_user_bind_info?user_id={user_id}").toString(),
				HttpMethod.POST, requestEntity, UserBindInfo.class,vars);
		return responseEntity.getBody();
	}

}
