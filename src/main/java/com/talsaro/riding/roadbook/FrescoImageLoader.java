package com.talsaro.riding.roadbook;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

/**
 * GalleryFinal选图时显示照片
 */
public class FrescoImageLoader implements ImageLoader {

    private static final long serialVersionUID = 1L;

    public FrescoImageLoader(Context context) {
    }

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        imageView.setImageDrawable(defaultDrawable);
        imageView.setImageURI(Uri.fromFile(new File(path)));
    }

    @Override
    public void clearMemoryCache() {
    }
}
