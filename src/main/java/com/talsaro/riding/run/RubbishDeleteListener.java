package com.talsaro.riding.run;

import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;

/**
 * 回收站: 确认后把记录恢复为待上传
 */
class RubbishDeleteListener implements SportsDialog.SportsDialogListener {
    final RubbishActivity activity;
    final RunObject run;

    RubbishDeleteListener(RubbishActivity activity, RunObject run) {
        this.activity = activity;
        this.run = run;
    }

    @Override
    public void onRightClick() {
        RunDatabaseHelper.getInstance().updateRunFields(run.getLocal_id(), RecordCode.CODE_3);
        activity.loadRecords();
    }

    @Override
    public void onLeftClick() {
    }
}
