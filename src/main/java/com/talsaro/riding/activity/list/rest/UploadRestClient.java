/*
 * Implements UploadApi by hand. Each call posts an empty body and fills the query string by
 * expanding placeholders from a map. Both upload_finish variants hit the same path and differ only
 * in sending activity_id or source; they parse into UploadResult, while deletePhoto parses into
 * BaseResult. The constructor keeps only Gson and ResponseGuardInterceptor on the RestTemplate.
 */
package com.talsaro.riding.activity.list.rest;

import android.content.Context;

import com.talsaro.riding.activity.list.domain.UploadResult;
import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.register.domain.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class UploadRestClient implements UploadApi
{
	  private String baseUrl = "http://api.app.example/sport/";
	  private RestTemplate restTemplate;

	  public UploadRestClient(Context context)
	  {
	    this.restTemplate = new RestTemplate();

	    // Removing the default converters first means only Gson parses the responses.
	    this.restTemplate.getMessageConverters().clear();
	    this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
	    this.restTemplate.setInterceptors(new ArrayList());
	    this.restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
	  }

	@Override
	public UploadResult uploadFinish(int userId, String photoIds, String source) {

         // Key names mix styles to match the template. user_id={userId} needs the key "userId",
         // but photo_ids={photo_ids} needs "photo_ids".
         Map vars = new HashMap();
         vars.put("photo_ids", photoIds);
         vars.put("source", source);
         vars.put("userId", Integer.valueOf(userId));
         StringBuilder url = new StringBuilder(this.baseUrl);
         url.append("upload_finish?user_id={userId}&photo_ids={photo_ids}&source={source}");

         // A placeholder without a matching map key makes expansion throw IllegalArgumentException
         // before any request is sent.
         ResponseEntity responseEntity = this.restTemplate.exchange(url.toString(), HttpMethod.POST, null, UploadResult.class, vars);

         return ((UploadResult)responseEntity.getBody());
	}

	@Override
	public BaseResult deletePhoto(int userId, int photoId, int status) {
		 Map vars = new HashMap();
         vars.put("photo_id", Integer.valueOf(photoId));
         // Here every placeholder uses the same name as its query parameter, so the keys are all
         // snake_case.
         vars.put("user_id", Integer.valueOf(userId));
         vars.put("status", Integer.valueOf(status));
         StringBuilder url = new StringBuilder(this.baseUrl);
         url.append("delete_photo?user_id={user_id}&photo_id={photo_id}&status={status}");

         ResponseEntity responseEntity = this.restTemplate.exchange(url.toString(), HttpMethod.POST, null, BaseResult.class, vars);

         return ((BaseResult)responseEntity.getBody());
	}

	@Override
	public UploadResult uploadFinishForActivity(int userId, int activityId,
			String photoIds) {
    
         // This template uses camelCase placeholders for all three values, so the keys differ from
         // the ones uploadFinish uses for the same query parameters.
         Map vars = new HashMap();
         vars.put("activityId", Integer.valueOf(activityId));
         vars.put("userId", Integer.valueOf(userId));
         vars.put("photoIds", photoIds);
         StringBuilder url = new StringBuilder(this.baseUrl);
         url.append("upload_finish?user_id={userId}&photo_ids={photoIds}&activity_id={activityId}");

         ResponseEntity responseEntity = this.restTemplate.exchange(url.toString(), HttpMethod.POST, null, UploadResult.class, vars);

         return ((UploadResult)responseEntity.getBody());
	}
}
