package com.talsaro.riding.ui.share.watermask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talsaro.riding.controller.record.RunRecord;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 水印编辑区:底层为加了滤镜的照片,上层为水印模板的各个元素,可移动的元素可以拖动,
 * getOutputBitmap把整个编辑区画成一张图片。宽高比3:4,与模板元素的坐标一致
 */
public class WaterMarkLayout extends FrameLayout {
    private ImageView photoView;
    private Bitmap photo;
    private Bitmap filteredPhoto;
    private GPUImage gpuImage;
    RunRecord record;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int theme = 0;

    private WaterMaskView dragView;
    private float downX;
    private float downY;

    public WaterMarkLayout(Context context) {
        super(context);
    }

    public WaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Bitmap photo, GPUImage gpuImage, GPUImageFilter filter, WaterMaskTemplate template, RunRecord record) {
        this.photo = photo;
        this.gpuImage = gpuImage;
        this.record = record;
        theme = isBright(photo) ? 1 : 0;

        photoView = new ImageView(getContext());
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContent(photoView);
        setFilter(filter);
        setWaterMask(template);
    }

    // 底层内容,放在所有水印元素下面
    protected void setContent(View content) {
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFilter(GPUImageFilter filter) {
        Bitmap old = filteredPhoto;
        if (filter == null) {
            filteredPhoto = null;
            photoView.setImageBitmap(photo);
        } else {
            gpuImage.setFilter(filter);
            filteredPhoto = gpuImage.getBitmapWithFilterApplied(photo);
            photoView.setImageBitmap(filteredPhoto);
        }
        if (old != null) {
            old.recycle();
        }
    }

    public void setWaterMask(WaterMaskTemplate template) {
        for (int i = getChildCount() - 1; i > 0; --i) {
            removeViewAt(i);
        }
        if (template == null) {
            return;
        }
        for (MaskItem element : template.getElements()) {
            WaterMaskView elementView = new WaterMaskView(getContext());
            elementView.bindElement(record, paint, element, theme);
            addView(elementView);
        }
    }

    public Bitmap getOutputBitmap() {
        if (getWidth() == 0) {
            int width = getResources().getDisplayMetrics().widthPixels;
            measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        Bitmap output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        draw(canvas);
        return output;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width * 4 / 3, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getAction() == MotionEvent.ACTION_DOWN && findMovable(ev.getX(), ev.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragView = findMovable(event.getX(), event.getY());
                downX = event.getX();
                downY = event.getY();
                return dragView != null;
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    dragView.setPosition((int) (event.getX() - downX), (int) (event.getY() - downY));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragView != null) {
                    dragView.setPosition((int) (event.getX() - downX), (int) (event.getY() - downY));
                    dragView.advanceOffset();
                    dragView = null;
                }
                return true;
        }
        return false;
    }

    // 触点下最上层的可移动元素
    private WaterMaskView findMovable(float x, float y) {
        for (int i = getChildCount() - 1; i > 0; --i) {
            View child = getChildAt(i);
            if (child instanceof WaterMaskView && ((WaterMaskView) child).isReady()
                    && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return (WaterMaskView) child;
            }
        }
        return null;
    }

    // 亮的照片配黑色logo
    private static boolean isBright(Bitmap photo) {
        if (photo == null) {
            return false;
        }
        Bitmap pixel = Bitmap.createScaledBitmap(photo, 1, 1, true);
        int color = pixel.getPixel(0, 0);
        if (pixel != photo) {
            pixel.recycle();
        }
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 160;
    }
}
