/*
 * Implements ActivityApi by hand. Each call is a POST with an empty body, and every argument goes
 * into the query string through RestTemplate's URI template expansion. Each method fills a map
 * keyed by placeholder name and appends its template to the base URL. The response body is then
 * read as BaseResult. The constructor leaves Gson as the only converter and
 * ResponseGuardInterceptor as the only interceptor, so every response passes through both.
 */
package com.talsaro.riding.activity.list.rest;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.register.domain.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class ActivityRestClient implements ActivityApi
{
	  /**
	   * Each method appends a path directly to this value, so it must keep its trailing slash.
	   */
	  private String baseUrl = "http://api.app.example/sport/";
	  private RestTemplate restTemplate;

	  public ActivityRestClient(Context context)
	  {
	    this.restTemplate = new RestTemplate();

	    // Clearing first drops RestTemplate's default converters, so only Gson turns responses
	    // into objects.
	    this.restTemplate.getMessageConverters().clear();
	    this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
	    // A fresh list replaces any existing interceptors before the guard is added, leaving it as
	    // the single interceptor.
	    this.restTemplate.setInterceptors(new ArrayList());
	    this.restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
	  }

	  @Override
	  public BaseResult sendGroupMessage(int activityId, int fromUserId,
			  String content) {
		 // Keys must equal the names inside the braces. A placeholder with no matching key makes
		 // expansion fail with IllegalArgumentException before any request is sent.
		 Map vars = new HashMap();
         vars.put("activity_id", Integer.valueOf(activityId));
         vars.put("content", content);
         vars.put("from_user_id", Integer.valueOf(fromUserId));
         StringBuilder url = new StringBuilder(this.baseUrl);
         url.append("send_group_message?activity_id={activity_id}&from_user_id={from_user_id}&content={content}");

         // A null request entity gives an empty POST body. The variables map fills the
         // placeholders, and the body can be null if the server returns nothing.
         ResponseEntity responseEntity = this.restTemplate.exchange(url.toString(), HttpMethod.POST, null, BaseResult.class, vars);

         return ((BaseResult)responseEntity.getBody()); 
	  }

	  @Override
	  public BaseResult modifyUserActivityStatus(int activityId,
			  String userIds, int status) {
		        Map vars = new HashMap();
		        vars.put("user_ids", userIds);
		        vars.put("activity_id", Integer.valueOf(activityId));
		        vars.put("status", Integer.valueOf(status));
		        StringBuilder url = new StringBuilder(this.baseUrl);
		        url.append("modify_user_activity_status?activity_id={activity_id}&user_ids={user_ids}&status={status}");

		        ResponseEntity responseEntity = this.restTemplate.exchange(url.toString(), HttpMethod.POST, null, BaseResult.class, vars);

		        return ((BaseResult)responseEntity.getBody());
	  }

	@Override
	public BaseResult modifyActivityStatus(int activityId, int status) {
		 Map vars = new HashMap();
         vars.put("activity_id", Integer.valueOf(activityId));
         vars.put("status", Integer.valueOf(status));
         StringBuilder url = new StringBuilder(this.baseUrl);
         // Same path as modifyActivity, but only activity_id and status are sent.
         url.append("modify_activity?activity_id={activity_id}&status={status}");

         ResponseEntity responseEntity = this.restTemplate.exchange(url.toString(), HttpMethod.POST, null, BaseResult.class, vars);

         return ((BaseResult)responseEntity.getBody());
	}

	@Override
	public BaseResult modifyActivity(int userId, int activityId, int kindId,
			String intro, long remindTime, float avgCost, double longitude,
			double latitude, long beginTime, long endTime, String source,
			String memberUserIds, String cityId, String areaId,
			String address, long deadlineTime, String name, String siteName,
			String provinceId, String photoIds) {
         // Keys follow the placeholder names, not the query parameter names. For example,
         // activity_id={activityId} reads the key "activityId", while kind_id={kind_id} reads
         // "kind_id". Renaming either side without the other breaks expansion.
         Map vars = new HashMap();
         vars.put("area", areaId);
         vars.put("kind_id", Integer.valueOf(kindId));
         vars.put("deadlineTime", Long.valueOf(deadlineTime));
         vars.put("address", address);
         vars.put("memberUserIds", memberUserIds);
         vars.put("city", cityId);
         // Numeric values are expanded with their toString form, so a latitude of 31.25 is sent as
         // "31.25" and an avgCost of 12.5f as "12.5".
         vars.put("latitude", Double.valueOf(latitude));
         vars.put("siteName", siteName);
         vars.put("source", source);
         vars.put("photoIds", photoIds);
         vars.put("activityId", Integer.valueOf(activityId));
         vars.put("remindTime", Long.valueOf(remindTime));
         vars.put("province", provinceId);
         vars.put("user_id", Integer.valueOf(userId));
         vars.put("intro", intro);
         vars.put("name", name);
         vars.put("beginTime", Long.valueOf(beginTime));
         vars.put("endTime", Long.valueOf(endTime));
         vars.put("avgCost", Float.valueOf(avgCost));
         vars.put("longitude", Double.valueOf(longitude));
         StringBuilder url = new StringBuilder(this.baseUrl);
         url.append("modify_activity?user_id={user_id}&activity_id={activityId}&kind_id={kind_id}&intro={intro}&remind_time={remindTime}&avg_cost={avgCost}&longitude={longitude}&latitude={latitude}&begin_time={beginTime}&end_time={endTime}&source={source}&member_user_ids={memberUserIds}&city={city}&area={area}&address={address}&deadline_time={deadlineTime}&name={name}&siteName={siteName}&province={province}&photo_ids={photoIds}");

         ResponseEntity responseEntity = this.restTemplate.exchange(url.toString(), HttpMethod.POST, null, BaseResult.class, vars);

         return ((BaseResult)responseEntity.getBody());
	}
}
