/*
 * Declares the running service's HTTP calls for AndroidAnnotations' REST support. Each method maps
 * to a POST whose path and query string are appended to the root URL. Every {name} placeholder is
 * filled from the method parameter of that name, and Gson reads the JSON reply into the declared
 * result type. No call sends a request body; all data travels in the query string. Some endpoints
 * serve several methods: report_runner_info has a plain and a sensor variant, get_runner_info is
 * queried by run id, by kind and range, or by range alone, and modify_runner_info edits either
 * feeling or audio_id. Id types differ between calls: runner_id is a long in most of them but a
 * String in getRunnerPathData, and user_id is a String in the three range queries.
 */
package com.talsaro.riding.run.outer.rest;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.person.domain.RewardResult;
import com.talsaro.riding.register.domain.BaseResult;
import com.talsaro.riding.register.domain.GroupRunResult;
import com.talsaro.riding.run.domain.RewardNewResult;
import com.talsaro.riding.run.domain.RunAim;
import com.talsaro.riding.run.domain.Weather;
import com.talsaro.riding.run.outer.domain.BeginRun;
import com.talsaro.riding.run.outer.domain.ReportRunnerResult;
import com.talsaro.riding.run.outer.domain.RunDetailResult;
import com.talsaro.riding.run.outer.domain.RunInfoResult;
import com.talsaro.riding.run.outer.domain.RunnerTopResult;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * Every call goes through the Gson converter and the ResponseGuardInterceptor declared here.
 * RunApiClient repeats this root URL, converter and interceptor by hand, so a change to any of
 * them has to be made in both places. Placeholders bind by name, not by position. For example,
 * getUserGroupRunStatus takes group_run_id first, yet user_id={user_id} is still filled from its
 * second argument.
 */
@Rest(rootUrl = "http://api.example/sport/", converters = { GsonHttpMessageConverter.class },
        interceptors = { ResponseGuardInterceptor.class })
public interface RunApi {

    //跑步目标
    @Post("get_user_run_aim_v2?user_id={user_id}&kind_id={kind_id}")
    RunAim getUserRunAim(int user_id, int kind_id);

    //上传跑步轨迹
    @Post("report_runner_path_data?user_id={user_id}&runner_id={runner_id}&detail={detail}")
    BaseResult reportRunnerPathData(int user_id, long runner_id, String detail);

    //记录步伐
    @Post("report_runner_info_step?user_id={user_id}&kind_id={kind_id}&distance={distance}&cost_time={cost_time}&time={time}&caloric={caloric}&steps={steps}&subtype={subtype}")
    ReportRunnerResult reportRunnerInfoStep(int user_id, int kind_id, double distance, int cost_time, long time, int caloric, int steps, int subtype);

    //查询步行信息
    @Post("get_runner_info_step?user_id={user_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}&kind_id={kind_id}")
    RunInfoResult getRunnerInfoStep(String user_id, int begin_cnt, int end_cnt, int kind_id);

    //开始跑步
    @Post("report_running?user_id={user_id}&kind_id={kind_id}")
    BeginRun reportRunning(int user_id, int kind_id);

    //记录跑步
    @Post("report_runner_info?user_id={user_id}&kind_id={kind_id}&runner_id={runner_id}&distance={distance}&feeling={feeling}&cost_time={cost_time}&status={status}&time={time}&caloric={caloric}&location_sdk={location_sdk}")
    ReportRunnerResult reportRunnerInfo(int user_id, int kind_id, long runner_id, double distance, String feeling, int cost_time, int status, long time, int caloric, int location_sdk);

    //记录跑步(带传感器数据)
    @Post("report_runner_info?user_id={user_id}&kind_id={kind_id}&runner_id={runner_id}&distance={distance}&feeling={feeling}&cost_time={cost_time}&status={status}&time={time}&caloric={caloric}&location_sdk={location_sdk}&sensor={sensor}&sensor_length={sensor_length}&trickSensorCount={trickSensorCount}&run_source={run_source}")
    ReportRunnerResult reportRunnerInfoSensor(int user_id, int kind_id, long runner_id, double distance, String feeling, int cost_time, int status, long time, int caloric, int location_sdk, int sensor, int sensor_length, int trickSensorCount, String run_source);

    //获取跑步轨迹
    @Post("get_runner_path_data?runner_id={runner_id}")
    RunDetailResult getRunnerPathData(String runner_id);

    //查询跑步
    @Post("get_runner_info?user_id={user_id}&kind_id={kind_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}")
    RunInfoResult getRunnerInfoByKind(String user_id, int kind_id, int begin_cnt, int end_cnt);

    //查询跑步，带有具体的runner_id
    @Post("get_runner_info?user_id={user_id}&runner_id={runner_id}")
    RunInfoResult getRunnerInfo(int user_id, long runner_id);

    //修改跑步信息
    @Post("modify_runner_info?user_id={user_id}&runner_id={runner_id}&feeling={feeling}")
    BaseResult modifyRunnerFeeling(int user_id, long runner_id, String feeling);

    //修改跑步信息
    @Post("modify_runner_info?user_id={user_id}&runner_id={runner_id}&audio_id={audio_id}")
    BaseResult modifyRunnerAudio(int user_id, long runner_id, String audio_id);

    //获取跑步次数
    @Post("get_user_runner_num?user_id={user_id}")
    public RewardResult getUserRunnerNum(int user_id);

    //删除跑步信息
    @Post("delete_runner_info?user_id={user_id}&runner_id={runner_id}")
    BaseResult deleteRunnerInfo(int user_id, long runner_id);

    //获取群跑状态
    @Post("get_user_group_run_status?user_id={user_id}&group_run_id={group_run_id}")
    GroupRunResult getUserGroupRunStatus(int group_run_id, int user_id);

    //获取天气
    @Post("get_weather?user_id={user_id}")
    Weather getWeather(int user_id);

    //获取排行
    @Post("get_runner_top?user_id={user_id}&top_type={top_type}&kind={kind}&begin_cnt={begin_cnt}&end_cnt={end_cnt}")
    RunnerTopResult getRunnerTop(int user_id, String top_type, String kind, int begin_cnt, int end_cnt);

    //获取排行(新接口)
    @Post("get_runner_top_new?user_id={user_id}&top_type={top_type}&kind={kind}&begin_cnt={begin_cnt}&end_cnt={end_cnt}")
    RunnerTopResult getRunnerTopNew(int user_id, String top_type, String kind, int begin_cnt, int end_cnt);

    //领取分享奖励
    @Post("draw_share_reward?user_id={user_id}&operation={operation}")
    BaseResult drawShareReward(int user_id, int operation);

    //领取奖励
    @Post("draw_new_reward?user_id={user_id}&re_type={re_type}&group_run_id={group_run_id}")
    RewardNewResult drawNewReward(int user_id, int re_type, int group_run_id);

    //查询跑步
    @Post("get_runner_info?user_id={user_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}")
    RunInfoResult getRunnerInfoByCount(String user_id, int begin_cnt, int end_cnt);
}
