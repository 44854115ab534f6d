/*
 * Fixes CommonResult's payload type to a single TeamObject; adds nothing else.
 */
package com.talsaro.riding.main.team.result;

import com.talsaro.riding.main.domain.CommonResult;
import com.talsaro.riding.main.domain.TeamObject;

public class TeamObjectResult extends CommonResult<TeamObject> {

}
