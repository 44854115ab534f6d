/*
 * Hand-written RestTemplate client for TeamRunApi. The constructor builds one template with Gson
 * as the only converter and ResponseGuardInterceptor installed, and every method reuses it. Each
 * method puts its arguments into a map keyed by placeholder name, expands the path template
 * appended to baseUrl, POSTs with no body, and casts the decoded reply. Calls that return a
 * CommonResult pass a concrete result class to exchange, because a class literal cannot carry a
 * type argument.
 */
package com.talsaro.riding.main.api;

import android.content.Context;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.main.team.result.TGPSPointArrayResult;
import com.talsaro.riding.main.team.result.TeamInfoResult;
import com.talsaro.riding.main.team.result.TeamObjectResult;
import com.talsaro.riding.main.domain.CommonResult;
import com.talsaro.riding.main.domain.TGPSPoint;
import com.talsaro.riding.main.domain.TeamInfo;
import com.talsaro.riding.main.domain.TeamObject;
import com.talsaro.riding.main.domain.TeamStatus;
import com.talsaro.riding.register.domain.BaseResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class TeamRunApiImpl implements TeamRunApi
{
    private RestTemplate restTemplate;
    private String baseUrl = "http://rest.cyclehub.example/team_run/";

    public TeamRunApiImpl(Context context)
    {
        restTemplate = new RestTemplate();
        // Clearing the defaults before adding Gson makes it the only converter that decodes
        // replies.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());

        // A mutable list is set first so the interceptor can be added to it.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new ResponseGuardInterceptor());
    }

    @Override
    public BaseResult reportTeamOnlineInfo(double latitude, double longitude, int user_id, int team_id, int distance) {
        // The five entries are looked up by name, so their order here need not follow the query
        // string.
        HashMap _variables = new HashMap();
        _variables.put("distance", distance);
        _variables.put("user_id", user_id);
        // Doubles are written through their string form, so latitude 31.2304 expands to
        // latitude=31.2304.
        _variables.put("latitude", latitude);
        _variables.put("team_id", team_id);
        _variables.put("longitude", longitude);
        // A null entity sends no body; the position, team and distance all travel in the query
        // string.
        ResponseEntity _responseEntity = restTemplate.exchange(baseUrl.concat("report_team_online_info?latitude={latitude}&longitude={longitude}&user_id={user_id}&team_id={team_id}&distance={distance}"), HttpMethod.POST, (HttpEntity<?>) null, BaseResult.class, _variables);
        BaseResult _result = ((BaseResult) _responseEntity.getBody());
        return _result;
    }

    @Override
    public TeamStatus startRun(int team_id, int user_id, int map_type) {
        HashMap _variables = new HashMap();
        // map_type is an int, written in decimal like the ids.
        _variables.put("map_type", map_type);
        _variables.put("user_id", user_id);
        _variables.put("team_id", team_id);
        // TeamStatus is passed directly because it is not generic, so the cast below matches
        // exactly.
        ResponseEntity _responseEntity = restTemplate.exchange(baseUrl.concat("start_run?team_id={team_id}&user_id={user_id}&map_type={map_type}"), HttpMethod.POST, (HttpEntity<?>) null, TeamStatus.class, _variables);
        TeamStatus _result = ((TeamStatus) _responseEntity.getBody());
        return _result;
    }

    @Override
    public CommonResult<TeamInfo> getTeamInfo(int team_id, int user_id) {
        HashMap _variables = new HashMap();
        _variables.put("user_id", user_id);
        _variables.put("team_id", team_id);
        // TeamInfoResult is the concrete class Gson decodes into. The cast to
        // CommonResult<TeamInfo> is unchecked and throws ClassCastException only if the body is
        // not a CommonResult.
        ResponseEntity _responseEntity = restTemplate.exchange(baseUrl.concat("get_team_info?team_id={team_id}&user_id={user_id}"), HttpMethod.POST, (HttpEntity<?>) null, TeamInfoResult.class, _variables);
        CommonResult<TeamInfo> _result = ((CommonResult<TeamInfo>) _responseEntity.getBody());
        return _result;
    }

    @Override
    public CommonResult<TeamObject> addTeamRun(int password, int user_id) {
        HashMap _variables = new HashMap();
        _variables.put("password", password);
        _variables.put("user_id", user_id);
        // TeamObjectResult is the concrete type decoded for the join reply. It is the same type
        // createTeam uses, so both return a CommonResult<TeamObject>.
        ResponseEntity _responseEntity = restTemplate.exchange(baseUrl.concat("add_team_run?password={password}&user_id={user_id}"), HttpMethod.POST, (HttpEntity<?>) null, TeamObjectResult.class, _variables);
        CommonResult<TeamObject> _result = ((CommonResult<TeamObject>) _responseEntity.getBody());
        return _result;
    }

    @Override
    public CommonResult<TeamObject> createTeam(int user_id) {
        HashMap _variables = new HashMap();
        _variables.put("user_id", user_id);
        // Only user_id is sent; the reply follows the same TeamObjectResult decoding as
        // addTeamRun.
        ResponseEntity _responseEntity = restTemplate.exchange(baseUrl.concat("create_team?user_id={user_id}"), HttpMethod.POST, (HttpEntity<?>) null, TeamObjectResult.class, _variables);
        CommonResult<TeamObject> _result = ((CommonResult<TeamObject>) _responseEntity.getBody());
        return _result;
    }

    @Override
    public BaseResult finishTeamRun(String oper_type, int team_id, int user_id) {
        HashMap _variables = new HashMap();
        // oper_type is a string and goes into the query string as given, apart from URI encoding.
        _variables.put("oper_type", oper_type);
        _variables.put("user_id", user_id);
        _variables.put("team_id", team_id);
        ResponseEntity _responseEntity = restTemplate.exchange(baseUrl.concat("finish_team_run?oper_type={oper_type}&team_id={team_id}&user_id={user_id}"), HttpMethod.POST, (HttpEntity<?>) null, BaseResult.class, _variables);
        BaseResult _result = ((BaseResult) _responseEntity.getBody());
        return _result;
    }

    @Override
    public CommonResult<TGPSPoint[]> getUserLocation(int team_id, int user_id) {
        HashMap _variables = new HashMap();
        _variables.put("user_id", user_id);
        _variables.put("team_id", team_id);
        // TGPSPointArrayResult supplies a concrete class for a reply whose payload is an array of
        // TGPSPoint. The cast below is unchecked in the same way as in getTeamInfo.
        ResponseEntity _responseEntity = restTemplate.exchange(baseUrl.concat("get_user_location?team_id={team_id}&user_id={user_id}"), HttpMethod.POST, (HttpEntity<?>) null, TGPSPointArrayResult.class, _variables);
        CommonResult<TGPSPoint[]> _result = ((CommonResult<TGPSPoint[]>) _responseEntity.getBody());
        return _result;
    }

    @Override
    public TeamStatus getTeamUser(int team_id, int user_id) {
        HashMap _variables = new HashMap();
        _variables.put("user_id", user_id);
        _variables.put("team_id", team_id);
        // The fixed use_cache=0 is part of the template, so only team_id and user_id need map
        // entries.
        ResponseEntity _responseEntity = restTemplate.exchange(baseUrl.concat("get_team_user?team_id={team_id}&user_id={user_id}&use_cache=0"), HttpMethod.POST, (HttpEntity<?>) null, TeamStatus.class, _variables);
        TeamStatus _result = ((TeamStatus) _responseEntity.getBody());
        return _result;
    }

}
