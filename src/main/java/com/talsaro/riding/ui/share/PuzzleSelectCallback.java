/*
 * Fills the second and third picture slots of ActivityPuzzleSelect with photos from the picker,
 * one per call, by writing the activity's fields and views directly. The first photo goes to
 * pic2ImageView and opens the third slot. The second goes to pic3ImageView. Once both files are
 * set, further photos are ignored.
 */
package com.talsaro.riding.ui.share;

import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.ui.photo.PhotoPicker;

import java.io.File;

class PuzzleSelectCallback implements PhotoPicker.PhotoPickerCallback {

    final ActivityPuzzleSelect activity;

    PuzzleSelectCallback(ActivityPuzzleSelect act) {
        activity = act;
    }

    @Override
    public void onPhotoReady(File imageFile) {
        Log.e("file getAbsolutePath", imageFile.getAbsolutePath());
        Log.e("file getPath", imageFile.getPath());
        // Taking a first photo also clears secondPhotoFile and hides the third close button, so
        // the pair restarts from one photo.
        if (activity.firstPhotoFile == null) {
            activity.firstPhotoFile = imageFile;
            activity.secondPhotoFile = null;
            activity.pic3Layout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance()
                    .displayImage("file://" + imageFile.getAbsolutePath(), activity.pic2ImageView);
            activity.pic2ImageView.setEnabled(false);
            activity.pic3ImageView.setEnabled(true);
            activity.closePic2Button.setVisibility(View.VISIBLE);
            activity.closePic3Button.setVisibility(View.INVISIBLE);


        } else if (activity.firstPhotoFile != null && activity.secondPhotoFile == null) {
            activity.secondPhotoFile = imageFile;
            activity.closePic3Button.setVisibility(View.VISIBLE);
            ImageLoader.getInstance()
                    .displayImage("file://" + imageFile.getAbsolutePath(), activity.pic3ImageView);
            activity.pic3ImageView.setEnabled(false);

        }

    }

    @Override
    public void onActionSelected(int action) {

    }
}
