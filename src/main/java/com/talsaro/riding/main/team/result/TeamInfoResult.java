/*
 * Fixes CommonResult's payload type to a single TeamInfo; adds nothing else.
 */
package com.talsaro.riding.main.team.result;

import com.talsaro.riding.main.domain.CommonResult;
import com.talsaro.riding.main.domain.TeamInfo;

public class TeamInfoResult extends CommonResult<TeamInfo> {

}
