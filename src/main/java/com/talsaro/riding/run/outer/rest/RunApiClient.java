/*
 * Implements RunApi by hand with Spring's RestTemplate, so each interface method becomes one POST
 * to the endpoint its annotation names. The constructor builds one RestTemplate with only a Gson
 * converter and the ResponseGuardInterceptor. Every method then follows the same steps: it boxes
 * its arguments into a fresh map keyed by placeholder name, lets exchange expand the URL template
 * against that map and send it with no body, and returns the body Gson read from the reply. The
 * template and base URL are the only fields, and both are set once in the constructor.
 */
package com.talsaro.riding.run.outer.rest;

import android.content.Context;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Each call builds its own variable map, so nothing from one request carries into the next; the
 * two fields are fixed after construction.
 */
public final class RunApiClient implements RunApi {
    /**
     * Configured once in the constructor and reused by every method below.
     */
    private RestTemplate restTemplate;
    private String baseUrl;

    public RunApiClient(Context context) {
        baseUrl = "http://api.example/sport/";
        restTemplate = new RestTemplate();
        // Clearing the default converters first makes Gson the only converter that can read a
        // reply; otherwise another default converter could be chosen by content type.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // Replacing the list with a new ArrayList ensures the guard added next is the only
        // interceptor on every request this template sends.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
    }

    @Override
    public BaseResult deleteRunnerInfo(int user_id, long runner_id) {
        // Values are boxed into a map keyed by placeholder name, and exchange substitutes each
        // {name} in the template from it. Extra keys are ignored, but a placeholder with no key
        // makes expansion throw IllegalArgumentException before any request is sent.
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("runner_id", Long.valueOf(runner_id));
        // The null request entity sends the POST with no body or extra headers. getBody() returns
        // what Gson made of the reply, which is null when the reply is empty. Error statuses
        // surface as exceptions from exchange rather than as a returned result. The same pattern
        // holds for every method below.
        return restTemplate.exchange((baseUrl + "delete_runner_info?user_id={user_id}&runner_id={runner_id}"), HttpMethod.POST, null, BaseResult.class, urlVariables).getBody();
    }

    @Override
    public BaseResult drawShareReward(int user_id, int operation) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("operation", Integer.valueOf(operation));
        return restTemplate.exchange((baseUrl + "draw_share_reward?user_id={user_id}&operation={operation}"), HttpMethod.POST, null, BaseResult.class, urlVariables).getBody();
    }

    @Override
    public RunnerTopResult getRunnerTop(int user_id, String top_type, String kind, int begin_cnt, int end_cnt) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("top_type", top_type);
        urlVariables.put("kind", kind);
        urlVariables.put("begin_cnt", Integer.valueOf(begin_cnt));
        urlVariables.put("end_cnt", Integer.valueOf(end_cnt));
        return restTemplate.exchange((baseUrl + "get_runner_top?user_id={user_id}&top_type={top_type}&kind={kind}&begin_cnt={begin_cnt}&end_cnt={end_cnt}"), HttpMethod.POST, null, RunnerTopResult.class, urlVariables).getBody();
    }

    @Override
    public ReportRunnerResult reportRunnerInfo(int user_id, int kind_id, long runner_id, double distance, String feeling, int cost_time, int status, long time, int caloric, int location_sdk) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("kind_id", Integer.valueOf(kind_id));
        urlVariables.put("runner_id", Long.valueOf(runner_id));
        urlVariables.put("distance", Double.valueOf(distance));
        urlVariables.put("feeling", feeling);
        urlVariables.put("cost_time", Integer.valueOf(cost_time));
        urlVariables.put("status", Integer.valueOf(status));
        urlVariables.put("time", Long.valueOf(time));
        urlVariables.put("caloric", Integer.valueOf(caloric));
        urlVariables.put("location_sdk", Integer.valueOf(location_sdk));
        return restTemplate.exchange((baseUrl + "report_runner_info?user_id={user_id}&kind_id={kind_id}&runner_id={runner_id}&distance={distance}&feeling={feeling}&cost_time={cost_time}&status={status}&time={time}&caloric={caloric}&location_sdk={location_sdk}"), HttpMethod.POST, null, ReportRunnerResult.class, urlVariables).getBody();
    }

    @Override
    public ReportRunnerResult reportRunnerInfoStep(int user_id, int kind_id, double distance, int cost_time, long time, int caloric, int steps, int subtype) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("kind_id", Integer.valueOf(kind_id));
        urlVariables.put("distance", Double.valueOf(distance));
        urlVariables.put("cost_time", Integer.valueOf(cost_time));
        urlVariables.put("time", Long.valueOf(time));
        urlVariables.put("caloric", Integer.valueOf(caloric));
        urlVariables.put("steps", Integer.valueOf(steps));
        urlVariables.put("subtype", Integer.valueOf(subtype));

        return restTemplate.exchange((baseUrl + "report_runner_info_step?user_id={user_id}&kind_id={kind_id}&distance={distance}&cost_time={cost_time}&time={time}&caloric={caloric}&steps={steps}&subtype={subtype}"), HttpMethod.POST, null, ReportRunnerResult.class, urlVariables).getBody();
    }


    @Override
    public BeginRun reportRunning(int user_id, int kind_id) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("kind_id", Integer.valueOf(kind_id));
        return restTemplate.exchange((baseUrl + "report_running?user_id={user_id}&kind_id={kind_id}"), HttpMethod.POST, null, BeginRun.class, urlVariables).getBody();
    }

    @Override
    public RewardResult getUserRunnerNum(int user_id) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", Integer.valueOf(user_id));
        return restTemplate.exchange((baseUrl + "get_user_runner_num?user_id={user_id}"), HttpMethod.POST, null, RewardResult.class, urlVariables).getBody();

    }

    @Override
    public RunInfoResult getRunnerInfo(int user_id, long runner_id) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("runner_id", Long.valueOf(runner_id));
        return restTemplate.exchange((baseUrl + "get_runner_info?user_id={user_id}&runner_id={runner_id}"), HttpMethod.POST, null, RunInfoResult.class, urlVariables).getBody();
    }

    @Override
    public RunDetailResult getRunnerPathData(String runner_id) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("runner_id", runner_id);
        return restTemplate.exchange((baseUrl + "get_runner_path_data?runner_id={runner_id}"), HttpMethod.POST, null, RunDetailResult.class, urlVariables).getBody();
    }

    @Override
    public RunInfoResult getRunnerInfoByKind(String user_id, int kind_id, int begin_cnt, int end_cnt) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", user_id);
        urlVariables.put("kind_id", Integer.valueOf(kind_id));
        urlVariables.put("begin_cnt", Integer.valueOf(begin_cnt));
        urlVariables.put("end_cnt", Integer.valueOf(end_cnt));
        return restTemplate.exchange((baseUrl + "get_runner_info?user_id={user_id}&kind_id={kind_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}"), HttpMethod.POST, null, RunInfoResult.class, urlVariables).getBody();
    }

    @Override
    public BaseResult modifyRunnerFeeling(int user_id, long runner_id, String feeling) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("runner_id", Long.valueOf(runner_id));
        urlVariables.put("feeling", feeling);
        return restTemplate.exchange((baseUrl + "modify_runner_info?user_id={user_id}&runner_id={runner_id}&feeling={feeling}"), HttpMethod.POST, null, BaseResult.class, urlVariables).getBody();
    }

    @Override
    public RunAim getUserRunAim(int user_id, int kind_id) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();

        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("kind_id", Integer.valueOf(kind_id));
        return restTemplate.exchange((baseUrl + "get_user_run_aim_v2?user_id={user_id}&kind_id={kind_id}"), HttpMethod.POST, null, RunAim.class, urlVariables).getBody();
    }

    @Override
    public BaseResult reportRunnerPathData(int user_id, long runner_id, String detail) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();

        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("runner_id", Long.valueOf(runner_id));
        urlVariables.put("detail", detail);
        return restTemplate.exchange((baseUrl + "report_runner_path_data?user_id={user_id}&runner_id={runner_id}&detail={detail}"), HttpMethod.POST, null, BaseResult.class, urlVariables).getBody();
    }

    @Override
    public RunInfoResult getRunnerInfoStep(String user_id, int begin_cnt, int end_cnt, int kind_id) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", user_id);
        urlVariables.put("end_cnt", Integer.valueOf(end_cnt));
        urlVariables.put("kind_id", Integer.valueOf(kind_id));
        urlVariables.put("begin_cnt", Integer.valueOf(begin_cnt));

        return restTemplate.exchange((baseUrl + "get_runner_info_step?user_id={user_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}&kind_id={kind_id}"), HttpMethod.POST, null, RunInfoResult.class, urlVariables).getBody();
    }

    @Override
    public GroupRunResult getUserGroupRunStatus(int group_run_id, int user_id) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("group_run_id", Integer.valueOf(group_run_id));
        return restTemplate.exchange((baseUrl + "get_user_group_run_status?user_id={user_id}&group_run_id={group_run_id}"), HttpMethod.POST, null, GroupRunResult.class, urlVariables).getBody();
    }


    @Override
    public RunnerTopResult getRunnerTopNew(int user_id, String top_type, String kind, int begin_cnt, int end_cnt) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("top_type", top_type);
        urlVariables.put("kind", kind);
        urlVariables.put("begin_cnt", Integer.valueOf(begin_cnt));
        urlVariables.put("end_cnt", Integer.valueOf(end_cnt));
        return restTemplate.exchange((baseUrl + "get_runner_top_new?user_id={user_id}&top_type={top_type}&kind={kind}&begin_cnt={begin_cnt}&end_cnt={end_cnt}"), HttpMethod.POST, null, RunnerTopResult.class, urlVariables).getBody();
    }

    @Override
    public RewardNewResult drawNewReward(int user_id, int re_type, int group_run_id) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("re_type", Integer.valueOf(re_type));
        urlVariables.put("group_run_id", Integer.valueOf(group_run_id));
        return restTemplate.exchange((baseUrl + "draw_new_reward?user_id={user_id}&re_type={re_type}&group_run_id={group_run_id}"), HttpMethod.POST, null, RewardNewResult.class, urlVariables).getBody();
    }

    @Override
    public RunInfoResult getRunnerInfoByCount(String user_id, int begin_cnt, int end_cnt) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", user_id);
        urlVariables.put("begin_cnt", Integer.valueOf(begin_cnt));
        urlVariables.put("end_cnt", Integer.valueOf(end_cnt));
        return restTemplate.exchange((baseUrl + "get_runner_info?user_id={user_id}&begin_cnt={begin_cnt}&end_cnt={end_cnt}"), HttpMethod.POST, null, RunInfoResult.class, urlVariables).getBody();
    }

    @Override
    public BaseResult modifyRunnerAudio(int user_id, long runner_id, String audio_id) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("runner_id", Long.valueOf(runner_id));
        urlVariables.put("audio_id", audio_id);
        return restTemplate.exchange((baseUrl + "modify_runner_info?user_id={user_id}&runner_id={runner_id}&audio_id={audio_id}"), HttpMethod.POST, null, BaseResult.class, urlVariables).getBody();
    }

    @Override
    public Weather getWeather(int user_id) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", Integer.valueOf(user_id));
        return restTemplate.exchange((baseUrl + "get_weather?user_id={user_id}"), HttpMethod.POST, null, Weather.class, urlVariables).getBody();
    }

    @Override
    public ReportRunnerResult reportRunnerInfoSensor(int user_id, int kind_id, long runner_id, double distance, String feeling, int cost_time, int status, long time, int caloric, int location_sdk, int sensor, int sensor_length, int trickSensorCount, String run_source) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("user_id", Integer.valueOf(user_id));
        urlVariables.put("kind_id", Integer.valueOf(kind_id));
        urlVariables.put("runner_id", Long.valueOf(runner_id));
        urlVariables.put("distance", Double.valueOf(distance));
        urlVariables.put("feeling", feeling);
        urlVariables.put("cost_time", Integer.valueOf(cost_time));
        urlVariables.put("status", Integer.valueOf(status));
        urlVariables.put("time", Long.valueOf(time));
        urlVariables.put("caloric", Integer.valueOf(caloric));
        urlVariables.put("location_sdk", Integer.valueOf(location_sdk));
        urlVariables.put("sensor", Integer.valueOf(sensor));
        urlVariables.put("sensor_length", Integer.valueOf(sensor_length));
        urlVariables.put("trickSensorCount", Integer.valueOf(trickSensorCount));
        urlVariables.put("run_source", run_source);
        return restTemplate.exchange((baseUrl + "report_runner_info?user_id={user_id}&kind_id={kind_id}&runner_id={runner_id}&distance={distance}&feeling={feeling}&cost_time={cost_time}&status={status}&time={time}&caloric={caloric}&location_sdk={location_sdk}&sensor={sensor}&sensor_length={sensor_length}&trickSensorCount={trickSensorCount}&run_source={run_source}"), HttpMethod.POST, null, ReportRunnerResult.class, urlVariables).getBody();

    }
}
