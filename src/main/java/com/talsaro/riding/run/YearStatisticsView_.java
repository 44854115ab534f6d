package com.talsaro.riding.run;

import android.content.Context;
import android.widget.TextView;

import com.talsaro.riding.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YearStatisticsView_ extends YearStatisticsView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public YearStatisticsView_(Context context, long monthTime) {
        super(context, monthTime);
        init_();
    }

    public static YearStatisticsView build(Context context, long monthTime) {
        YearStatisticsView_ instance = new YearStatisticsView_(context, monthTime);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.year_statistics_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        yearText = (TextView) hasViews.findViewById(R.id.year_statistics_year);
        distanceText = (TextView) hasViews.findViewById(R.id.year_statistics_distance);
        countText = (TextView) hasViews.findViewById(R.id.year_statistics_count);
        timeText = (TextView) hasViews.findViewById(R.id.year_statistics_time);
        showYear();
    }
}
