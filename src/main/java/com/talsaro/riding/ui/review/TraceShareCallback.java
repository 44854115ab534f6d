/*
 * Takes the chart bitmap from RunChartFragment and writes it to a temporary JPEG, then decodes
 * that file back as the lower share image. It derives the trace image through the owner's
 * captureScreenshot and stores both as NEBitmap on the owner. It then starts ActivityShareSelect
 * with the record, the trace file and the reward flag.
 */
package com.talsaro.riding.ui.review;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.riding.controller.StoragePaths;
import com.talsaro.riding.ui.share.ActivityShareSelect;
import com.talsaro.riding.ui.widget.b.RunChartFragment;

import java.io.File;

/**
 * Receives a bitmap, saves it, builds the track image from it and hands
 * both off to {@link ActivityShareSelect}.
 */
class TraceShareCallback implements RunChartFragment.OnBitmapReadyListener {
    private final ActivityRecordReview owner;

    TraceShareCallback(ActivityRecordReview owner) {
        this.owner = owner;
    }

    @Override public void onBitmapReady(Bitmap nhsp) {
        owner.dismissProgress();

        File photoFile = StoragePaths.newTmpFile();
        ImageUtil.saveBitmap(nhsp, photoFile, Bitmap.CompressFormat.JPEG, 80);
        // Decoding the saved file gives a new bitmap at JPEG quality 80 rather than the chart
        // bitmap itself.
        Bitmap fullscreen = BitmapFactory.decodeFile(photoFile.getAbsolutePath());

        Bitmap traceBitmap;
        try {
            // If captureScreenshot throws, a toast is shown and nothing is shared or stored on the
            // owner.
            traceBitmap = owner.captureScreenshot(nhsp);
        } catch (Throwable e) {
            owner.showToast("生成轨迹图失败");
            return;
        }

        owner.trackFile = StoragePaths.newTmpFile();
        owner.screenshotTop = new NEBitmap(traceBitmap);
        owner.screenshotBottom = new NEBitmap(fullscreen);

        // Save the track bitmap to pass along to the share activity.
        ImageUtil.saveBitmap(traceBitmap, owner.trackFile, Bitmap.CompressFormat.JPEG, 80);

        // retain() is called on each wrapper as it is handed over, while the owner keeps its own
        // references.
        ActivityShareSelect.start(owner, owner.record, owner.trackFile, owner.screenshotTop.retain(), owner.screenshotBottom.retain(), owner.rewardEnabled);
    }
}
