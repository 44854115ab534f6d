/*
 * Declares the payment endpoints for AndroidAnnotations: fetching an order, checking and
 * committing payment information, submitting an order signature, and a bare order check. Each is a
 * POST with an empty body and its arguments in the query string, decoded by Gson into PayResult or
 * BaseResult; PayRestApiImpl builds the same requests by hand.
 */
package com.talsaro.riding.person.api;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.common.network.TimeoutRequestFactory;
import com.talsaro.riding.person.domain.PayResult;
import com.talsaro.riding.register.domain.BaseResult;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "https://u-api.sports.example/pay/",converters = GsonHttpMessageConverter.class,
        interceptors = ResponseGuardInterceptor.class,
        requestFactory = TimeoutRequestFactory.class)
public interface PayRestApi {
    /**
     * 向服务器核对支付信息
     * @param userId
     * @param orderId
     * @param money
     * @param type
     * @return
     */
    @Post("check_pay_info?user_id={user_id}&pay_id={order_id}&money={money}&type={type}")
    PayResult checkPayInfo(int userId,int orderId,float money,int type);

    //向服务器发送支付结果
    @Post("commit_pay_info?user_id={user_id}&pay_id={pay_id}&pay_money={pay_money}&type={type}&out_trade_no={out_trade_no}")
    BaseResult commitPayInfo(int userId,String payId,int moeny,int type,String out_trade_no);

    /**
     * 向服务器发送订单签名
     * @param outToOrder 订单号
     * @param orderSign 订单的签名
     * @return
     */
    @Post("commit_order_sign?out_to_order={out_to_order}&orderSign={orderSign}")
    BaseResult commitOrderSign(String outToOrder,String orderSign);

    /**
     * 向后台请求订单
     * @param userId
     * @param money
     * @param accessToken
     * @param type
     * @return
     */
    @Post("get_order?user_id={user_id}&access_token={access_token}&money={money}&pay_type={type}")
    PayResult getOrder(int userId, int money, String accessToken, int type);

    /**
     * The path ends in a bare question mark and has no placeholders, so the call sends no
     * parameters.
     */
    @Post("check_order?")
    BaseResult checkOrder();

    /**
     * accessToken comes before money here but after it in getOrder, so arguments must not be
     * carried over positionally between the two.
     */
    @Post("get_order?user_id={user_id}&access_token={access_token}&money={money}&pay_type={type}&pay_source={pay_source}&pay_id={pay_id}")
    PayResult getOrderWithSource(int userId,String accessToken,int money,int type,String paySource,int payId);

    /**
     * Shares the check_pay_info path with checkPayInfo but sends only user_id and out_to_order.
     */
    @Post("check_pay_info?user_id={user_id}&out_to_order={out_to_order}")
    BaseResult checkPayInfoOutToOrder(int userId,int out_to_order);



}
