/*
 * An ImageView that fades its image in and out. Setting a bitmap, or sending message 1 to the
 * handler, animates alpha from 0.1 to 1 over a second and then starts a DelayedMessageTask on a
 * new thread; message 2 fades down to 0.1 over 800 ms. Each animator reports every frame to
 * onAnimationUpdate, which applies the value with setAlpha. Message 0 steps alpha down toward
 * targetAlpha, or swaps a color filter at API level HONEYCOMB and below, while blurBitmap is a
 * separate RenderScript blur helper.
 */
package com.talsaro.riding.common.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class AnimImageView extends ImageView implements ValueAnimator.AnimatorUpdateListener {

    public AnimImageView(Context context) {
        super(context);
    }

    public AnimImageView(Context context,AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AnimImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds only the most recently started fade; each new fade replaces the reference.
     */
    private ObjectAnimator animator;

    /**
     * Level the latest handler fade aims at, 1 after message 1 and 0.1 after message 2; message 0
     * reads it to decide when to stop and which filter to apply.
     */
    private float targetAlpha = 1;

    /**
     * Built without a looper argument, so it binds to the looper of the thread that constructs the
     * view, and messages sent from the background thread are handled there.
     */
    @SuppressLint("NewApi")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        // Keeps about 5% of the current alpha, truncated to hundredths: alpha 1
                        // becomes 0.05, and alpha 0.5 gives 2.5, which truncates to 0.02.
                        int iAlpha = (int) (getAlpha() * 0.05 * 100);
                        setAlpha((float) iAlpha / 100);

                        // Reschedules every 10 ms while above the target, but one step from alpha
                        // 1 already lands at 0.05, below both targets, so the loop usually ends at
                        // once.
                        if (getAlpha() > targetAlpha && getAlpha() > 0) {
                            Message msg2 = Message.obtain(this, 0);
                            sendMessageDelayed(msg2, 10);
                        }
                    } else {
                        // Exact float comparison holds because targetAlpha is only ever assigned
                        // these same literals.
                        if (targetAlpha == 0.1f) {
                            setColorFilter(0xCCffffff, PorterDuff.Mode.LIGHTEN);
                        }
                        if (targetAlpha == 1f) {
                            setColorFilter(0, PorterDuff.Mode.LIGHTEN);
                        }
                    }

                    break;

                case 1:
                    targetAlpha = 1;
                    animator = ObjectAnimator.ofFloat(AnimImageView.this, "alpha", 0.1f, 1);
                    animator.setDuration(1000);
                    animator.addUpdateListener(AnimImageView.this);
                    animator.start();
                    // Only the fade-in path starts this task; message 2 does not.
                    DelayedMessageTask delayedMessageTask = new DelayedMessageTask(AnimImageView.this);
                    new Thread(delayedMessageTask).start();
                    // 设置透明度
                    break;
                case 2:
                    targetAlpha = 0.1f;
                    animator = ObjectAnimator.ofFloat(AnimImageView.this, "alpha", 1f, 0.1f);
                    animator.setDuration(800);
                    animator.addUpdateListener(AnimImageView.this);
                    animator.start();
                    // 设置透明度
                    break;
            }
        }
    };

    /**
     * 模糊背景图片
     *
     * @param origInBitmap 原图，处理后会被回收
     * @param radius 模糊系数，实际半径为 25 * radius
     * @return Bitmap
     */
    @SuppressLint("NewApi")
    public Bitmap blurBitmap(Bitmap origInBitmap, float radius) {

        // Output keeps the input size but is always ARGB_8888, the four-byte layout Element.U8_4
        // expects.
        Bitmap dstBitmap = Bitmap.createBitmap(origInBitmap.getWidth(),
                origInBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        RenderScript rs = RenderScript.create(getContext());

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, origInBitmap);
        Allocation tmpFiltered = Allocation.createFromBitmap(rs, dstBitmap);
        // The blur intrinsic takes radii above 0 up to 25, so radius must lie in (0, 1]; 0.4 gives
        // 10.
        theIntrinsic.setRadius(25f * radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpFiltered);
        tmpFiltered.copyTo(dstBitmap);
        // The input is recycled here, so callers must not draw or reuse it afterwards.
        origInBitmap.recycle();
        rs.destroy();
        return dstBitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Unlike message 1, this path leaves targetAlpha unchanged.
        animator = ObjectAnimator.ofFloat(AnimImageView.this, "alpha", 0.1f, 1);
        animator.setDuration(1000);
        animator.addUpdateListener(AnimImageView.this);
        animator.start();
        // 设置透明度
        new Thread(new DelayedMessageTask(AnimImageView.this)).start();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onAnimationUpdate(ValueAnimator animation) {

        // View.setAlpha(float) exists only from HONEYCOMB, so older platforms skip the per-frame
        // update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setAlpha((Float) animation.getAnimatedValue());
        }
    }

}
