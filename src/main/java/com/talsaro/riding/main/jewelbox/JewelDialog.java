/*
 * A modal dialog, built by Builder, that shows a box image, a spinning loading view, an open
 * button and a close control. build inflates popwin_jewel with the dialog style, loads the image
 * through Universal Image Loader, wires up OpenClickListener and CloseClickListener, and starts
 * the rotation. setBox must be called before build, and the open path later reads the builder's
 * box, context and callback, so setCallback must be called before the user can tap open.
 */
package com.talsaro.riding.main.jewelbox;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.riding.R;

public class JewelDialog extends Dialog {

    /**
     * 360000 / 60 is 6000 ms, so the view makes one full turn every six seconds.
     */
    private static final int ROTATE_DURATION = 360000 / 60;

    public JewelDialog(Context context) {
        super(context);
    }

    public JewelDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        Context context;
        JewelBox box;
        YDNetWorkBase.OnNetFinishedListener callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBox(JewelBox box) {
            this.box = box;
            return this;
        }

        public Builder setCallback(YDNetWorkBase.OnNetFinishedListener callback) {
            this.callback = callback;
            return this;
        }

        /**
         * The box must already be set, because its image URL is read here.
         */
        public JewelDialog build() {
            final JewelDialog dialog = new JewelDialog(context, R.style.dialog);
            dialog.setContentView(R.layout.popwin_jewel);

            ImageView imageView = (ImageView) dialog.findViewById(R.id.jewel_img);
            ImageLoader.getInstance().displayImage(box.getImgUrl(), imageView);

            ImageView loadingView = (ImageView) dialog.findViewById(R.id.jewel_loading);

            Button button = (Button) dialog.findViewById(R.id.jewel_btn);
            button.setOnClickListener(new OpenClickListener(this, button, dialog, imageView));

            View closeClick = dialog.findViewById(R.id.jewel_close);
            closeClick.setOnClickListener(new CloseClickListener(this, dialog));
            startRotation(loadingView);

            return dialog;
        }

        private void startRotation(View loadingView) {
            loadingView.setVisibility(View.VISIBLE);
            // The pivot is at half the view's own width and height, so the view spins about its
            // center.
            RotateAnimation animation = new RotateAnimation(
                    0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lir = new LinearInterpolator();
            animation.setInterpolator(lir);
            // The linear interpolator and infinite repeat together give a constant, endless spin.
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(ROTATE_DURATION);
            loadingView.setAnimation(animation);
            animation.startNow();
        }
    }
}
