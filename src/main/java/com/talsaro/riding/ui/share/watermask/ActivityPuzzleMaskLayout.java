/*
 * Lets the user put a watermark template over a two- or three-photo puzzle image and export the
 * result. The static launch methods put the bitmap, record, files, layout mode and feed flag into
 * static fields and then start the activity, because these objects do not travel in the Intent.
 * onCreate reads those fields, builds the puzzle layout that matches the mode, and wraps it in a
 * PuzzleWaterMarkLayout with the first available mask. Picking a mask hides the puzzle logo and
 * applies the template. Submitting renders the layout to a JPEG temp file, opens the share screen,
 * copies the file into the gallery folder, reports the mask used and finishes.
 */
package com.talsaro.riding.ui.share.watermask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;

import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.image.Clock;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.riding.R;
import com.talsaro.riding.controller.api.SportReport;
import com.talsaro.riding.controller.holder.WaterMaskManager;
import com.talsaro.riding.controller.StoragePaths;
import com.talsaro.riding.controller.record.RunRecord;
import com.talsaro.riding.ui.base.ActivitySportBase;
import com.talsaro.riding.ui.share.ActivityRecordShare;
import com.talsaro.riding.ui.widget.PuzzleThreeLayout;
import com.talsaro.riding.ui.widget.PuzzleTwoLayout;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPuzzleMaskLayout extends ActivitySportBase implements View.OnClickListener, PreviewPanel.PreviewSelectListener {
    protected PuzzleWaterMarkLayout mWaterMarkLayout;

    private PreviewPanel mMaskPicker;
    View mSelectMaskButton;

    // Handed over from the launch methods, these objects do not go through the Intent
    private static RunRecord mRecord;
    private static File mImageFile;
    private static NEBitmap mBitmap;
    private static File mOutputFile;
    /**
     * The value is 2 or 3 after a launch; any other value makes the onCreate switch fall through,
     * so the watermark layout is never set up.
     */
    private static int mLayoutMode = -1;
    private static boolean mShareToFeed = false;

    private WaterMaskTemplate[] mMasks;
    private WaterMaskTemplate mSelectedMask;

    @Override
    protected boolean hasNavBar() {
        return false;
    }

    /**
     * The three-photo variant also records thumbFile in mOutputFile, which only the three-photo
     * layout receives.
     */
    public static void launchThreeLayout(Context context, NEBitmap puzzleImage, RunRecord runRecord, File outputFile, File thumbFile, boolean shareToFeed) {
        mBitmap = puzzleImage;
        mRecord = runRecord;
        mImageFile = outputFile;
        mOutputFile = thumbFile;
        mLayoutMode = 3;
        mShareToFeed = shareToFeed;
        Intent intent = new Intent(context, ActivityPuzzleMaskLayout.class);
        context.startActivity(intent);
    }

    /**
     * The two-photo variant leaves mOutputFile untouched, and the two-photo layout does not use
     * it.
     */
    public static void launchTwoLayout(Context context, NEBitmap puzzleImage, RunRecord runRecord, File outputFile, boolean shareToFeed) {
        mBitmap = puzzleImage;
        mRecord = runRecord;
        mImageFile = outputFile;
        mLayoutMode = 2;
        mShareToFeed = shareToFeed;
        Intent intent = new Intent(context, ActivityPuzzleMaskLayout.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against starting the activity without a launch method, for example by recreating
        // it with no static state set.
        if (mRecord == null || mImageFile == null) {
            finish();
            return;
        }
        mBitmap.retain();
        int screenW = com.litesuits.common.utils.DisplayUtil.getDisplayMetrics(this).widthPixels;


        WaterMaskManager.checkForUpdates();
        mMasks = WaterMaskManager.getAvailableMasks(mRecord);
        // The first template is the default, which requires getAvailableMasks to return at least
        // one entry.
        mSelectedMask = mMasks[0];

        setContentView(R.layout.activity_puzzle_mask_edit);
        mWaterMarkLayout = (PuzzleWaterMarkLayout) findViewById(R.id.puzzle_water_mask_layout);

        switch (mLayoutMode) {
            case 2:
                PuzzleTwoLayout twoLayout = new PuzzleTwoLayout(this);
                twoLayout.setup(this, mRecord, mBitmap, mImageFile);
                mWaterMarkLayout.setup(twoLayout, mSelectedMask, mRecord);
                break;
            case 3:
                PuzzleThreeLayout threeLayout = new PuzzleThreeLayout(this);
                threeLayout.setup(this, mRecord, mBitmap, mImageFile, mOutputFile);
                mWaterMarkLayout.setup(threeLayout, mSelectedMask, mRecord);
                break;
            default:
                break;
        }
        findViewById(R.id.puzzle_submit).setOnClickListener(this);
        mSelectMaskButton = findViewById(R.id.puzzle_select_mask);
        mSelectMaskButton.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void exportPuzzleImage() {
        File outputFile = StoragePaths.newTmpFile();
        // The slogan cursor is hidden before capture so it does not show in the exported image.
        if (mLayoutMode == 2) {
            ((PuzzleTwoLayout) mWaterMarkLayout.getPuzzleLayout()).hideSloganCursor();
        }
        Bitmap outputBitmap = mWaterMarkLayout.getOutputBitmap();
        NEBitmap neBitmap = new NEBitmap(outputBitmap);
        // The output is written as JPEG at quality 80 to a new temp file, which the share screen
        // and the gallery copy both use.
        ImageUtil.saveBitmap(neBitmap.getBitmap(), outputFile, Bitmap.CompressFormat.JPEG, 80);

        // The share screen receives both the file and the in-memory bitmap. The gallery copy and
        // the report run after it, and finish comes last.
        ActivityRecordShare.start(this, mRecord, outputFile, neBitmap);
        saveToGallery(outputFile);
        reportMaskUsage();
        finish();
    }

    private void reportMaskUsage() {
        JSONObject jso = new JSONObject();
        try {
            jso.put("mask_name", mSelectedMask.getName());
            // The puzzle screen has no filter picker, so the report always names the Original
            // filter.
            jso.put("filter_name", ImageFilterType.Original);
            SportReport.reportJsonWithCallback("shuiyin", jso, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file name is built from the current time, with kk giving the hour in the 1–24 range, so
     * two saves in the same second share one name and the later one replaces the earlier. If the
     * folder cannot be created, nothing is saved and no toast is shown.
     */
    private void saveToGallery(File tmpFile) {
        File dir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/DCIM/Talsaro");
        if ((dir.exists())
                || (dir.mkdirs())) {
            CharSequence s  = DateFormat.format("yyyyMMdd_kkmmss.jpg",
                    Clock.now());
            File destFile = new File(dir, s.toString());
            try {
                if (destFile.exists()) {
                    destFile.delete();
                }
                destFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            com.litesuits.common.utils.FileUtil.fileChannelCopy(tmpFile, destFile);
            showToast("照片已保存在 相册Talsaro目录下");
            scanMediaFile(this,destFile.getAbsolutePath());
        }
    }

    /**
     * Broadcasts a media-scanner request so the gallery indexes the new file without waiting for a
     * rescan.
     */
    public void scanMediaFile(Context context, String fileToBeScanned) {
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(fileToBeScanned));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    protected void showMaskSelector() {
        // The picker is created on first use and reused afterwards, keeping its listener.
        if (mMaskPicker == null) {
            mMaskPicker = new PreviewPanel(this,0,mMasks, this);
            mMaskPicker.setDialogListener(new PuzzleMaskListener(this));
        }
        mSelectMaskButton.setSelected(true);
        mMaskPicker.show();
    }

    @Override
    public void onPreviewSelected(WaterMaskTemplate template) {
        // The layout's logo is hidden before the chosen template is applied, for whichever puzzle
        // type is showing.
        if (mLayoutMode == 2) {
            ((PuzzleTwoLayout) mWaterMarkLayout.getPuzzleLayout()).hideLogo();
        } else if (mLayoutMode == 3) {
            ((PuzzleThreeLayout) mWaterMarkLayout.getPuzzleLayout()).hideLogo();
        }
        mWaterMarkLayout.setWaterMask(template);
        mSelectedMask = template;
        // Unlike the single-photo editor, this picker closes as soon as a template is chosen.
        mMaskPicker.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.puzzle_submit:
                exportPuzzleImage();
                break;
            case R.id.puzzle_select_mask:
                showMaskSelector();
                break;
        }
    }
}
