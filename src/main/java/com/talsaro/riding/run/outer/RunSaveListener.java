/*
 * Dialog listener that settles a run record. The right button shows a loading dialog, marks the
 * record with CODE_3 and hands off to the activity's save path. The left button marks the record
 * with CODE_6, discards the run and resets the stored run state to 0.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.widget.LoadingDialog;
import com.talsaro.riding.run.outer.db.RecordCode;
import com.talsaro.riding.run.outer.db.RunDatabaseHelper;
import com.talsaro.riding.run.outer.domain.RunObject;

import com.talsaro.riding.common.widget.SportsDialog;

class RunSaveListener implements SportsDialog.SportsDialogListener {
    final RunningActivity activity;
    final RunObject runObject;
    RunSaveListener(RunningActivity outer,RunObject runObject) {
      activity=outer;
      this.runObject=runObject;
    }
    @Override
    public void onRightClick() {
      // The dialog is stored on the activity rather than locally, so it stays reachable after this
      // listener returns.
      activity.loadingDialog = new LoadingDialog(activity);
      activity.loadingDialog.setMessage("保存中...");
      activity.loadingDialog.show();
      RunDatabaseHelper.getInstance().updateRunFields(runObject.getLocal_id(), RecordCode.CODE_3);
      activity.finishRunSave();
    }

    @Override
    public void onLeftClick() {
      RunDatabaseHelper.getInstance().updateRunFields(runObject.getLocal_id(), RecordCode.CODE_6);
      activity.discardRun();
      AppConfig.getInstance().setRunState(0);
    }

  }
