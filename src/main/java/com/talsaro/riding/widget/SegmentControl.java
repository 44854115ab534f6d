package com.talsaro.riding.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分段选择控件：各段文字取 android:entries，点中的一段高亮并通知 OnSegmentClickListener
 */
public class SegmentControl extends LinearLayout {

    public interface OnSegmentClickListener {
        void onSegmentSelected(int index);
    }

    private static final int[] ATTRS = {android.R.attr.entries};
    private static final int SELECTED_COLOR = 0xFF40BBFF;

    private int selectedIndex = 0;
    private OnSegmentClickListener listener;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            for (int i = 0; i < entries.length; i++) {
                TextView segment = new TextView(context);
                segment.setText(entries[i]);
                segment.setGravity(Gravity.CENTER);
                segment.setPadding(padding, padding / 2, padding, padding / 2);
                segment.setOnClickListener(new SegmentClickListener(this, i));
                addView(segment);
            }
        }
        updateSegments();
    }

    public void setOnSegmentControlClickListener(OnSegmentClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        updateSegments();
    }

    final void onSegmentClicked(int index) {
        setSelectedIndex(index);
        if (listener != null) {
            listener.onSegmentSelected(index);
        }
    }

    private void updateSegments() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == selectedIndex;
            GradientDrawable background = new GradientDrawable();
            background.setStroke(2, SELECTED_COLOR);
            background.setColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            segment.setBackgroundDrawable(background);
            segment.setTextColor(selected ? Color.WHITE : SELECTED_COLOR);
        }
    }
}
