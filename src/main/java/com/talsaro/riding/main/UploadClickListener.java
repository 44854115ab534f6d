/*
 * Starts uploading unsynced records when tapped. With no network, it shows a toast, hides the
 * progress wheel, restores the "data not synced" prompt with its coloured link text, and clears
 * the calendar's loadingFlag. With network, it sets loadingFlag, shows "uploading" with the wheel,
 * and registers a DataPushCallback bound to this listener. It then asks the shared data push
 * manager to push records.
 */
package com.talsaro.riding.main;

import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.widget.ProgressWheel;
import com.talsaro.riding.controller.SyncManager;

//上传数据按钮
class UploadClickListener implements View.OnClickListener {
    final RunCalendar.CalendarListAdapter calendarAdapter;
    final TextView statusText;
    final ProgressWheel progressWheel;
    
    UploadClickListener(RunCalendar.CalendarListAdapter calendarAdapter, ProgressWheel progressWheel, TextView statusText) {
        this.calendarAdapter = calendarAdapter;
        this.progressWheel = progressWheel;
        this.statusText = statusText;
    }
    
    @Override
    public void onClick(View v) {
        if (!Tools.getInstance().isNetworkAvailable()) {
            // 网络未连接
            
            Toast.makeText(calendarAdapter.calendar, "无网络连接", Toast.LENGTH_SHORT).show();
            progressWheel.setVisibility(View.GONE);
            // Html.fromHtml renders the font tag, so the trailing "upload data" phrase appears in
            // blue as the link-like prompt.
            statusText.setText(Html.fromHtml("有数据未同步，请<font color='#0066FF'>上传数据</font>"));
            calendarAdapter.calendar.loadingFlag = false;
        } else {
            // 网络可用了
            
            calendarAdapter.calendar.loadingFlag = true;
            statusText.setText("正在上传");
            progressWheel.setVisibility(View.VISIBLE);
            // The callback is set before pushRecords so this push reports back to a callback
            // holding these views.
            SyncManager.getDataPushMgr().setCallback(new DataPushCallback(this));
            SyncManager.getDataPushMgr().pushRecords();
        }
    }
}
