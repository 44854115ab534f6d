/*
 * Declares the POST calls for a team ride. They cover creating or joining a team, starting and
 * finishing the run, reporting a member's position and distance, and reading team details, member
 * locations and member status. Every call passes through ResponseGuardInterceptor, and Gson
 * decodes each reply into the declared type.
 */
package com.talsaro.riding.main.api;

import com.talsaro.riding.common.network.ResponseGuardInterceptor;
import com.talsaro.riding.main.domain.CommonResult;
import com.talsaro.riding.main.domain.TGPSPoint;
import com.talsaro.riding.main.domain.TeamInfo;
import com.talsaro.riding.main.domain.TeamObject;
import com.talsaro.riding.main.domain.TeamStatus;
import com.talsaro.riding.register.domain.BaseResult;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "http://rest.cyclehub.example/team_run/", converters = {GsonHttpMessageConverter.class}, interceptors = {ResponseGuardInterceptor.class})
public interface TeamRunApi
{

    // Replies for create and join come wrapped in CommonResult around a TeamObject.
    @Post("create_team?user_id={user_id}")
    CommonResult<TeamObject> createTeam(int user_id);

    // password is an int, so it is written in decimal without padding: 42 becomes password=42.
    @Post("add_team_run?password={password}&user_id={user_id}")
    CommonResult<TeamObject> addTeamRun(int password, int user_id);

    @Post("start_run?team_id={team_id}&user_id={user_id}&map_type={map_type}")
    TeamStatus startRun(int team_id, int user_id, int map_type);

    @Post("finish_team_run?oper_type={oper_type}&team_id={team_id}&user_id={user_id}")
    BaseResult finishTeamRun(String oper_type, int team_id, int user_id);

    // Coordinates are doubles and the distance is an int, all expanded into the query string by
    // name.
    @Post("report_team_online_info?latitude={latitude}&longitude={longitude}&user_id={user_id}&team_id={team_id}&distance={distance}")
    BaseResult reportTeamOnlineInfo(double latitude, double longitude,int user_id,int team_id,int distance);

    // The payload is an array of points, one per location the service returns.
    @Post("get_user_location?team_id={team_id}&user_id={user_id}")
    CommonResult<TGPSPoint[]> getUserLocation(int team_id, int user_id);

    @Post("get_team_info?team_id={team_id}&user_id={user_id}")
    CommonResult<TeamInfo> getTeamInfo(int team_id, int user_id);

    // use_cache is fixed to 0 in the path and is not a parameter.
    @Post("get_team_user?team_id={team_id}&user_id={user_id}&use_cache=0")
    TeamStatus getTeamUser(int team_id, int user_id);

}
