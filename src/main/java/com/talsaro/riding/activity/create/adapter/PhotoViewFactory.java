/*
 * Fills a given container with one ImageView per photo, each sized to the full display and
 * center-cropped. The original URL of each photo is loaded asynchronously by ImageLoader. The
 * context must be an Activity because the display size is read through its window manager.
 */
package com.talsaro.riding.activity.create.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.common.domain.PhotoObject;

import java.util.List;

public class PhotoViewFactory {

    private Context context = null;
    private List<PhotoObject> photos = null;
    private ViewGroup container = null;
    private int width = 0;
    private int height = 0;
    
    public PhotoViewFactory(Context mContext, List<PhotoObject> objects, ViewGroup layout) {
        context = mContext;
        photos = objects;
        container = layout;
        // Throws ClassCastException for a non-Activity context. The size is read once here, so a
        // later rotation is not reflected.
        width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
    }

    public View fillContainer(){
        // With null photos the container is returned untouched; with a null container, null is
        // returned.
        if(photos == null){
            return container;
        }
        if(container == null){
            return null;
        }
        for (PhotoObject photoObject : photos) {
            ImageView photo = new ImageView(context);
            ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(width, height);
            photo.setLayoutParams(params);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(photoObject.getOrigUrl(), photo);
            // Views are appended in list order, and a second call adds a duplicate set.
            container.addView(photo);
        }
        return container;
    }
}
