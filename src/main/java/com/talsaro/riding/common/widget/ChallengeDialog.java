package com.talsaro.riding.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talsaro.riding.R;

/**
 * 挑战推荐对话框：图标、标题、副标题、内容和一个跳转按钮
 */
public class ChallengeDialog extends Dialog {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView contentView;
    private final Button linkButton;

    public ChallengeDialog(Context context) {
        super(context, R.style.sports_dialog_theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = dp(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        layout.setBackgroundDrawable(background);

        iconView = new ImageView(context);
        layout.addView(iconView, new LinearLayout.LayoutParams(dp(context, 64), dp(context, 64)));
        titleView = addText(layout, 18, Color.BLACK);
        subTitleView = addText(layout, 14, Color.GRAY);
        contentView = addText(layout, 14, Color.DKGRAY);
        linkButton = new Button(context);
        layout.addView(linkButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private TextView addText(LinearLayout layout, int sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(getContext(), 6), 0, 0);
        layout.addView(view);
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setLinkName(String linkName) {
        linkButton.setText(linkName);
    }

    public void setIconUrl(String url) {
        ImageLoader.getInstance().displayImage(url, iconView);
    }

    public void setClickListener(View.OnClickListener listener) {
        linkButton.setOnClickListener(listener);
    }
}
