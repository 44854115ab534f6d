package com.talsaro.riding.register.api;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.register.domain.BaseResult;
import com.talsaro.riding.register.domain.IsRegisterResult;
import com.talsaro.riding.register.domain.VerifyResult;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://api.sport.example/sport/", converters = {GsonHttpMessageConverter.class}, interceptors = {ResponseGuardInterceptor.class})
public interface RegisterService {
	//手机号是否注册过
	@Post("get_phone_registerd?phone={phone}")
	IsRegisterResult checkRegister(String phone);
	//第三方账号是否注册过
	@Post("get_user_id_by_openid?open_id={open_id}&access_token={access_token}&source={source}")
	IsRegisterResult checkRegister(String open_id, String access_token, String source);
	//发送短信验证码
	@Post("send_phone_verify_code?phone={phone}")
	BaseResult requestPhoneCode(String phone);
	//校验短信验证码
	@Post("check_phone_verify_code?phone={phone}&verify_code={verify_code}")
	VerifyResult checkCode(String phone, String verify_code);
	//更换手机号
	@Post("modify_phone_info?user_id={user_id}&phone={phone}&xyy={xyy}")
	BaseResult changePhone(String xyy, String phone, int user_id);
	//QQ注册
	@Post("qq_register?open_id={open_id}&access_token={access_token}&nick={nick}&sex={sex}&device_id={device_id}")
	IsRegisterResult registerByQq(String open_id, String access_token, String nick, String sex, String device_id);
	//上报位置
	@Post("report_location?user_id={user_id}&longitude={longitude}&latitude={latitude}&ip={ip}&ver={ver}&device_id={device_id}&device_token={device_token}")
	BaseResult reportLocation(int user_id, double longitude, double latitude, String ip, String ver, String device_id, String device_token);
	//上报启动的设备信息
	@Post("report_device_info?user_id={user_id}&longitude={longitude}&latitude={latitude}&ip={ip}&ver={ver}&device_id={device_id}&device_name={device_name}")
	BaseResult reportLaunch(int user_id, double longitude, double latitude, String ip, String ver, String device_id, String device_name);
}
