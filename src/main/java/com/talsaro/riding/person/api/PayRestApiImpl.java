/*
 * Builds the payment requests by hand on a RestTemplate prepared in the constructor, with Gson as
 * the only converter, ResponseGuardInterceptor on every exchange and TimeoutRequestFactory for
 * connections. Each method maps its arguments to the placeholder names of a relative path, posts
 * with no body to baseUrl plus that path, and returns the decoded body, which may be null.
 * Exceptions from exchange are not caught here.
 */
package com.talsaro.riding.person.api;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.common.network.TimeoutRequestFactory;
import com.talsaro.riding.person.domain.PayResult;
import com.talsaro.riding.register.domain.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class PayRestApiImpl  implements PayRestApi{

    private RestTemplate restTemplate;
    private String baseUrl = "https://u-api.sports.example/pay/";

    /**
     * Empties the converter list and replaces the interceptor list before filling them, so only
     * Gson and ResponseGuardInterceptor take part, then sets the request factory; every method
     * relies on this setup.
     */
    public PayRestApiImpl(Context context) {
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());

        restTemplate.setRequestFactory(new TimeoutRequestFactory());
    }

    @Override
    public PayResult checkPayInfo(int userId, int orderId, float money,int type) {
        // The key order_id fills the {order_id} placeholder that follows pay_id=, so the order id
        // is sent as pay_id. money is a float and goes out in its string form, for example 12.5f
        // gives money=12.5.
        HashMap<String,Object> values = new HashMap<String,Object>(){
            {
                put("money",money);
                put("user_id",userId);
                put("type",type);
                put("order_id",orderId);
            }
        };
        ResponseEntity<PayResult> re;
        re = restTemplate.exchange(baseUrl.concat("check_pay_info?user_id={user_id}&pay_id={order_id}&money={money}&type={type}"),
                HttpMethod.POST, null, PayResult.class, values);
        PayResult result = re.getBody();
        return result;

    }

    @Override
    public BaseResult commitOrderSign(String outToOrder, String orderSign) {
        HashMap<String,Object> values = new HashMap<String,Object>(){
            {
                // Both values are strings; the signature travels as a URL parameter, not in the
                // request body.
                put("orderSign",orderSign);
                put("out_to_order",outToOrder);
            }
        };
        ResponseEntity<BaseResult> re;
        re = restTemplate.exchange(baseUrl.concat("commit_order_sign?out_to_order={out_to_order}&orderSign={orderSign}"),
                HttpMethod.POST, null, BaseResult.class, values);
        BaseResult result = re.getBody();
        return result;
    }

    @Override
    public BaseResult commitPayInfo(int userId, String payId, int payMoney, int type,String out_trade_no) {
        // payMoney is an int, unlike the float money in checkPayInfo. For example 3, "p1", 100, 1,
        // "t9" gives user_id=3&pay_id=p1&pay_money=100&type=1&out_trade_no=t9.
        HashMap<String,Object> values = new HashMap<String,Object>(){
            {
                put("out_trade_no",out_trade_no);
                put("user_id",userId);
                put("pay_id",payId);
                put("pay_money",payMoney);
                put("type",type);
            }
        };
        ResponseEntity<BaseResult> re;
        re = restTemplate.exchange(baseUrl.concat("commit_pay_info?user_id={user_id}&pay_id={pay_id}&pay_money={pay_money}&type={type}&out_trade_no={out_trade_no}"),
                HttpMethod.POST, null, BaseResult.class, values);
        BaseResult result = re.getBody();
        return result;

    }

    @Override
    public PayResult getOrder(int userId, int money, String accessToken, int type) {
        // The key type fills {type}, which the server receives under the name pay_type.
        HashMap<String,Object> values = new HashMap<String,Object>(){
            {
                put("access_token",accessToken);
                put("money",money);
                put("user_id",userId);
                put("type",type);
            }
        };
        ResponseEntity<PayResult> re;
        re = restTemplate.exchange(baseUrl.concat("get_order?user_id={user_id}&access_token={access_token}&money={money}&pay_type={type}"),
                HttpMethod.POST, null, PayResult.class, values);
        PayResult result = re.getBody();
        return result;

    }

    @Override
    public BaseResult checkOrder() {
        ResponseEntity<BaseResult> re;
        // The path has no placeholders, so no variables map is passed.
        re = restTemplate.exchange(baseUrl.concat("check_order?"),
                HttpMethod.POST, null, BaseResult.class);
        BaseResult result = re.getBody();
        return result;

    }

    @Override
    public PayResult getOrderWithSource(int userId, String accessToken, int money, int type, String paySource,int payId) {
        // Adds pay_source and pay_id to the getOrder query; note that accessToken precedes money
        // in this method's parameter list.
        HashMap<String,Object> values = new HashMap<String,Object>(){
            {
                put("access_token",accessToken);
                put("money",money);
                put("user_id",userId);
                put("type",type);
                put("pay_source",paySource);
                put("pay_id",payId);

            }
        };
        ResponseEntity<PayResult> re;
        re = restTemplate.exchange(baseUrl.concat("get_order?user_id={user_id}&access_token={access_token}&money={money}&pay_type={type}&pay_source={pay_source}&pay_id={pay_id}"),
                HttpMethod.POST, null, PayResult.class, values);
        PayResult result = re.getBody();
        return result;
    }

    @Override
    public BaseResult checkPayInfoOutToOrder(int userId, int out_to_order) {
        // Posts to check_pay_info like checkPayInfo, but with only user_id and out_to_order, and
        // reads the reply as BaseResult rather than PayResult.
        HashMap<String,Object> values = new HashMap<String,Object>(){
            {
                put("user_id",userId);
                put("out_to_order",out_to_order);
            }
        };
        ResponseEntity<BaseResult> re;
        re = restTemplate.exchange(baseUrl.concat("check_pay_info?user_id={user_id}&out_to_order={out_to_order}"),
                HttpMethod.POST, null, BaseResult.class, values);
        BaseResult result = re.getBody();
        return result;
    }
}
