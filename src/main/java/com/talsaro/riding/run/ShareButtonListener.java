package com.talsaro.riding.run;

import android.graphics.Bitmap;
import android.view.View;

import com.talsaro.riding.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 周报分享: 把报告画成图片, 发到圈子换取分享链接后弹出分享面板
 */
class ShareButtonListener implements View.OnClickListener {
    final WeekReportFragment fragment;

    ShareButtonListener(WeekReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.shareReady) {
            fragment.initShareDialog();
            return;
        }
        Bitmap bitmap = fragment.composeShareBitmap(fragment.scrollView);
        fragment.imageFile = new File(fragment.activity.getCacheDir(), "week_report.jpg");
        try {
            FileOutputStream out = new FileOutputStream(fragment.imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            fragment.activity.showToast(R.string.weekreport_share_fail);
            return;
        }
        fragment.activity.showProgress(R.string.weekreport_loading, false, null);
        fragment.shareReportViaController();
    }
}
