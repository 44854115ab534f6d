/*
 * AndroidAnnotations interface whose @Rest annotation describes the same endpoint, Gson converter
 * and guard interceptor that RestUserGroupRunStepApi sets up by hand; the {names} in @Post are
 * filled from the same-named parameters.
 */
package com.talsaro.riding.run.step;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;

@Rest(rootUrl = "http://sport-api.example/sport/", converters = {GsonHttpMessageConverter.class},interceptors = {ResponseGuardInterceptor.class})
public interface UserGroupRunStepApi {

	@Post("get_user_group_run_step?user_id={user_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}")
	public UserGroupRunStepInfo fetchUserGroupRunSteps(String user_id, int begin_cnt, int end_cnt);
	

}
