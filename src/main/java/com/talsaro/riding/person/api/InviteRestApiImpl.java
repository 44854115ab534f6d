/*
 * Implements the invite calls by hand on one RestTemplate configured in the constructor, which
 * must finish before any method runs. Each method puts its arguments into a map keyed by the
 * template's placeholder names, posts with no body to baseUrl plus the relative path, and returns
 * the Gson-decoded body. Exceptions thrown by exchange are not caught, so they reach the caller.
 */
package com.talsaro.riding.person.api;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.common.network.TimeoutRequestFactory;
import com.talsaro.riding.person.domain.InviteRewardResult;
import com.talsaro.riding.person.domain.InviteTopResult;
import com.talsaro.riding.person.domain.ShotUrlResutl;
import com.talsaro.riding.person.domain.TokenResult;
import com.talsaro.riding.register.domain.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class InviteRestApiImpl   implements InviteRestApi {

	
	private RestTemplate restTemplate;
	private String baseUrl = "https://u-api.sports.example/invite/";

	public InviteRestApiImpl(Context context) {
		restTemplate = new RestTemplate();
		// Clearing the default converters first leaves Gson as the only converter, so every reply
		// is read as JSON into the requested class.
		restTemplate.getMessageConverters().clear();
		restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A fresh list replaces the interceptors before ResponseGuardInterceptor is added, so it
        // is the only interceptor on this template.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
		
		restTemplate.setRequestFactory(new TimeoutRequestFactory());
	}

	@Override
	public ShotUrlResutl inviteBySms(int user_id, int invited_source, int invited_type, String invited_phone) {
        // Spring fills each {name} from the map by key, so insertion order does not matter, but a
        // placeholder with no key makes exchange throw. With 5, 1, 2, "123" the query reads
        // user_id=5&invited_source=1&invited_type=2&invited_phone=123.
        HashMap<String, Object> values = new HashMap<String, Object>(){
            {
            	put("user_id", user_id);
            	put("invited_phone", invited_phone);
            	put("invited_source", invited_source);
            	put("invited_type", invited_type);
            }
        };
		ResponseEntity<ShotUrlResutl> re;
		re = restTemplate.exchange(baseUrl.concat("invite_sms?user_id={user_id}&invited_source={invited_source}&invited_type={invited_type}&invited_phone={invited_phone}"),
				HttpMethod.POST, null, ShotUrlResutl.class, values);
		// getBody is null when the reply carries no body, and that null is passed on to the
		// caller.
		ShotUrlResutl result = re.getBody();
		return result;
	}

    @Override
    public BaseResult inviteUser(int user_id, int invite_source,int invite_user_id) {
        HashMap<String, Object> values = new HashMap<String, Object>(){
            {
                put("invite_source", invite_source);
                put("user_id", user_id);
                put("invite_user_id",invite_user_id);
            }
        };
        ResponseEntity<BaseResult> re;
        // The circle id and the invite type are literals in the path, so only three map entries
        // are needed.
        re = restTemplate.exchange(baseUrl.concat("invite_userid?user_id={user_id}&invite_source={invite_source}&invite_user_id={invite_user_id}&invite_circle_id=0&invite_type=1"),
                HttpMethod.POST, null, BaseResult.class, values);
        BaseResult result = re.getBody();
        return result;

    }

	@Override
	public ShotUrlResutl inviteBySmsInCircle(int user_id, int invited_source, int invited_type, String invited_phone,
			int invited_circle_id) {
        // Same entries as inviteBySms plus invited_circle_id, which becomes the fifth query
        // parameter.
        HashMap<String, Object> values = new HashMap<String, Object>(){
            {
            	put("user_id", user_id);
            	put("invited_phone", invited_phone);
            	put("invited_source", invited_source);
            	put("invited_type", invited_type);
            	put("invited_circle_id", invited_circle_id);
            }
        };
		ResponseEntity<ShotUrlResutl> re;
		re = restTemplate.exchange(baseUrl.concat("invite_sms?user_id={user_id}&invited_source={invited_source}&invited_type={invited_type}&invited_phone={invited_phone}&invited_circle_id={invited_circle_id}"),
				HttpMethod.POST, null, ShotUrlResutl.class, values);
		ShotUrlResutl result = re.getBody();
		return result;
	}

	@Override
	public InviteTopResult getInviteTop(int userId, int startCount, int endCount) {
		// startCount and endCount fill begin_cnt and end_cnt while oper_type stays hot; for
		// example 5, 0, 19 gives user_id=5&oper_type=hot&begin_cnt=0&end_cnt=19.
		HashMap<String ,Object> values = new HashMap<String ,Object>(){
			{
				put("begin_cnt", startCount);
				put("user_id", userId);
				put("end_cnt",endCount);
			}
		};
		ResponseEntity<InviteTopResult> re;
		re = restTemplate.exchange(baseUrl.concat("get_invite_top?user_id={user_id}&oper_type=hot&begin_cnt={begin_cnt}&end_cnt={end_cnt}"), HttpMethod.POST,
				null, InviteTopResult.class, values);
		InviteTopResult result = re.getBody();
		return result;
	}

	@Override
	public TokenResult getWxWebToken() {
		ResponseEntity<TokenResult> re;
		// The path has no placeholders, so exchange is called with no variables at all.
		re = restTemplate.exchange(baseUrl.concat("get_wx_web_token_fuwu"),HttpMethod.POST,null,TokenResult.class);
		return re.getBody();
	}

	@Override
	public InviteRewardResult getInviteReward(int userId, int beginCnt, int ennCnt) {
		// Mirrors getInviteTop on the get_invite_reward path, with ennCnt filling end_cnt.
		HashMap<String ,Object> values = new HashMap<String ,Object>(){
			{
				put("begin_cnt", beginCnt);
				put("user_id", userId);
				put("end_cnt",ennCnt);
			}
		};
		ResponseEntity<InviteRewardResult> re;
		re = restTemplate.exchange(baseUrl.concat("get_invite_reward?user_id={user_id}&oper_type=hot&begin_cnt={begin_cnt}&end_cnt={end_cnt}"), HttpMethod.POST,
				null, InviteRewardResult.class, values);
		InviteRewardResult result = re.getBody();
		return result;
	}


}
