package com.talsaro.riding.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 子 view 之间画分隔线的 LinearLayout：分隔线取 android:divider，
 * 粗细为 dividerHeight（竖排）或 dividerWidth（横排）
 */
public class DividerLinearLayout extends LinearLayout {

    private static final int[] ATTRS = {android.R.attr.divider};

    private Drawable divider;
    protected int dividerWidth;
    protected int dividerHeight;

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        }
        setWillNotDraw(divider == null);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        int index = indexOfChild(child);
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        if (index > 0 && divider != null) {
            // 给分隔线留出位置
            if (getOrientation() == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (divider == null) {
            return;
        }
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (getOrientation() == VERTICAL) {
                int top = child.getTop() - params.topMargin;
                divider.setBounds(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + dividerHeight);
            } else {
                int left = child.getLeft() - params.leftMargin;
                divider.setBounds(left, getPaddingTop(), left + dividerWidth, getHeight() - getPaddingBottom());
            }
            divider.draw(canvas);
        }
    }
}
