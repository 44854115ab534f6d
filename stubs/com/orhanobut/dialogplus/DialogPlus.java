// Stand-in for orhanobut DialogPlus (served only as an AAR with its own resources): a plain Dialog holding the content
// holder's view with the builder's gravity, margins, background, cancel behaviour, in/out animations and dismiss listener.
package com.orhanobut.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public class DialogPlus {

    public enum Gravity {
        CENTER(android.view.Gravity.CENTER);

        final int value;

        Gravity(int value) {
            this.value = value;
        }
    }

    public static class Builder {
        private final Context context;
        private ViewHolder holder;
        private Gravity gravity = Gravity.CENTER;
        private int inAnimation;
        private int outAnimation;
        private int backgroundColorResourceId;
        private boolean cancelable = true;
        private final int[] margins = new int[4];
        private OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentHolder(ViewHolder holder) {
            this.holder = holder;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setInAnimation(int animResource) {
            this.inAnimation = animResource;
            return this;
        }

        public Builder setOutAnimation(int animResource) {
            this.outAnimation = animResource;
            return this;
        }

        public Builder setBackgroundColorResourceId(int colorResource) {
            this.backgroundColorResourceId = colorResource;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMargins(int left, int top, int right, int bottom) {
            margins[0] = left;
            margins[1] = top;
            margins[2] = right;
            margins[3] = bottom;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public DialogPlus create() {
            return new DialogPlus(this);
        }
    }

    private final Dialog dialog;
    private final View content;
    private final int inAnimation;
    private final int outAnimation;
    private boolean dismissing;

    DialogPlus(final Builder builder) {
        inAnimation = builder.inAnimation;
        outAnimation = builder.outAnimation;
        content = builder.holder.getView();

        FrameLayout root = new FrameLayout(builder.context);
        if (builder.backgroundColorResourceId != 0) {
            root.setBackgroundResource(builder.backgroundColorResourceId);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.gravity.value);
        params.setMargins(builder.margins[0], builder.margins[1], builder.margins[2], builder.margins[3]);
        root.addView(content, params);

        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(builder.gravity.value);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (builder.onDismissListener != null) {
                    builder.onDismissListener.onDismiss(DialogPlus.this);
                }
            }
        });
    }

    public void show() {
        dismissing = false;
        dialog.show();
        if (inAnimation != 0) {
            content.startAnimation(AnimationUtils.loadAnimation(content.getContext(), inAnimation));
        }
    }

    // plays the out animation, then closes the dialog
    public void dismiss() {
        if (dismissing || !dialog.isShowing()) {
            return;
        }
        dismissing = true;
        if (outAnimation == 0) {
            dialog.dismiss();
            return;
        }
        Animation out = AnimationUtils.loadAnimation(content.getContext(), outAnimation);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                content.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        content.startAnimation(out);
    }
}
