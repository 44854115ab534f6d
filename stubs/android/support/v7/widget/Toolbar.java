// Stand-in for the Android appcompat library's Toolbar (android.support.v7.widget): a plain bar that shows a title.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Toolbar extends FrameLayout {
    private TextView titleView;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(CharSequence title) {
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setSingleLine();
            addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.START | Gravity.CENTER_VERTICAL));
        }
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView == null ? null : titleView.getText();
    }
}
