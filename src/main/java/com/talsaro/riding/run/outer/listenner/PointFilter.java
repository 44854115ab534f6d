/*
 * Keeps or drops GPS points using a window of the two latest kept points, with speeds stored as
 * rate times 100, truncated to int. The first two calls only fill the window and return true.
 * Later, a point with rate above 0.2 and accuracy above 30 is dropped, leaving the window
 * unchanged, when its segment distance outgrows the previous speed. After three drops, the next
 * fast point restarts the window at itself.
 */
package com.talsaro.riding.run.outer.listenner;

import com.talsaro.riding.common.map.GeoDistance;
import com.talsaro.riding.run.outer.db.GpsPoint;

public class PointFilter {
    private static final int NO_VALUE = -1;
    private static final int MAX_SKIPS = 3;
    private GpsPoint firstPoint;
    private GpsPoint secondPoint;
    private int prevSpeed = NO_VALUE;
    private int segmentDistance = NO_VALUE;
    private int curSpeed = NO_VALUE;
    private float ratioThreshold;
    private int skipCount = 0;
    private int sampleRate;

    public PointFilter(final float ratioThreshold, final int sampleRate) {
        this.ratioThreshold = ratioThreshold;
        this.sampleRate = sampleRate;
    }

    public boolean addPoint(GpsPoint point, final float rate,
                            final float accuracy) {
        boolean flag = true;

        if (firstPoint == null) {
            firstPoint = point;
        } else if (secondPoint == null) {
            secondPoint = point;
            prevSpeed = (int) (rate * 100);
        } else {
            curSpeed = (int) (rate * 100);
            segmentDistance = (int) (GeoDistance.distanceBetween(secondPoint, point, sampleRate) * 100);
            if (curSpeed > 20) {
                if ((MAX_SKIPS > skipCount) && (accuracy > 30)) {
                    // This is integer division: prevSpeed 500, curSpeed 600 and a 12 m segment
                    // (1200) give 1800 / 500 = 3, which is dropped if ratioThreshold is 2.5.
                    if (prevSpeed > 0 && (segmentDistance + curSpeed) / prevSpeed > ratioThreshold) {
                        skipCount++;
                        return false;
                    }
                } else if (skipCount >= MAX_SKIPS) {
                    reset();
                    firstPoint = point;
                    return flag;
                }
            }
            prevSpeed = curSpeed;
            firstPoint = secondPoint;
            secondPoint = point;
            skipCount = 0;
        }

        return flag;
    }

    public void reset() {
        prevSpeed = NO_VALUE;
        segmentDistance = NO_VALUE;
        curSpeed = NO_VALUE;
        skipCount = 0;
        secondPoint = null;
    }

}
