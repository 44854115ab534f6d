/*
 * Implements the reward calls by hand on a single RestTemplate built in the constructor, which
 * every method depends on. Each method stores its arguments in a map under the placeholder names,
 * posts with no body to the sport root plus the relative path, and returns the Gson-decoded body,
 * possibly null. Nothing is caught, so exchange failures reach the caller.
 */
package com.talsaro.riding.person.api;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.common.network.TimeoutRequestFactory;
import com.talsaro.riding.person.domain.DrawReward;
import com.talsaro.riding.person.domain.JoinGroupRunResult;
import com.talsaro.riding.person.domain.RewardDetailResult;
import com.talsaro.riding.person.domain.UserReward;
import com.talsaro.riding.register.domain.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RewardRestApiImpl implements RewardRestApi {
    private RestTemplate restTemplate;
    /**
     * Shared root; concat appends each relative path right after its trailing slash, so removing
     * the slash would run the two path segments together.
     */
    private String baseUrl = "https://u-api.sports.example/sport/";

    /**
     * Gson becomes the only converter and ResponseGuardInterceptor the only interceptor, because
     * both lists are emptied or replaced before being filled.
     */
    public RewardRestApiImpl(Context context) {
        restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());

        restTemplate.setRequestFactory(new TimeoutRequestFactory());
    }

    @Override
    public UserReward getUserReward(int user_id) {
        // One entry for the single placeholder; with user_id 42 the query is user_id=42.
        HashMap<String ,Object> values = new HashMap<String ,Object>(){
            {
                put("user_id", user_id);
            }
        };
        ResponseEntity<UserReward> re;
        re = restTemplate.exchange(baseUrl.concat("get_user_reward?user_id={user_id}"), HttpMethod.POST,
                null, UserReward.class, values);
        // getBody returns whatever Gson decoded, and a reply with no body yields null.
        UserReward result = re.getBody();
        return result;
    }

    @Override
    public BaseResult applyDrawRewardByQq(int userId, int reward, String qqNum,int drawCash) {
        // Four keys for four placeholders, with qq_num the only String. For example 1, 50, "q", 50
        // gives user_id=1&reward=50&qq_num=q&draw_cash=50.
        HashMap<String ,Object> values = new HashMap<String ,Object>(){
            {
                put("reward", reward);
                put("user_id", userId);
                put("draw_cash",drawCash);
                put("qq_num",qqNum);
            }
        };
        ResponseEntity<BaseResult> re;
        re = restTemplate.exchange(baseUrl.concat("apply_draw_reward?user_id={user_id}&reward={reward}&qq_num={qq_num}&draw_cash={draw_cash}"), HttpMethod.POST,
                null, BaseResult.class, values);
        BaseResult result = re.getBody();
        return result;
    }

    @Override
    public JoinGroupRunResult joinGroupRun(int userId, int runId) {

        // The key is runId because the template names its placeholder {runId}, even though the
        // query parameter is group_run_id; renaming one without the other makes exchange throw.
        HashMap<String ,Object> values = new HashMap<String ,Object>(){
            {
                put("user_id", userId);
                put("runId",runId);
            }
        };
        ResponseEntity<JoinGroupRunResult> re;
        re = restTemplate.exchange(baseUrl.concat("join_group_run?user_id={user_id}&group_run_id={runId}"), HttpMethod.POST,
                null, JoinGroupRunResult.class, values);
        JoinGroupRunResult result = re.getBody();
        return result;


    }

    @Override
    public BaseResult applyDrawRewardByAlipay(int userId, int reward, String alipayAccount, String alipayRealName, int drawCash) {
        // Alipay form of apply_draw_reward: the account and real name take the place of qq_num,
        // and the keys, not the put order, decide where each value lands.
        HashMap<String ,Object> values = new HashMap<String ,Object>(){
            {
                put("reward", reward);
                put("alipay_account", alipayAccount);
                put("user_id", userId);
                put("draw_cash",drawCash);
                put("alipay_realname",alipayRealName);
            }
        };
        ResponseEntity<BaseResult> re;
        re = restTemplate.exchange(baseUrl.concat("apply_draw_reward?user_id={user_id}&reward={reward}&alipay_account={alipay_account}&alipay_realname={alipay_realname}&draw_cash={draw_cash}"), HttpMethod.POST,
                null, BaseResult.class, values);
        BaseResult result = re.getBody();
        return result;

    }

    @Override
    public RewardDetailResult getRewardDetailRange(int userId, int startcount, int endcount) {
        // startcount and endcount fill begin_cnt and end_cnt; with 2, 0, 9 the query is
        // user_id=2&begin_cnt=0&end_cnt=9.
        HashMap<String ,Object> values = new HashMap<String ,Object>(){
            {
                put("begin_cnt", startcount);
                put("user_id", userId);
                put("end_cnt",endcount);
            }
        };
        ResponseEntity<RewardDetailResult> re;
        re = restTemplate.exchange(baseUrl.concat("get_user_reward_detail?user_id={user_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}"), HttpMethod.POST,
                null, RewardDetailResult.class, values);
        RewardDetailResult result = re.getBody();
        return result;
    }

    @Override
    public BaseResult applyDrawRewardByPhone(int userId, int reward, String phone, int drawCash) {
        // Phone form of apply_draw_reward, carrying phone where the other forms carry qq_num or
        // the Alipay fields.
        HashMap<String ,Object> values = new HashMap<String ,Object>(){
            {
                put("reward", reward);
                put("user_id", userId);
                put("phone",phone);
                put("draw_cash",drawCash);
            }
        };
        ResponseEntity<BaseResult> re;
        re = restTemplate.exchange(baseUrl.concat("apply_draw_reward?user_id={user_id}&reward={reward}&phone={phone}&draw_cash={draw_cash}"), HttpMethod.POST,
                null, BaseResult.class, values);
        BaseResult result = re.getBody();
        return result;


    }

    @Override
    public DrawReward drawGroupRunReward(int userId, int rundId) {
        // Unlike joinGroupRun, the placeholder here is {group_run_id}, so the key matches the
        // query name; rundId supplies its value.
        HashMap<String ,Object> values = new HashMap<String ,Object>(){
            {
                put("user_id", userId);
                put("group_run_id",rundId);
            }
        };
        ResponseEntity<DrawReward> re;
        re = restTemplate.exchange(baseUrl.concat("draw_group_run_reward?user_id={user_id}&group_run_id={group_run_id}"), HttpMethod.POST,
                null, DrawReward.class, values);
        DrawReward result = re.getBody();
        return result;
    }

    @Override
    public RewardDetailResult getRewardDetail(int userId) {
        // Same path as getRewardDetailRange without begin_cnt and end_cnt, so no range is sent.
        HashMap<String ,Object> values = new HashMap<String ,Object>(){
            {
                put("user_id", userId);
            }
        };
        ResponseEntity<RewardDetailResult> re;
        re = restTemplate.exchange(baseUrl.concat("get_user_reward_detail?user_id={user_id}"), HttpMethod.POST,
                null, RewardDetailResult.class, values);
        RewardDetailResult result = re.getBody();
        return result;
    }
}
