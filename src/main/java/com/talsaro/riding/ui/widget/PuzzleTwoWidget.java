/*
 * Shows two photos split by a diagonal seam. Each photo is a PhotoView that is 60% of the width
 * wide; the two are laid out overlapping and then clipped to complementary quadrilaterals.
 * onMeasure sizes the children, onSizeChanged builds the clip paths from those sizes, dispatchDraw
 * draws each child through its path, and dispatchTouchEvent uses the same paths to decide which
 * photo a gesture belongs to.
 */
package com.talsaro.riding.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsaro.riding.common.widget.photoview.PhotoView;

public class PuzzleTwoWidget extends ViewGroup {
    private PhotoView topPhoto;
    private PhotoView bottomPhoto;

    /**
     * Ratios and offsets are fractions of the width, or pixels. For width 1000: seam bottom x is
     * 400, photo width is 600, height is 1000/0.9 = 1111, and the bottom photo starts 60 px down.
     */
    private float leftRatio = 0.4f;
    private float rightRatio = 0.6f;
    private int topOffset = 60;
    private float heightRatio = 0.9f;
    private int gap = 1;

    Path topClipPath;
    Path bottomClipPath;

    /**
     * This holds the photo chosen on ACTION_DOWN until the gesture ends with UP or CANCEL.
     */
    private View pressedTarget;


    public PuzzleTwoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public PuzzleTwoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PuzzleTwoWidget(Context context) {
        super(context);
        initViews(context);
    }

    public PuzzleTwoWidget(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
        initViews(context);
    }


    private void initViews(Context context) {
        topPhoto = new PhotoView(context);
        bottomPhoto = new PhotoView(context);
        addView(topPhoto);
        addView(bottomPhoto);

        topPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bottomPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Drawing goes through software rendering because dispatchDraw clips to non-rectangular
        // paths, which older hardware-accelerated canvases do not support.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setImages(Bitmap top, Bitmap bottom) {
        topPhoto.setImageBitmap(top);
        bottomPhoto.setImageBitmap(bottom);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width / heightRatio);

        int photoWidth = (int) (width * rightRatio);
        int photoHeight = height - topOffset;

        int photoWidthSpec = MeasureSpec.makeMeasureSpec(photoWidth, MeasureSpec.EXACTLY);
        int photoHeightSpec = MeasureSpec.makeMeasureSpec(photoHeight, MeasureSpec.EXACTLY);

        topPhoto.measure(photoWidthSpec, photoHeightSpec);
        bottomPhoto.measure(photoWidthSpec, photoHeightSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int sepX = (int) (getMeasuredWidth() * leftRatio);
        Path clipPath;

        int topPhotoWidth = topPhoto.getMeasuredWidth();
        int topPhotoHeight = topPhoto.getMeasuredHeight();

        // The top clip with width 1000 runs (0,0), (600,0), (400,1051), (0,1051). Its slanted
        // right edge goes from the top photo's top-right corner down to the seam x.
        clipPath = new Path();
        clipPath.moveTo(0, 0);
        clipPath.lineTo(topPhotoWidth, 0);
        clipPath.lineTo(sepX, topPhotoHeight);
        clipPath.lineTo(0, topPhotoHeight);
        clipPath.close();
        topClipPath = clipPath;

        // The bottom clip runs (601,60), (1000,60), (1000,1111), (401,1111). It follows the top
        // clip's slant shifted one gap pixel right, and starts topOffset down.
        clipPath = new Path();
        clipPath.moveTo(w * rightRatio + gap, topOffset);
        clipPath.lineTo(w, topOffset);
        clipPath.lineTo(w, h);
        clipPath.lineTo(w * leftRatio + gap, h);
        clipPath.close();
        bottomClipPath = clipPath;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        long drawingTime = getDrawingTime();
        canvas.save();
        canvas.clipPath(topClipPath);
        drawChild(canvas, topPhoto, drawingTime);
        canvas.restore();

        canvas.save();
        canvas.clipPath(bottomClipPath);
        drawChild(canvas, bottomPhoto, drawingTime);
        canvas.restore();
    }


    /**
     * This converts the path to a Region bounded by its own box and tests integer-truncated view
     * coordinates; a point outside that box is never inside.
     */
    private boolean isInside(Path path, float x, float y) {
        RectF rect = new RectF();
        path.computeBounds(rect, true);

        Region region = new Region();
        region.setPath(path, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
        return region.contains((int) x, (int) y);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        if (pressedTarget != null) {
            if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
                pressedTarget = null;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float touchX = ev.getX();
            float touchY = ev.getY();
            if (isInside(topClipPath, touchX, touchY)) {
                pressedTarget = topPhoto;
                bottomPhoto.setEnabled(false);
                topPhoto.setEnabled(true);
            } else if (isInside(bottomClipPath, touchX, touchY)) {
                pressedTarget = bottomPhoto;
                topPhoto.setEnabled(false);
                bottomPhoto.setEnabled(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        int totalWidth = r - l;
        int topPhotoWidth = topPhoto.getMeasuredWidth();
        int topPhotoHeight = topPhoto.getMeasuredHeight();
        topPhoto.layout(0, 0, topPhotoWidth, topPhotoHeight);
        bottomPhoto.layout(totalWidth - topPhotoWidth, topOffset, totalWidth, b - t);
    }


}
