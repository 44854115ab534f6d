/*
 * Shows a road book's recorded track on a map and a line chart of altitude against distance
 * travelled. The chart is styled in onCreate, then the map view is built and added to its layout.
 * Once the map reports it has loaded, points come from RoadBookStore for the road book id or, if
 * none are stored, are requested from RoadBookApi. showTrace marks the start and end, draws the
 * path with one default style per point and fills the chart.
 */
package com.talsaro.riding.roadbook.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.CircularIntArray;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.talsaro.riding.R;
import com.talsaro.riding.common.FontManager;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.map.BaseMapView;
import com.talsaro.riding.common.map.GeoDistance;
import com.talsaro.riding.common.utils.RunUtils;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.roadbook.RoadBookApi;
import com.talsaro.riding.roadbook.data.RoadBookStore;
import com.talsaro.riding.run.outer.db.GpsPoint;
import com.talsaro.riding.run.outer.path.PathColors;

import java.util.ArrayList;
import java.util.List;

public class RoadBookTraceActivity extends BaseActivity implements BaseMapView.MapLoadListener {
    public static final String EXTRA_ROAD_BOOK_ID = "extra_road_book_id";

    /**
     * One color is shared by the chart border, axis labels and line.
     */
    private static final int ROUTE_COLOR = Color.rgb(64, 187, 255);
    // 车迹id
    long roadBookId;
    private BaseMapView mapView;
    LineChart chart;
    RoadBookStore roadBookStore;
    /**
     * Holds the previous point between loop steps; as a field it is not cleared, so a second
     * drawChart call measures its first step from the last point of the earlier call.
     */
    private GpsPoint lastPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_book_trace);
        setTitle(getString(R.string.trace_map));
        roadBookId = getIntent().getLongExtra(EXTRA_ROAD_BOOK_ID, 0);
        roadBookStore = RoadBookStore.getInstance();
        RelativeLayout mapLayout = (RelativeLayout) findViewById(R.id.road_book_trace_map_layout);
        chart = (LineChart) findViewById(R.id.road_book_trace_line_chart);
        findViewById(R.id.road_book_trace_button).setOnClickListener(new TraceButtonClickListener(this));
        initChart();
        mapView = BaseMapView.createFromBundle(this, null);
        // The map is created without a bundle and the saved state is then restored without
        // animation; the load listener is set before the view is added.
        mapView.restoreStateAnimated(savedInstanceState, false);
        mapView.setOnMapLoadListener(this);
        if (mapLayout != null) {
            mapLayout.addView(mapView);
        }
    }

    public void initChart() {
        chart.setStartAtZero(false);
        chart.setDrawYValues(false);
        chart.setDrawGridBackground(false);
        chart.setBorderPositions(new BarLineChartBase.BorderPosition[]{BarLineChartBase.BorderPosition.BOTTOM,
                BarLineChartBase.BorderPosition.LEFT});
        chart.setHighlightEnabled(true);
        chart.setDescription("");
        chart.setBorderColor(ROUTE_COLOR);
        chart.setNoDataText(getString(R.string.loading_data));
        chart.setDrawLegend(false);
        XLabels xAxis = chart.getXLabels();
        xAxis.setPosition(XLabels.XLabelPosition.BOTTOM);
        xAxis.setTextColor(ROUTE_COLOR);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTypeface(FontManager.getInstance(this).getRegularTypeface());
        YLabels yAxis = chart.getYLabels();
        yAxis.setPosition(YLabels.YLabelPosition.BOTH_SIDED);
        yAxis.setTextColor(ROUTE_COLOR);
        yAxis.setTypeface(FontManager.getInstance(this).getRegularTypeface());

    }

    private void drawChart(List<GpsPoint> routes) {
        ArrayList<String> x = new ArrayList<>();
        ArrayList<Entry> y = new ArrayList<>();
        int mile = 0;
        for (int i = 0; i < routes.size(); i++) {
            if (lastPoint != null) {
                // Each step's distance is cut to an int before being added, e.g. steps of 10.7 and
                // 5.9 give 10 + 5 = 15.
                mile += (int) GeoDistance.distanceBetween(lastPoint, routes.get(i), 1);
            }
            lastPoint = routes.get(i);
            String mileStr = RunUtils.formatDistance(mile);
            x.add(mileStr);
            // The y value is the point's altitude and the x value its index, which lines up with
            // the distance label added for the same index.
            Entry entry = new Entry(routes.get(i).altitude, i);
            y.add(entry);
        }

        LineDataSet set1 = new LineDataSet(y, "");
        set1.setDrawCubic(true);
        set1.setDrawCircles(false);
        set1.setLineWidth(2.0f);
        set1.setColor(ROUTE_COLOR);
        LineData data = new LineData(x, set1);
        chart.setData(data);
        // The line is drawn in over 2500 ms along the x axis.
        chart.animateX(2500);
        chart.invalidate();
    }

    public void showTrace(List<GpsPoint> traces) {
        CircularIntArray styles = new CircularIntArray();
        // traces must hold at least one point, since the first and last are read here; onMapLoaded
        // passes only a non-empty stored list.
        mapView.showPointLabel(traces.get(0), null, R.drawable.path_point_start);
        mapView.showPointLabel(traces.get(traces.size() - 1), null, R.drawable.path_point_end);
        for (int i = 0; i < traces.size(); i++) {
            // One style entry per point, so the style array has the same length as the trace.
            styles.addLast(PathColors.defaultColor());
        }
        mapView.drawPoints(traces, styles);
        drawChart(traces);
    }

    public void loadRemoteTrace() {
        RoadBookApi.fetchTrace(AppConfig.getInstance().getUserId(), roadBookId, new RemoteTraceCallback(this));
    }


    @Override
    public void onMapLoaded() {
        // The stored trace is used first, and the network is only asked when nothing is stored for
        // this id.
        List<GpsPoint> traces = roadBookStore.getTrace(roadBookId);
        if (traces != null && traces.size() != 0) {
            showTrace(traces);
        } else {
            loadRemoteTrace();
        }
    }
}
