/*
 * Declares the REST call that fetches a user's group ids: a POST with the user id as a query
 * parameter, Gson-decoded into HxGroupList, with each response passing through
 * ResponseGuardInterceptor.
 */
package com.talsaro.riding.message.service;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.message.domain.HxGroupList;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * 获取群组ID
 */
@Rest(rootUrl = "http://users.example/huanxing/", converters = {GsonHttpMessageConverter.class}, interceptors = {ResponseGuardInterceptor.class})
public interface GroupIdsRestClient {

	@Post("get_group_ids?user_id={userId}")
	HxGroupList getGroupIds(int userId);
	
}
