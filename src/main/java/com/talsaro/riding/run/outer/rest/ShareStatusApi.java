/*
 * Declares one REST call that posts a user id to the query path under its own root URL and reads
 * the Gson-parsed reply as UserShareStatus.
 */
package com.talsaro.riding.run.outer.rest;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.run.outer.domain.UserShareStatus;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://api.example/wandoujia/",
        converters = {GsonHttpMessageConverter.class},
        interceptors = {ResponseGuardInterceptor.class})
public interface ShareStatusApi {
    
    // The placeholder {userId} binds to the parameter named userId, while the query key actually
    // sent is user_id.
    @Post("query?user_id={userId}")
    public UserShareStatus getUserShareStatus(int userId);
}
