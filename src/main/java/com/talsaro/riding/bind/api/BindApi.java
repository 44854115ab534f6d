/*
 * Declares the bind-service HTTP calls as an AndroidAnnotations REST interface. Each method is a
 * POST whose arguments are filled into the query string by placeholder name, with no request body,
 * and whose JSON reply Gson turns into the declared return type. RestBindApi implements the same
 * contract by hand with a Spring RestTemplate.
 */
package com.talsaro.riding.bind.api;

import com.talsaro.riding.bind.domain.BindInfoPackage;
import com.talsaro.riding.bind.domain.BindResultPackage;
import com.talsaro.riding.bind.domain.UserBindInfo;
import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.register.domain.BaseResult;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Paths in the annotations are relative to this root, which ends in a slash, and every response
 * passes through ResponseGuardInterceptor before it is converted.
 */
@Rest(rootUrl="http://u-api.sports.example/bind/",converters = {GsonHttpMessageConverter.class},interceptors={ResponseGuardInterceptor.class})
public interface BindApi {
	//绑定手机
	@Post("new_bind?user_id={user_id}&phone_num={phone_num}")
	BaseResult bindPhone(int user_id,String phone_num);
	//绑定qq
	@Post("new_bind?user_id={user_id}&qq_openid={qq_openid}&access_token={access_token}")
	BaseResult bindQq(int user_id,String qq_openid,String access_token);
	//绑定优班
	@Post("new_bind?user_id={user_id}&uban_name={uban_name}")
	BaseResult bindUban(int user_id,String uban_name);
	//绑定微信
	@Post("new_bind?user_id={user_id}&weixin_openid={weixin_openid}&access_token={access_token}")
	BaseResult bindWeixin(int user_id,String weixin_openid,String access_token);
	//判断两个账号是否绑定
	@Post("check_bind?user_id_a={user_id_a}&user_id_b={user_id_b}")
	BindResultPackage checkBind(int user_id_a,int user_id_b);
	//获取绑定信息
	@Post("get_bind?user_id={user_id}")
	BindInfoPackage getBindInfo(int user_id);
	//合并账号信息
	@Post("union_bind?user_id_master={user_id_master}&user_id_slave={user_id_slave}")
	BindResultPackage unionBind(int user_id_master,int user_id_slave);
	//获取绑定用户的运动信息
	@Post("get_user_bind_info?user_id={user_id}")
	UserBindInfo getUserBindInfo(int user_id);
}
