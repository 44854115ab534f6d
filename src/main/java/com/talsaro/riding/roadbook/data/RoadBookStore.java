package com.talsaro.riding.roadbook.data;

import com.talsaro.riding.run.outer.db.GpsPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已取到的车迹轨迹，按车迹id保存在内存中
 */
public class RoadBookStore {

    private static RoadBookStore instance = null;

    private final Map<Long, List<GpsPoint>> traces = new HashMap<Long, List<GpsPoint>>();

    public static synchronized RoadBookStore getInstance() {
        if (instance == null) {
            instance = new RoadBookStore();
        }
        return instance;
    }

    public synchronized List<GpsPoint> getTrace(long roadBookId) {
        return traces.get(roadBookId);
    }

    public synchronized void putTrace(long roadBookId, List<GpsPoint> trace) {
        traces.put(roadBookId, trace);
    }
}
