/*
 * Declares the mall product lookup as an annotated REST interface: one POST to get_product whose
 * query carries a user id and the get_icon string, with the JSON reply read into ProductInfo.
 */
package com.talsaro.riding.person.api;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.common.network.TimeoutRequestFactory;
import com.talsaro.riding.person.domain.ProductInfo;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * MallApiClient sets up these same three pieces by hand.
 */
@Rest(converters = {GsonHttpMessageConverter.class},
        rootUrl = "http://api.service.example/mall/",
        requestFactory = TimeoutRequestFactory.class,
        interceptors = {ResponseGuardInterceptor.class})
public interface MallApi {

    // Parameter names must match the URL placeholders.
    @Post("get_product?user_id={user_id}&get_icon={get_icon}")
    ProductInfo getProduct(int user_id, String get_icon);
}
