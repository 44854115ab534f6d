package com.talsaro.riding.run.inner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.talsaro.riding.R;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.controller.record.sync.DataPushMgr;
import com.talsaro.riding.run.outer.RunRecordHelper;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.domain.RunObject;
import com.talsaro.riding.run.outer.view.RunningDataView;
import com.talsaro.riding.run.outer.view.RunningDataViewInflater;
import com.talsaro.riding.service.RejoiceService;
import com.talsaro.riding.service.RejoiceService_;
import com.talsaro.riding.ui.review.ActivityRecordReview;

import de.greenrobot.event.EventBus;

/**
 * 室内跑: 由计步换算距离
 */
public class InnerRunActivity extends FragmentActivity implements InnerRunCallback {

    private RunningDataView dataView;
    private View pauseButton;
    private View continueButton;
    RunObject runObject;
    private float distance = 0;
    public String logTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inner_run_layout);
        dataView = RunningDataViewInflater.create(this);
        ((FrameLayout) findViewById(R.id.inner_run_data_layout)).addView(dataView);
        pauseButton = findViewById(R.id.inner_run_pause);
        pauseButton.setOnClickListener(new InnerPauseClickListener(this));
        continueButton = findViewById(R.id.inner_run_continue);
        continueButton.setOnClickListener(new InnerContinueClickListener(this));
        findViewById(R.id.inner_run_finish).setOnClickListener(new InnerFinishClickListener(this));

        startService(new Intent(this, RejoiceService_.class));
        RejoiceService.setInnerRunCallback(this);
        // 继续未完成的室内跑, 没有则开始新的
        runObject = RunRecordHelper.findUnfinishedRun();
        if (runObject == null || runObject.getKind_id() != RecordState.STATE_RUNNING) {
            runObject = RunRecordHelper.createRun(RecordState.STATE_RUNNING);
        }
        onDistanceChanged((float) runObject.getDistance());
        onCostTimeChanged(runObject.getCost_time());
        YDLog.info(logTag, "开始室内跑 localId" + runObject.getLocal_id());
        EventBus.getDefault().post(new EventIndoorRun(EventIndoorRun.Action.kActionStart, runObject));
    }

    @Override
    public void onDistanceChanged(float distance) {
        this.distance = distance;
        dataView.setDistance((int) distance);
    }

    @Override
    public void onCostTimeChanged(int costTime) {
        dataView.setTime(costTime);
    }

    /**
     * 室内跑已保存: 通知主界面, 上传并打开记录
     */
    @Override
    public void onRunFinished() {
        Intent intent = new Intent(RejoiceService.ACTION_END_INNER_RUN_OBJECT);
        intent.putExtra(RejoiceService.ACTION_END_RUN_OBJECT, (double) distance);
        sendBroadcast(intent);
        DataPushMgr.sendPushBroadcast();
        ActivityRecordReview.start(this, runObject.getLocal_id(), (int) runObject.getKind_id(), -1);
        finish();
    }

    void onPauseClick() {
        EventBus.getDefault().post(new EventIndoorRun(EventIndoorRun.Action.kActionPause, runObject));
        pauseButton.setVisibility(View.GONE);
        continueButton.setVisibility(View.VISIBLE);
    }

    void onContinueClick() {
        EventBus.getDefault().post(new EventIndoorRun(EventIndoorRun.Action.kActionRestart, runObject));
        continueButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    void onFinishClick() {
        EventBus.getDefault().post(new EventIndoorRun(EventIndoorRun.Action.kActionFinish, runObject));
    }

    @Override
    public void onBackPressed() {
    }
}
