/*
 * Fills a share-text template by swapping each known placeholder token for a value taken from the
 * record's run object, then rewrites run wording into ride wording for rides. Each token is
 * checked with indexOf first, so a value is computed only when its token appears, and replace then
 * swaps every occurrence of it.
 */
package com.talsaro.riding.ui.share;

import com.talsaro.common.image.StringUtils;
import com.talsaro.riding.common.StepConfig;
import com.talsaro.riding.controller.record.RunRecord;
import com.talsaro.riding.ui.base.SportFormatUtil;

public class ShareTextFormatter {
    public static final String AVG_SPEED = "{avg_speed}";
    public static final String AVG_PACE = "{avg_pace}";
    public static final String DISTANCE = "{distance}";
    public static final String DURATION = "{duration}";
    public static final String BURN_CAL = "{burn_cal}";
    public static final String TYPE = "{type}";

    public static String replacePlaceholders(String shareText, RunRecord runRecord) {
        String result = shareText;
        if (result.indexOf(AVG_SPEED) >= 0) {
            // Average speed is formatted to one decimal place and given a fixed km/h suffix.
            result = result.replace(AVG_SPEED, SportFormatUtil.formatOneDecimal(runRecord.getRunObject().getAvg_speed()) + "km/h");
        }
        if (result.indexOf(AVG_PACE) >= 0) {
            result = result.replace(AVG_PACE, SportFormatUtil.formatPace(runRecord.getRunObject().getDistance(), runRecord.getRunObject().getCost_time()));
        }
        if (result.indexOf(DISTANCE) >= 0) {
            // Distance is divided by 1000 before formatting, so a stored 5230 becomes 5.23 before
            // one-decimal formatting and the kilometre suffix.
            result = result.replace(DISTANCE, SportFormatUtil.formatOneDecimal(runRecord.getRunObject().getDistance()/1000.0) + "公里");
        }
        if (result.indexOf(DURATION) >= 0) {
            result = result.replace(DURATION, SportFormatUtil.formatDurationHms(runRecord.getRunObject().getCost_time()));
        }
        if (result.indexOf(BURN_CAL) >= 0) {
            // The cast drops the fraction, so a distance of 1234.9 reaches calcWalkCalorie as
            // 1234, and the walk formula is used whatever the record's kind.
            int calories = StepConfig.getInstance().calcWalkCalorie((int) runRecord.getRunObject().getDistance());
            String calString = com.talsaro.common.image.StringUtils.formatWithUnit(calories, "kCal");
            result = result.replace(BURN_CAL, calString);
        }
        if(result.indexOf(TYPE)>=0){
            // If the record is none of ride, run or walk, subString stays null and the {type}
            // token is left in the text unchanged.
            String subString = null;
            if(runRecord.isRideKind()){
                subString= "骑行";
            }else if(runRecord.isRunKind() || runRecord.isWalkKind()){
                subString= "跑了";
            }
            if(subString!= null){
                result = result.replace(TYPE, subString);
            }
        }

        // A ride must not be described as a run
        if(runRecord.isRideKind()){
            if (result.indexOf("跑了") >= 0)
                result = result.replace("跑了", "骑行");
        }

        return result;
    }

}
