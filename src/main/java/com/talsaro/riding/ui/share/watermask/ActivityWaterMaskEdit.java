/*
 * Edits a single photo by applying an image filter and a watermark template, then exports it for
 * sharing. launch puts the record, file and publish flag into static pending fields, and onCreate
 * moves them into instance fields and clears the statics, so a later launch cannot pick up stale
 * values. onCreate decodes a scaled photo and a small thumbnail, then renders the thumbnail under
 * every filter type so the filter picker can show previews. Choices from the mask and filter
 * pickers update the WaterMarkLayout straight away. Submitting renders, saves, shares, copies the
 * file to the gallery and reports the choices, just as the puzzle editor does.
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

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWaterMaskEdit extends ActivitySportBase implements
        View.OnClickListener,FilterPanel.FilterSelectListener,
        PreviewPanel.PreviewSelectListener {
    protected WaterMarkLayout mWaterMarkLayout;

    private FilterPanel mFilterPicker;
    private PreviewPanel mMaskPicker;
    View mSelectMaskButton;
    View mSelectFilterButton;

    // Handed over from launch(), taken over and cleared in onCreate()
    private static RunRecord pendingRecord;
    private static File pendingFile;
    private static boolean pendingPublish = false;
    private RunRecord mRecord;
    private File mImageFile;
    boolean isPublishShare = false;

    private ImageFilterType mSelectedFilter;
    private WaterMaskTemplate[] mMasks;
    private WaterMaskTemplate mSelectedMask;

    /**
     * Preview thumbnails keyed by filter type, passed to FilterPanel and recycled in onDestroy.
     */
    private HashMap<ImageFilterType, Bitmap> mFilterBitmaps;

    private GPUImage mGpuImage;

    public static void launch(Context context, RunRecord runRecord,File file, boolean publish) {
        pendingRecord=runRecord;
        pendingFile=file;
        pendingPublish = publish;
        Intent intent = new Intent(context, ActivityWaterMaskEdit.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isNavBarOverlay() {
        return false;
    }

    @Override
    protected boolean hasNavBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecord=pendingRecord;
        mImageFile=pendingFile;
        isPublishShare=pendingPublish;
        pendingRecord=null;
        pendingFile=null;
        pendingPublish =false;

        if(mRecord==null || mImageFile==null){
            finish();
            return;
        }
        int screenW = com.litesuits.common.utils.DisplayUtil.getDisplayMetrics(this).widthPixels;
        mGpuImage=new GPUImage(this);
        // The target size is screen width times 4/3, so a 1080-pixel-wide screen asks for 1440.
        Bitmap fullImage=ImageUtil.decodeScaledRotatedAuto(mImageFile.getAbsolutePath(), (int) (screenW / 3.0 * 4));
        // The thumbnail fits a 120×160 box and is the source for every filter preview.
        Bitmap thumbnail=ImageUtil.scaleToFit(fullImage,120,160);

        WaterMaskManager.checkForUpdates();
        mMasks = WaterMaskManager.getAvailableMasks(mRecord);

        // Preview thumbnail for every filter
        mFilterBitmaps=new HashMap<ImageFilterType, Bitmap>();
        for(ImageFilterType type : ImageFilterType.types()){
            GPUImageFilter filter = FilterFactory.createFilter(type);
            // A type with no filter object uses the unfiltered thumbnail itself as its preview.
            if(filter==null){
                mFilterBitmaps.put(type,thumbnail);
                continue;
            }
            // One GPUImage instance is reused, so its filter is switched before each render.
            mGpuImage.setFilter(filter);
            try {
                mFilterBitmaps.put(type,mGpuImage.getBitmapWithFilterApplied(thumbnail));
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }

        }

        // The defaults are the first available template and the Original filter, which requires at
        // least one mask.
        mSelectedMask = mMasks[0];
        mSelectedFilter=ImageFilterType.Original;


        setContentView(R.layout.activity_water_mask_edit);
        mWaterMarkLayout = (WaterMarkLayout) findViewById(R.id.water_mask_layout);
        // The layout receives the full-size image and the shared GPUImage, so later filter changes
        // render through the same instance.
        mWaterMarkLayout.setup(fullImage,mGpuImage,FilterFactory.createFilter(mSelectedFilter), mSelectedMask, mRecord);
        findViewById(R.id.bn_submit).setOnClickListener(this);
        mSelectMaskButton = findViewById(R.id.bn_select_mask);
        mSelectMaskButton.setOnClickListener(this);
        mSelectFilterButton= findViewById(R.id.bn_select_filter);
        mSelectFilterButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Preview bitmaps are recycled only if onCreate got far enough to build the map.
        if (mFilterBitmaps != null) {
            Collection<Bitmap> bitmaps = mFilterBitmaps.values();
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
            }
            mFilterBitmaps.clear();
            mFilterBitmaps = null;
        }
    }

    protected void exportImage() {
        File outputFile = StoragePaths.newTmpFile();
        // The output is written as JPEG at quality 80 to a new temp file, and that file is then
        // shared, copied to the gallery and reported.
        Bitmap outputBitmap = mWaterMarkLayout.getOutputBitmap();
        NEBitmap neBitmap =new  NEBitmap(outputBitmap);
        ImageUtil.saveBitmap(neBitmap.getBitmap(), outputFile, Bitmap.CompressFormat.JPEG,80);


        ActivityRecordShare.start(this, mRecord, outputFile, neBitmap);
        saveToGallery(outputFile);
        reportMaskUsage();
        finish();
    }

    private void reportMaskUsage() {
        JSONObject jso = new JSONObject();
        try {
            jso.put("mask_name", mSelectedMask.getName());
            // The report carries the enum constant name of the filter and the template name.
            jso.put("filter_name", mSelectedFilter.name());
            SportReport.reportJsonWithCallback("shuiyin", jso, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a timestamp-named copy under the gallery folder, so saves in the same second overwrite
     * each other. If the folder or the file cannot be created, the copy, toast and scan are
     * skipped.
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

    public void scanMediaFile(Context context, String fileToBeScanned) {
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(fileToBeScanned));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    protected void showMaskSelector() {
        // The picker is created once and kept for later use.
        if (mMaskPicker == null) {
            mMaskPicker = new PreviewPanel(this,0,mMasks, this);
            mMaskPicker.setDialogListener(new WaterMaskListener(this));
        }
        mSelectMaskButton.setSelected(true);
        mMaskPicker.show();
    }

    private void showFilterSelector() {
        if(mFilterPicker == null) {
            // The filter picker is built from the preview map as it stands when first opened.
            mFilterPicker = new FilterPanel(this, mFilterBitmaps,0, this);
            mFilterPicker.setDialogListener(new FilterListener(this));
        }
        mSelectFilterButton.setSelected(true);
        mFilterPicker.show();
    }


    @Override
    public void onPreviewSelected(WaterMaskTemplate mask) {
        // The mask picker stays open here, so the user can try several templates.
        mWaterMarkLayout.setWaterMask(mask);
        mSelectedMask = mask;
    }


    @Override
    public void onFilterSelected(ImageFilterType filterType) {
        mSelectedFilter=filterType;
        // A new filter instance is created for each selection and handed to the layout to
        // re-render.
        mWaterMarkLayout.setFilter(FilterFactory.createFilter(filterType));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_submit:
                exportImage();
                break;
            case R.id.bn_select_mask:
                showMaskSelector();
                break;
            case R.id.bn_select_filter:
                showFilterSelector();
                break;
        }
    }
}
