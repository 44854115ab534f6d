/*
 * Drives a list footer made of a progress wheel and a label through loading, error and finished
 * looks. The constructor inflates the layout and installs a click handler that calls the retry
 * listener only in the error state. After finishLoading the footer is hidden, and the finished
 * flag makes later showLoading and showError calls do nothing.
 */
package com.talsaro.riding.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.common.widget.ProgressWheel;

public class LoadMoreFooter {

    private LinearLayout footer;

    private ProgressWheel wheel;

    private TextView text;

    private Context context;

    public OnRetryListener listener;

    /**
     * Starts at STATE_LOADING; package access lets FooterClickListener read it on each click.
     */
    int state = 0;

    public static final int STATE_LOADING = 0;
    public static final int STATE_FINISHED = 1;
    public static final int STATE_ERROR = 2;
    /**
     * Set only by finishLoading and never cleared, so the footer cannot come back once finished.
     */
    private boolean finished = false;

    public interface OnRetryListener {

        public void onRetry();

    }

    public LoadMoreFooter(Context context) {
        this.context = context;
        initView();
    }

    public View getView() {
        return footer;
    }

    public void initView() {
        // With a null parent, the inflated root gets no layout params from its XML attributes.
        footer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.up_refresh_footer, null);
        wheel = (ProgressWheel) footer.findViewById(R.id.up_refresh_footer_wheel);
        text = (TextView) footer.findViewById(R.id.up_refresh_footer_text);
        footer.setOnClickListener(new FooterClickListener(this));
    }

    public void showLoading() {
        if (!finished) {
            state = STATE_LOADING;
            footer.setVisibility(View.VISIBLE);
            wheel.setVisibility(View.VISIBLE);
            text.setText("正在加载中...");
        }
    }

    public void showError() {
        if (!finished) {
            state = STATE_ERROR;
            footer.setVisibility(View.VISIBLE);
            wheel.setVisibility(View.GONE);
            text.setText("加载失败,点击重新加载...");
        }
    }

    public void finishLoading() {
        finished = true;
        state = STATE_FINISHED;
        footer.setVisibility(View.GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.listener = listener;
    }

    public boolean isFinished() {
        return finished;
    }

}
