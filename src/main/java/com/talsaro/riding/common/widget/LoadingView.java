package com.talsaro.riding.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * 欢迎动画：一阵花瓣从上往下飘落，放完后隐藏并通知 OnFinishListener
 */
public class LoadingView extends View {

    public interface OnFinishListener {
        void onFinish();
    }

    private static final long DURATION_MS = 3000;
    private static final int PETAL_COUNT = 40;
    // 每种欢迎类型一组花瓣颜色
    private static final int[][] PALETTES = {
            {0xFFFF8FA3, 0xFFFFC2D1, 0xFFFF5C7A},
            {0xFFFFD166, 0xFFFFE29A, 0xFFF4A259},
            {0xFF7BDFF2, 0xFFB2F7EF, 0xFF40BBFF},
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] startX = new float[PETAL_COUNT];
    private final float[] delay = new float[PETAL_COUNT];
    private final float[] radius = new float[PETAL_COUNT];
    private final int[] color = new int[PETAL_COUNT];
    private float progress = 0f;
    private OnFinishListener listener;

    /** type：resolveType 得到的动画类型 */
    public LoadingView(Context context, int type) {
        super(context);
        Random random = new Random();
        int[] palette = PALETTES[(type - 1) % PALETTES.length];
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < PETAL_COUNT; i++) {
            startX[i] = random.nextFloat();
            delay[i] = random.nextFloat() * 0.5f;
            radius[i] = (4 + random.nextInt(6)) * density;
            color[i] = palette[random.nextInt(palette.length)];
        }
    }

    /** 网页给的欢迎类型对应的动画类型，-1 表示不放动画 */
    public static int resolveType(int welcomeType) {
        return welcomeType > 0 ? welcomeType : -1;
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        LoadingAnimationListener animationListener = new LoadingAnimationListener(this);
        animator.addUpdateListener(animationListener);
        animator.addListener(animationListener);
        animator.start();
    }

    final void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    final void finish() {
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < PETAL_COUNT; i++) {
            float t = (progress - delay[i]) / (1f - delay[i]);
            if (t <= 0f) {
                continue;
            }
            float y = t * (height + 2 * radius[i]) - radius[i];
            float x = startX[i] * width + (float) Math.sin(t * 6 + i) * radius[i] * 2;
            paint.setColor(color[i]);
            paint.setAlpha((int) (255 * (1f - t * 0.5f)));
            canvas.drawCircle(x, y, radius[i], paint);
        }
    }
}
