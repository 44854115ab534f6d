package com.talsaro.riding.ui.widget.dlg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.talsaro.common.ResourceIds;
import com.talsaro.riding.R;

/**
 * 嵌在activity窗口里的对话框:在根view上盖一层半透明底(id为dlg_base),内容按gravity或布局参数放在底上
 */
public class CustomDialog implements View.OnClickListener {

    // 用户取消(点击外部或返回键)时回调
    public interface DialogActionListener {
        public void onCancel(CustomDialog dialog);
    }

    // 对话框关闭时回调
    public interface DialogCallback {
        public void onDismiss(CustomDialog dialog);
    }

    private Activity activity;
    private FrameLayout baseView;
    private View contentView;
    private FrameLayout.LayoutParams contentParams;
    private boolean cancelable = true;
    private boolean showing = false;
    private int inAnim;
    private int outAnim;
    private DialogActionListener actionListener;
    private DialogCallback callback;

    public CustomDialog(Activity activity) {
        this.activity = activity;
    }

    public void setContentView(View view, FrameLayout.LayoutParams params) {
        contentView = view;
        contentParams = params;
    }

    public void setContentView(View view, int gravity) {
        setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setAnimations(int inAnim, int outAnim) {
        this.inAnim = inAnim;
        this.outAnim = outAnim;
    }

    public void setActionListener(DialogActionListener listener) {
        actionListener = listener;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    // 建立底层view并放入内容,show时加到窗口
    public void init() {
        if (baseView != null) {
            return;
        }
        baseView = new FrameLayout(activity);
        baseView.setId(R.id.dlg_base);
        baseView.setTag(R.id.dlg_base, this);
        baseView.setBackgroundColor(activity.getResources().getColor(R.color.dlg_base_color));
        baseView.setClickable(true);
        baseView.setOnClickListener(this);
        if (contentView != null) {
            // 内容上的点击不算点击外部
            contentView.setClickable(true);
            baseView.addView(contentView, contentParams);
        }
    }

    public void show() {
        if (showing) {
            return;
        }
        init();
        ViewGroup root = getRoot(activity);
        if (baseView.getParent() != null) {
            ((ViewGroup) baseView.getParent()).removeView(baseView);
        }
        root.addView(baseView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        showing = true;
        if (inAnim != 0 && contentView != null) {
            contentView.startAnimation(AnimationUtils.loadAnimation(activity, inAnim));
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (outAnim != 0 && contentView != null) {
            Animation animation = AnimationUtils.loadAnimation(activity, outAnim);
            contentView.startAnimation(animation);
            baseView.postDelayed(new DialogRemoveRunnable(this, baseView), animation.getDuration());
        } else {
            new DialogRemoveRunnable(this, baseView).run();
        }
        if (callback != null) {
            callback.onDismiss(this);
        }
    }

    // 点击外部或返回键
    public void requestCancel() {
        if (!cancelable) {
            return;
        }
        if (actionListener != null) {
            actionListener.onCancel(this);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        requestCancel();
    }

    private static ViewGroup getRoot(Activity activity) {
        View root = activity.findViewById(ResourceIds.id.root_view);
        if (root instanceof FrameLayout) {
            return (ViewGroup) root;
        }
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    // 最上层正在显示的对话框
    public static CustomDialog findShowing(Activity activity) {
        ViewGroup root = getRoot(activity);
        for (int i = root.getChildCount() - 1; i >= 0; --i) {
            View child = root.getChildAt(i);
            Object dialog = child.getTag(R.id.dlg_base);
            if (dialog instanceof CustomDialog && ((CustomDialog) dialog).isShowing()) {
                return (CustomDialog) dialog;
            }
        }
        return null;
    }
}
