package com.talsaro.riding.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.riding.R;

/**
 * 标题栏:中间标题,左边按钮(一般为返回),右边按钮(内容由调用方给出)
 */
public class NavigationBar extends FrameLayout implements View.OnClickListener {

    public interface NavBnClickedListener {
        public void onNavBackClicked();

        public void onDismissRequested();
    }

    public interface OnNavBnClickedListener {
        public void onLeftButtonClick();

        public void onRightButtonClick();
    }

    private TextView titleView;
    private FrameLayout leftBn;
    private FrameLayout rightBn;
    private NavBnClickedListener navBnClickedListener;
    private OnNavBnClickedListener onNavBnClickedListener;

    public NavigationBar(Context context) {
        super(context);
        initViews(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        int height = getResources().getDimensionPixelSize(R.dimen.nav_height);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextColor(getResources().getColor(R.color.nav_title_text_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.nav_title_text_size));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER);
        titleParams.leftMargin = height;
        titleParams.rightMargin = height;
        addView(titleView, titleParams);

        leftBn = new FrameLayout(context);
        leftBn.setOnClickListener(this);
        leftBn.setVisibility(View.GONE);
        addView(leftBn, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.LEFT | Gravity.CENTER_VERTICAL));

        rightBn = new FrameLayout(context);
        rightBn.setOnClickListener(this);
        rightBn.setVisibility(View.GONE);
        addView(rightBn, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setLeftBnContent(View content) {
        setBnContent(leftBn, content);
    }

    public void setRightBnContent(View content) {
        setBnContent(rightBn, content);
    }

    private void setBnContent(FrameLayout bn, View content) {
        bn.removeAllViews();
        if (content != null) {
            bn.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            bn.setVisibility(View.VISIBLE);
        } else {
            bn.setVisibility(View.GONE);
        }
    }

    public static View createBackContent(Context context) {
        return createIconContent(context, R.drawable.nav_back);
    }

    public static View createMoreButton(Context context) {
        return createIconContent(context, R.drawable.nav_more);
    }

    private static View createIconContent(Context context, int iconResId) {
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.nav_bn_padding);
        icon.setPadding(padding, 0, padding, 0);
        return icon;
    }

    public void setNavBnClickedListener(NavBnClickedListener listener) {
        navBnClickedListener = listener;
    }

    public void setNavBnClickedListener(OnNavBnClickedListener listener) {
        onNavBnClickedListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == leftBn) {
            if (navBnClickedListener != null) navBnClickedListener.onNavBackClicked();
            if (onNavBnClickedListener != null) onNavBnClickedListener.onLeftButtonClick();
        } else if (v == rightBn) {
            if (navBnClickedListener != null) navBnClickedListener.onDismissRequested();
            if (onNavBnClickedListener != null) onNavBnClickedListener.onRightButtonClick();
        }
    }
}
