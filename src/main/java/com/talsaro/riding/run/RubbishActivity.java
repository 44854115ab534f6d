/*
 * Lists runs with record code CODE_6 in the finished, idle or running state whose distance is
 * greater than 1. It reads them from the run database off the UI thread and shows them through
 * RunHistoryAdapter. Tapping a row is handled by RubbishItemClickListener, and showRestoreDialog
 * offers to restore a run through RubbishDeleteListener.
 */
package com.talsaro.riding.run;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.run.history.RunHistoryAdapter;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RecordState;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.rubbish_layout)
public class RubbishActivity extends BaseActivity {

    @ViewById(R.id.listview)
    protected ListView listView;

    @ViewById(R.id.listview_no_data)
    protected TextView emptyView;

    RunHistoryAdapter adapter;

    @AfterViews
    public void initView() {
        setTitle("回收站");
        adapter = new RunHistoryAdapter(this);
        listView.setAdapter(adapter);
        // The listener receives this activity, from which the restore dialog can be opened.
        listView.setOnItemClickListener(new RubbishItemClickListener(this));
        loadRecords();
    }

    public void showRestoreDialog(RunObject run) {
        SportsDialog restoreDialog = new SportsDialog(this);
        restoreDialog.show();
        restoreDialog.hideTitle();
        restoreDialog.setMessage("此条数据是没有上传到服务器的数据，是不会计入个人成绩里面，点击OK可以恢复此条数据到个人记录中。");
        restoreDialog.setRightButtonText("OK");
        restoreDialog.setLeftButtonText("取消");
        // The chosen run is handed to the listener that handles the dialog's buttons.
        restoreDialog.setClickListener(new RubbishDeleteListener(this, run));
    }

    @Background
    public void loadRecords() {
        RunDatabaseHelper dbHelper = RunDatabaseHelper.getInstance();
        // Only runs matching both the record code and one of the three listed states are returned.
        List<RunObject> runs = dbHelper.queryRunsByStatus(RecordCode.CODE_6,
                new long[]{RecordState.STATE_FINISHED, RecordState.STATE_IDLE, RecordState.STATE_RUNNING});
        List<RunObject> validRuns = new ArrayList<RunObject>();
        for (RunObject run : runs) {
            // The test is strict, so a run with distance exactly 1, or 0, is left out of the list.
            if (run.getDistance() > 1) {
                validRuns.add(run);
            }
        }
        showRecords(validRuns);
    }

    @UiThread
    public void showRecords(List<RunObject> runs) {
        // Runs on the UI thread with the filtered list built in loadRecords.
        adapter.setRuns(runs);
        if (adapter.getCount() < 1) {
            // The empty-state label is only made visible here, when the adapter reports no rows.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
