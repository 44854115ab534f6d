/*
 * Implements KindListApi by hand. The constructor sets up a RestTemplate with Gson as the only
 * converter and ResponseGuardInterceptor as the only interceptor. getKindList then posts to the
 * base URL plus get_kind_list and returns the parsed KindList.
 */
package com.talsaro.riding.activity.list.rest;

import android.content.Context;

import com.talsaro.riding.activity.list.domain.KindList;
import com.talsaro.riding.common.network.ResponseGuardInterceptor;

import java.util.ArrayList;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class KindListRestClient implements KindListApi
{
	  private String baseUrl = "http://api.app.example/sport/";
	  private RestTemplate restTemplate;

	  public KindListRestClient(Context context)
	  {
	    this.restTemplate = new RestTemplate();

	    this.restTemplate.getMessageConverters().clear();
	    this.restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
	    this.restTemplate.setInterceptors(new ArrayList());
	    this.restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
	  }

	@Override
	public KindList getKindList() {
		
	      StringBuilder url = new StringBuilder(this.baseUrl);
	      url.append("get_kind_list");

	      // No URI variables are passed because the path has no placeholders. The null request
	      // entity sends an empty body, and the cast holds because KindList.class is the requested
	      // response type.
	      ResponseEntity responseEntity = this.restTemplate.exchange(url.toString(), HttpMethod.POST, null, KindList.class);

	      return ((KindList)responseEntity.getBody());
	}
}
