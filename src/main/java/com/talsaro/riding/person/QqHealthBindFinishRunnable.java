/*
 * Shows the sync result as a long toast. Only on success does it refresh the shown last-sync time
 * and then start DataSyncHelper's sync followed by its upload.
 */
package com.talsaro.riding.person;

import android.widget.Toast;

import com.talsaro.riding.controller.DataSyncHelper;
import com.talsaro.riding.controller.DataUploader;

 class QqHealthBindFinishRunnable implements Runnable{

	  QqHealthBindFinishRunnable(ActivityQQHelathBindStatus activity, boolean success)
	  {
	          this.activity=activity;
	          this.success = success;
	  }
	  final ActivityQQHelathBindStatus  activity;
	  final boolean success;

    public void run()
    {
    	Toast.makeText(this.activity.getApplicationContext(), this.success?"同步成功":"同步失败", Toast.LENGTH_LONG).show();
        
        if(this.success)
        {
            this.activity.refreshLastSyncTime();
        	
        	DataSyncHelper.startSync();
        	DataSyncHelper.startUpload();
        }
        // This runs for both outcomes, so the DataUploader no longer keeps a callback tied to this
        // activity.
        DataUploader.getInstance(this.activity).setCallback(null);
    }

	}
