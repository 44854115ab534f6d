/*
 * Shows a centered loading dialog with a spinner image and an optional message, and passes each
 * dismissal on to up to two callbacks. The constructor registers the helper itself as the dialog's
 * callback, so every dismissal reaches onDismiss. onDismiss then calls the constructor's
 * dismissListener first and the one stored by setDismissListener second.
 */
package com.talsaro.riding.ui.widget.dlg;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.common.bitmap.ResourceBitmapCache;
import com.talsaro.common.widget.NEImageView;
import com.talsaro.riding.R;
import com.talsaro.riding.ui.base.ActivitySportBase;

/**
 * 进度对话框帮助类
 */
public class ProgressDialogHelper implements CustomDialog.DialogCallback {
    private final static long LOADING_DELAY_MS = 1000;

    private NEImageView loadingView;
    private CustomDialog dialog;
    private CustomDialog.DialogCallback listener;
    private TextView messageView;
    private CustomDialog.DialogCallback externalListener;

    public ProgressDialogHelper(ActivitySportBase activity, String message, boolean cancelable, CustomDialog.DialogActionListener actionListener, CustomDialog.DialogCallback dismissListener) {
        super();
        dialog = new CustomDialog(activity);
        LinearLayout timerView = (LinearLayout) View.inflate(activity, R.layout.dlg_progress, null);
        dialog.setContentView(timerView, Gravity.CENTER);
        dialog.setCancelable(cancelable);
        dialog.setActionListener(actionListener);
        // This registers the helper, not dismissListener, so onDismiss can call both stored
        // listeners.
        dialog.setCallback(this);
        listener = dismissListener;
        messageView = (TextView) timerView.findViewById(R.id.label_msg);
        loadingView = (NEImageView)timerView.findViewById(R.id.img_loading);
        loadingView.setNeBitmap(ResourceBitmapCache.getInstance().load(activity.getResources(), R.mipmap.img_loading));

        // With a null message the label keeps its visibility from the layout. setMessage later
        // changes only the text, never the visibility.
        if (message != null) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
    
    public void setDismissListener(CustomDialog.DialogCallback callback) {
        externalListener = callback;
        dialog.dismiss();
    }

    @Override
    public void onDismiss(CustomDialog dlg) {
        // Each listener is optional and is called only when non-null, the constructor's listener
        // before the external one.
        if (listener != null) {
            listener.onDismiss(dlg);
        }
        if (externalListener != null) {
            externalListener.onDismiss(dlg);
        }
    }
}
