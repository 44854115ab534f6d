/*
 * Gson TypeToken subclass capturing the generic type List<GpsPoint> so JSON can be read back as a
 * list of points.
 */
package com.talsaro.riding.run.outer;

import com.google.gson.reflect.TypeToken;
import com.talsaro.riding.run.outer.db.GpsPoint;

import java.util.List;

class RunningRecordListToken extends TypeToken<List<GpsPoint>> {
    final RunRecordCache activity;

    RunningRecordListToken(RunRecordCache activity) {
        this.activity = activity;
    }
}
