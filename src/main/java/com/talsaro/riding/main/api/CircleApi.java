/*
 * Declares three POST calls to the circle service for AndroidAnnotations to build into a REST
 * client. Each argument fills the query placeholder of the same name, Gson turns each JSON reply
 * into the declared result type, and every exchange passes through ResponseGuardInterceptor.
 */
package com.talsaro.riding.main.api;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.main.domain.CircleResult;
import com.talsaro.riding.person.domain.UserCircleList;
import com.talsaro.riding.register.domain.BaseResult;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://rest.cyclehub.example/circle/", converters = {GsonHttpMessageConverter.class}, interceptors = {ResponseGuardInterceptor.class})
public interface CircleApi
{
    // topic_ids goes out as one string, so several ids must already be joined by the caller.
    @Post("get_topic_info?topic_ids={topic_ids}&oper_type={oper_type}")
    CircleResult getTopicInfo(String topic_ids, String oper_type);
    
    // Placeholders are filled by name, not by argument position, so reordering parameters does not
    // change the URL.
    @Post("update_circle_group_run?circle_id={circle_id}&user_id={user_id}&group_run_id={group_run_id}&status={status}")
    BaseResult updateCircleGroupRun(int circle_id, int user_id, int group_run_id, int status);
    
    @Post("get_circle_info?oper_type={oper_type}&user_id={user_id}")
    UserCircleList getCircleInfo(String oper_type, int user_id);
}
