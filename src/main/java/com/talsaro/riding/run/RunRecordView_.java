package com.talsaro.riding.run;

import android.content.Context;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.widget.PinnedSectionListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RunRecordView_ extends RunRecordView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RunRecordView_(Context context) {
        super(context);
        init_();
    }

    public static RunRecordView build(Context context) {
        RunRecordView_ instance = new RunRecordView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.run_record_view, this);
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
        distanceText = (TextView) hasViews.findViewById(R.id.run_record_distance);
        summaryText = (TextView) hasViews.findViewById(R.id.run_record_summary);
        listView = (PinnedSectionListView) hasViews.findViewById(R.id.run_record_listview);
        initViews();
    }
}
