package com.talsaro.riding.roadbook.activity;

import java.util.List;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * 选好的风景图加到列表中
 */
class GalleryResultCallback implements GalleryFinal.OnHanlderResultCallback {
    final RoadBookEditActivity activity;

    GalleryResultCallback(RoadBookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
        for (PhotoInfo photo : resultList) {
            activity.sceneryUris.add(RoadBookEditActivity.FILE_SCHEME + photo.getPhotoPath());
        }
        activity.sceneryAdapter.setData(activity.sceneryUris);
    }

    @Override
    public void onHanlderFailure(int requestCode, String errorMsg) {
    }
}
