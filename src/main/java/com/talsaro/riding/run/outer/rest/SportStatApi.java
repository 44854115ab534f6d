/*
 * Declares one REST call that posts user_id and kind_id to get_user_sport_stat under the app root
 * and reads the Gson-parsed reply as SportStatResult.
 */
package com.talsaro.riding.run.outer.rest;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.person.domain.SportStatResult;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://api.example/app/",
        converters = { GsonHttpMessageConverter.class },
        interceptors = { ResponseGuardInterceptor.class })
public interface SportStatApi {

    @Post("get_user_sport_stat?user_id={user_id}&kind_id={kind_id}")
    public SportStatResult getUserSportStat(int user_id, int kind_id);
}
