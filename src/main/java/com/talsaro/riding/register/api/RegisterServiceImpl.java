package com.talsaro.riding.register.api;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.register.domain.BaseResult;
import com.talsaro.riding.register.domain.IsRegisterResult;
import com.talsaro.riding.register.domain.VerifyResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RegisterServiceImpl implements RegisterService
{
    private RestTemplate restTemplate;
    private String baseUrl = "http://api.sport.example/sport/";

    public RegisterServiceImpl(Context context)
    {
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());

        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
    }

    @Override
    public IsRegisterResult checkRegister(String phone) {
        HashMap<String, Object> _variables = new HashMap<String, Object>();
        _variables.put("phone", phone);
        return restTemplate.exchange(baseUrl.concat("get_phone_registerd?phone={phone}"), HttpMethod.POST, (HttpEntity<?>) null, IsRegisterResult.class, _variables).getBody();
    }

    @Override
    public IsRegisterResult checkRegister(String open_id, String access_token, String source) {
        HashMap<String, Object> _variables = new HashMap<String, Object>();
        _variables.put("open_id", open_id);
        _variables.put("access_token", access_token);
        _variables.put("source", source);
        return restTemplate.exchange(baseUrl.concat("get_user_id_by_openid?open_id={open_id}&access_token={access_token}&source={source}"), HttpMethod.POST, (HttpEntity<?>) null, IsRegisterResult.class, _variables).getBody();
    }

    @Override
    public BaseResult requestPhoneCode(String phone) {
        HashMap<String, Object> _variables = new HashMap<String, Object>();
        _variables.put("phone", phone);
        return restTemplate.exchange(baseUrl.concat("send_phone_verify_code?phone={phone}"), HttpMethod.POST, (HttpEntity<?>) null, BaseResult.class, _variables).getBody();
    }

    @Override
    public VerifyResult checkCode(String phone, String verify_code) {
        HashMap<String, Object> _variables = new HashMap<String, Object>();
        _variables.put("phone", phone);
        _variables.put("verify_code", verify_code);
        return restTemplate.exchange(baseUrl.concat("check_phone_verify_code?phone={phone}&verify_code={verify_code}"), HttpMethod.POST, (HttpEntity<?>) null, VerifyResult.class, _variables).getBody();
    }

    @Override
    public BaseResult changePhone(String xyy, String phone, int user_id) {
        HashMap<String, Object> _variables = new HashMap<String, Object>();
        _variables.put("xyy", xyy);
        _variables.put("phone", phone);
        _variables.put("user_id", user_id);
        return restTemplate.exchange(baseUrl.concat("modify_phone_info?user_id={user_id}&phone={phone}&xyy={xyy}"), HttpMethod.POST, (HttpEntity<?>) null, BaseResult.class, _variables).getBody();
    }

    @Override
    public IsRegisterResult registerByQq(String open_id, String access_token, String nick, String sex, String device_id) {
        HashMap<String, Object> _variables = new HashMap<String, Object>();
        _variables.put("open_id", open_id);
        _variables.put("access_token", access_token);
        _variables.put("nick", nick);
        _variables.put("sex", sex);
        _variables.put("device_id", device_id);
        return restTemplate.exchange(baseUrl.concat("qq_register?open_id={open_id}&access_token={access_token}&nick={nick}&sex={sex}&device_id={device_id}"), HttpMethod.POST, (HttpEntity<?>) null, IsRegisterResult.class, _variables).getBody();
    }

    @Override
    public BaseResult reportLocation(int user_id, double longitude, double latitude, String ip, String ver, String device_id, String device_token) {
        HashMap<String, Object> _variables = new HashMap<String, Object>();
        _variables.put("user_id", user_id);
        _variables.put("longitude", longitude);
        _variables.put("latitude", latitude);
        _variables.put("ip", ip);
        _variables.put("ver", ver);
        _variables.put("device_id", device_id);
        _variables.put("device_token", device_token);
        return restTemplate.exchange(baseUrl.concat("report_location?user_id={user_id}&longitude={longitude}&latitude={latitude}&ip={ip}&ver={ver}&device_id={device_id}&device_token={device_token}"), HttpMethod.POST, (HttpEntity<?>) null, BaseResult.class, _variables).getBody();
    }

    @Override
    public BaseResult reportLaunch(int user_id, double longitude, double latitude, String ip, String ver, String device_id, String device_name) {
        HashMap<String, Object> _variables = new HashMap<String, Object>();
        _variables.put("user_id", user_id);
        _variables.put("longitude", longitude);
        _variables.put("latitude", latitude);
        _variables.put("ip", ip);
        _variables.put("ver", ver);
        _variables.put("device_id", device_id);
        _variables.put("device_name", device_name);
        return restTemplate.exchange(baseUrl.concat("report_device_info?user_id={user_id}&longitude={longitude}&latitude={latitude}&ip={ip}&ver={ver}&device_id={device_id}&device_name={device_name}"), HttpMethod.POST, (HttpEntity<?>) null, BaseResult.class, _variables).getBody();
    }
}
