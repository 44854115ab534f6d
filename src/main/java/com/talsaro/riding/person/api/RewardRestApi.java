/*
 * Declares the reward and group-run endpoints for AndroidAnnotations: reading a user's reward
 * total and its detail, applying to draw reward through one of three account kinds, joining a
 * group run and drawing its reward. Each call is a POST with no body whose arguments ride in the
 * query string, decoded by Gson; RewardRestApiImpl repeats these paths by hand.
 */
package com.talsaro.riding.person.api;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.common.network.TimeoutRequestFactory;
import com.talsaro.riding.person.domain.DrawReward;
import com.talsaro.riding.person.domain.JoinGroupRunResult;
import com.talsaro.riding.person.domain.RewardDetailResult;
import com.talsaro.riding.person.domain.UserReward;
import com.talsaro.riding.register.domain.BaseResult;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "https://u-api.sports.example/sport/", converters = GsonHttpMessageConverter.class,
        interceptors = ResponseGuardInterceptor.class,
        requestFactory = TimeoutRequestFactory.class)
public interface RewardRestApi {
    //获取用户的总金额
    @Post("get_user_reward?user_id={user_id}")
    UserReward getUserReward(int user_id);

    /**
     * 返现提现请求
     * @param userId
     * @param reward
     * @param qqNum
     * @param drawCash
     * @return
     */
    @Post("apply_draw_reward?user_id={user_id}&reward={reward}&qq_num={qq_num}&draw_cash={draw_cash}")
    BaseResult applyDrawRewardByQq(int userId,int reward,String qqNum,int drawCash);

    //返现提现请求
    @Post("apply_draw_reward?user_id={user_id}&reward={reward}&alipay_account={alipay_account}&alipay_realname={alipay_realname}&draw_cash={draw_cash}")
    BaseResult applyDrawRewardByAlipay(int userId,int reward,String alipayAccount,String alipayRealName,int drawCash);

    //参加跑团接口
    @Post("join_group_run?user_id={user_id}&group_run_id={runId}")
    JoinGroupRunResult joinGroupRun(int user_id,int runId);

    /**
     * 获取用户奖励明细
     * @param startcount
     * @param endcount
     * @return
     */
    @Post("get_user_reward_detail?user_id={user_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}")
    RewardDetailResult getRewardDetailRange(int userId,int startcount,int endcount);


    //提现申请（手机号）
    @Post("apply_draw_reward?user_id={user_id}&reward={reward}&phone={phone}&draw_cash={draw_cash}")
    BaseResult applyDrawRewardByPhone(int userId,int reward,String phone,int drawCash);

    /**
     * 领取跑团的奖励
     * @param userId
     * @param rundId
     * @return
     */
    @Post("draw_group_run_reward?user_id={user_id}&group_run_id={group_run_id}")
    DrawReward drawGroupRunReward(int userId, int rundId);

    /**
     * 获取用户奖励明细
     * @param userId
     * @return
     */
    @Post("get_user_reward_detail?user_id={user_id}")
    RewardDetailResult getRewardDetail(int userId);
}
