/*
 * Lets the user pick up to two extra photos to combine with a sport record image, then opens the
 * puzzle layout screen with two or three pictures. The static start method stores the record, the
 * bitmap and the watermark flag in static fields before launching, and onCreate and onClick read
 * them from there. Taps on the two photo slots open a shared PhotoPicker. Photo results are routed
 * back through onActivityResult. Removing a photo shifts the remaining one forward so the pic2
 * slot fills first.
 */
package com.talsaro.riding.ui.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.widget.FixWHImageView;
import com.talsaro.riding.R;
import com.talsaro.riding.controller.holder.WaterMaskManager;
import com.talsaro.riding.controller.record.RunRecord;
import com.talsaro.riding.ui.base.ActivitySportBase;
import com.talsaro.riding.ui.photo.PhotoPicker;
import com.talsaro.riding.ui.share.watermask.ActivityPuzzleMaskLayout;

import java.io.File;

public class ActivityPuzzleSelect extends ActivitySportBase implements android.view.View.OnClickListener, WaterMaskManager.MaskLoadListener {
    private FixWHImageView previewImage;
    /**
     * Created on the first showPicker call and then reused. While it is null, onActivityResult
     * passes every result straight to the superclass.
     */
    private PhotoPicker pickerDialog = null;         // 图片选取器

    private static final int REQUEST_CODE_ALBUM = 28;
    private static final int REQUEST_CODE_CAMERA = 29;

    /**
     * Static, so every instance shares these values; they are only valid if start ran before the
     * activity was created.
     */
    private static RunRecord recordController;
    private static NEBitmap sourceBitmap;
    private static boolean useWatermark = false;

    private Button makePuzzleButton;

    FixWHImageView pic2ImageView;
    FixWHImageView pic3ImageView;
    FrameLayout pic3Layout;
    Button closePic2Button;
    Button closePic3Button;

    /**
     * firstPhotoFile belongs to the pic2 slot and secondPhotoFile to the pic3 slot. The
     * make_puzzle branch picks the layout from which of the two are non-null.
     */
    File firstPhotoFile = null;
    File secondPhotoFile = null;

    public static void start(Context ctx, RunRecord recordController, NEBitmap sourceBitmap, boolean useWatermark) {
        ActivityPuzzleSelect.recordController = recordController;
        ActivityPuzzleSelect.sourceBitmap = sourceBitmap;
        ActivityPuzzleSelect.useWatermark = useWatermark;

        Intent intent = new Intent(ctx, ActivityPuzzleSelect.class);
        ctx.startActivity(intent);
    }

    @Override
    protected boolean hasNavBar() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_puzzle_select);
        // Both the window decor and the root view are made transparent, so whatever lies behind
        // the activity shows through.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getRootView().setBackgroundColor(getResources().getColor(R.color.transparent));

        previewImage = (FixWHImageView)findViewById(R.id.select_pic1);

        pic2ImageView = (FixWHImageView)findViewById(R.id.select_pic2);
        pic2ImageView.setOnClickListener(this);
        pic3ImageView = (FixWHImageView)findViewById(R.id.select_pic3);
        pic3ImageView.setOnClickListener(this);

        closePic2Button = (Button)findViewById(R.id.close_select_pic2);
        closePic2Button.setOnClickListener(this);
        // Hidden at start because the pic2 slot has no photo yet.
        closePic2Button.setVisibility(View.INVISIBLE);

        closePic3Button = (Button)findViewById(R.id.close_select_pic3);
        closePic3Button.setOnClickListener(this);
        pic3Layout = (FrameLayout)findViewById(R.id.select_pic3_layout);

        // The preview takes its own retained reference; onDestroy releases the static bitmap once.
        if (sourceBitmap != null){
            previewImage.setNeBitmap(sourceBitmap.retain());
        }

        makePuzzleButton = (Button)findViewById(R.id.make_puzzle);
        makePuzzleButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (sourceBitmap != null) {
            sourceBitmap.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_pic2:
                showPicker();
                break;
            case R.id.close_select_pic2:
                removePhoto();
                break;
            case R.id.select_pic3:
                showPicker();
                break;
            case R.id.close_select_pic3:
                // Does nothing unless a second photo exists. Otherwise it empties the pic3 slot,
                // enables it for picking again and clears its image by passing a null URI.
                if(secondPhotoFile != null) {
                    secondPhotoFile = null;
                    pic3ImageView.setEnabled(true);
                    closePic3Button.setVisibility(View.INVISIBLE);
                    ImageLoader.getInstance().displayImage(null, pic3ImageView);
                }
                break;
            case R.id.make_puzzle:
            {
                // At least the first photo is required. For example, with only the first photo set
                // the two-picture layout opens; with both set the three-picture layout opens. Each
                // launch passes a newly retained bitmap reference.
                if (firstPhotoFile == null) {
                    showToast("至少选择一张照片");
                    break;
                }
                if (firstPhotoFile != null && secondPhotoFile == null) {
                    ActivityPuzzleMaskLayout.launchTwoLayout(this, sourceBitmap.retain(), recordController, firstPhotoFile, useWatermark);
                } else if (firstPhotoFile != null && secondPhotoFile != null){
                    ActivityPuzzleMaskLayout.launchThreeLayout(this, sourceBitmap.retain(), recordController, firstPhotoFile, secondPhotoFile, useWatermark);
                }

                // Runs after either launch, so this screen closes once the layout screen has been
                // started.
                exitActivity();
            }
            break;
            default:
                break;
        }
    }

    public void removePhoto()
    {
        // With nothing selected there is nothing to remove. When only the first photo exists, that
        // slot is emptied and the pic3 area is hidden.
        if ((firstPhotoFile == null) && (secondPhotoFile == null))
        {
            return;
        }
        else if ((firstPhotoFile != null) && (secondPhotoFile == null))
        {
            firstPhotoFile = null;
            pic2ImageView.setEnabled(true);
            ImageLoader.getInstance().displayImage(null, pic2ImageView);

            pic3Layout.setVisibility(View.INVISIBLE);
            closePic2Button.setVisibility(View.INVISIBLE);
            closePic3Button.setVisibility(View.VISIBLE);

            return;
        }
        else if ((firstPhotoFile != null) && (secondPhotoFile != null)) {
            // Shifts the photos left. If the slots hold A and B, removing A leaves B in the pic2
            // slot and empties pic3, which stays visible for a new pick.
            firstPhotoFile = secondPhotoFile;
            secondPhotoFile = null;

            pic3ImageView.setEnabled(true);
            pic2ImageView.setEnabled(false);
            closePic2Button.setVisibility(View.VISIBLE);
            closePic3Button.setVisibility(View.INVISIBLE);

            pic3Layout.setVisibility(View.VISIBLE);

            String imagePath = "file://" + firstPhotoFile.getAbsolutePath();
            ImageLoader.getInstance().displayImage(imagePath, pic2ImageView);
            ImageLoader.getInstance().displayImage(null, pic3ImageView);
        }
    }

    /**
     * Only when the watermark masks still need preparing does it show progress and start loading
     * them; onMaskLoaded receives the outcome.
     */
    protected void requireLogin() {
        if (WaterMaskManager.needsPrepare()){
            showProgress();
            WaterMaskManager.prepareMasks(this);
        }
    }

    public void showPicker()
    {
        if (pickerDialog == null)
            pickerDialog = new PhotoPicker(REQUEST_CODE_CAMERA, REQUEST_CODE_ALBUM, this, new PuzzleSelectCallback(this));

        pickerDialog.showPickerDialog();
    }

    @Override
    public void onMaskLoaded(NetResult netResult) {
        // Only a failed result is handled here: its message is shown and the progress indicator is
        // dismissed.
        if (!netResult.ok()){
            showToast(netResult.getMessage());
            dismissProgress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker gets the first chance to handle the result, since it owns the camera and
        // album request codes.
        if (pickerDialog == null || !pickerDialog.onActivityResult(requestCode, resultCode, data) ) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as after a launch and just finishes the activity.
        exitActivity();
    }

    public void exitActivity()
    {
        finish();
    }
}
