/*
 * A full-width popup that shows an error message and closes itself. Each showAtLocation call
 * queues a message to the popup's own DismissHandler, which dismisses it 2500 ms later. The
 * content view is inflated in the constructor, so setMessage and setMessageColor can be called
 * before the popup is shown.
 */
package com.talsaro.riding.main.jewelbox;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsaro.riding.R;

public class ErrorPopup extends PopupWindow {

    private Context context;
    private TextView messageView;

    private Handler handler;

    public ErrorPopup(Context context) {
        this.context = context;
        handler = new DismissHandler(this);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwin_error, null);
        messageView = (TextView) contentView.findViewById(R.id.textview_popwin_error);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(contentView);
        setAnimationStyle(R.style.PopupAnimFade);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * This colors the background of the message view, not its text.
     */
    public void setMessageColor(int color){
        messageView.setBackgroundColor(color);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Each show queues another delayed dismissal, and the handler ignores the message code of
        // 0.
        handler.sendEmptyMessageDelayed(0, 2500);
    }
}
