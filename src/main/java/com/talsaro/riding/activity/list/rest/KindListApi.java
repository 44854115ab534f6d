/*
 * Declares the kind-list endpoint for the AndroidAnnotations REST generator. It is a POST to
 * get_kind_list with no parameters, parsed by Gson into KindList and passed through
 * ResponseGuardInterceptor.
 */
package com.talsaro.riding.activity.list.rest;

import com.talsaro.riding.activity.list.domain.KindList;
import com.talsaro.riding.common.network.ResponseGuardInterceptor;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://api.app.example/sport/", interceptors = { ResponseGuardInterceptor.class }, converters = { GsonHttpMessageConverter.class })
public interface KindListApi {
	
	@Post("get_kind_list")
	KindList getKindList();

}
