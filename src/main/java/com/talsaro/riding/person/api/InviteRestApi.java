/*
 * Declares the invite service calls for AndroidAnnotations to generate. They cover SMS invites
 * with and without a circle id, a direct invite of another user id, a ranking and a reward list
 * selected by begin_cnt and end_cnt, and a token fetch with no arguments. Each call is a POST with
 * an empty body whose query string carries the arguments, and Gson decodes the reply;
 * InviteRestApiImpl repeats these paths by hand.
 */
package com.talsaro.riding.person.api;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.common.network.TimeoutRequestFactory;
import com.talsaro.riding.person.domain.InviteRewardResult;
import com.talsaro.riding.person.domain.InviteTopResult;
import com.talsaro.riding.person.domain.ShotUrlResutl;
import com.talsaro.riding.person.domain.TokenResult;
import com.talsaro.riding.register.domain.BaseResult;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "https://u-api.sports.example/invite/", converters = GsonHttpMessageConverter.class,
        interceptors = ResponseGuardInterceptor.class,
        requestFactory = TimeoutRequestFactory.class)
public interface InviteRestApi {
	
	@Post("invite_sms?user_id={user_id}&invited_source={invited_source}&invited_type={invited_type}&invited_phone={invited_phone}&invited_circle_id={invited_circle_id}")
    public ShotUrlResutl inviteBySmsInCircle(int user_id, int invited_source, int invited_type, String invited_phone, int invited_circle_id);

	
	@Post("invite_sms?user_id={user_id}&invited_source={invited_source}&invited_type={invited_type}&invited_phone={invited_phone}")
    public ShotUrlResutl inviteBySms(int user_id, int invited_source, int invited_type, String invited_phone);

	/**
	 * invite_circle_id and invite_type are fixed at 0 and 1 in the path, so callers cannot choose
	 * them.
	 */
	@Post("invite_userid?user_id={user_id}&invite_source={invite_source}&invite_user_id={invite_user_id}&invite_circle_id=0&invite_type=1")
	public BaseResult inviteUser(int user_id, int invite_source,int inviteUserId);

	//获取邀请排行榜

	@Post("get_invite_top?user_id={user_id}&oper_type=hot&begin_cnt={begin_cnt}&end_cnt={end_cnt}")
	InviteTopResult getInviteTop(int userId, int startCount, int endCount);

	//获取微信授权码
	@Post("get_wx_web_token_fuwu")
	TokenResult getWxWebToken();

	/**
	 * oper_type is fixed to hot, as in get_invite_top; the third parameter fills end_cnt.
	 */
	@Post("get_invite_reward?user_id={user_id}&oper_type=hot&begin_cnt={begin_cnt}&end_cnt={end_cnt}")
	InviteRewardResult getInviteReward(int userId, int beginCnt, int ennCnt);
}
