/*
 * Fixes CommonResult's payload type to a TGPSPoint array; adds nothing else.
 */
package com.talsaro.riding.main.team.result;

import com.talsaro.riding.main.domain.CommonResult;
import com.talsaro.riding.main.domain.TGPSPoint;

public class TGPSPointArrayResult extends CommonResult<TGPSPoint[]> {

}
