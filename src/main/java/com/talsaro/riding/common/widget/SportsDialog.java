/*
 * Builds a two-button dialog with a title, a message, an optional image, a second message line and
 * a web view, all looked up from one layout in onCreate. Dialog runs onCreate on the first show,
 * so every setter that touches a view must be called after show, as the two static helpers do.
 * show sizes the window to 90% of the display width and stores that width so onCreate can pass it
 * to the button row. Either button tells the optional listener and then dismisses.
 */
package com.talsaro.riding.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.riding.R;

/**
 * 自定义的dialog
 */
public class SportsDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for resource lookups and for the window service used in show.
     */
    private Context context = null;
    private SportsDialogListener clickListener = null;
    private TextView titleView = null;//title 内容
    private View centerLine = null;//按钮之间的分隔线
    private TextView messageView = null;//消息 内容
    private Button leftButton = null;//左边按钮
    private Button rightButton = null;//右边按钮
    private LinearLayout buttonLayout;//按钮的布局
    private WebView webView;
    /**
     * Set in show before super.show, which is when onCreate reads it.
     */
    private int dialogWidth;
    private ImageView imageView;

    public SportsDialog(Context context) {
        super(context, R.style.sports_dialog_theme);
        this.context = context;
    }

    /**
     * 显示Dialog
     */
    public static void showConfirmDialog(Context context, String title, String message) {
        // An info dialog with only the right button; no listener is set, so a tap just dismisses
        // it.
        SportsDialog dialog = new SportsDialog(context);
        dialog.show();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.hideLeftButton();
        dialog.setRightButtonText("确定");
    }
    /** 显示Dialog */
    public static void showLoginRequiredDialog(Context context) {
    	SportsDialog dialog = new SportsDialog(context);
    	dialog.show();
    	dialog.setTitle("您需要先登录账号");
    	dialog.setMessage("此功能需要登录状态才能进行");
    	dialog.setRightButtonText("去登陆");
    	dialog.setLeftButtonText("取消");
    	// A login prompt: the right button is labelled for logging in and the left one cancels;
    	// the listener is built from the same context.
    	dialog.setClickListener(new LoginRedirectListener(context));
    }

    public void setClickListener(SportsDialogListener clickListener) {
        this.clickListener = clickListener;
    }

    public void hideLeftButton() {
        // The divider is hidden too, since it separates the two buttons.
        leftButton.setVisibility(View.GONE);
        centerLine.setVisibility(View.GONE);
    }

    public void hideRightButton() {
        rightButton.setVisibility(View.GONE);
        centerLine.setVisibility(View.GONE);
    }

    /**
     * Only makes the image visible; its content comes from the layout.
     */
    public void showImage() {
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_container);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_msg);
        leftButton = (Button) findViewById(R.id.dialog_left_but);
        rightButton = (Button) findViewById(R.id.dialog_right_but);
        imageView = (ImageView) findViewById(R.id.dialog_image);
        webView = (WebView) findViewById(R.id.dialog_webView);
        buttonLayout = (LinearLayout) findViewById(R.id.llt_but_layout);
        centerLine = findViewById(R.id.dialog_center_line);
        //监听事件
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // dialogWidth is already set here when creation comes from this class's show.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)buttonLayout.getLayoutParams();
        params.width = dialogWidth;
        buttonLayout.setLayoutParams(params);
    }

    /**
     * 隐藏Dialog的标题
     */
    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        // Always makes the title visible; an empty string keeps the previous text, and null
        // throws.
        if (title.length() > 0) {
            titleView.setText(title);
        }
    }

    public void setTitleSize(int size) {
        // size is a dimension resource id that is converted to pixels, not a text size.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(size));
    }

    public void setTitleColor(int textColorID) {
        // Takes a color resource id, not a color value.
        titleView.setTextColor(context.getResources().getColor(textColorID));
    }

    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
    }

    public void setTitleBold(boolean flag) {
        titleView.getPaint().setFakeBoldText(flag);
    }

    /**
     * 设置消息内容
     */
    public void setMessage(String message) {
        // An empty message keeps the previous text, and nothing happens if onCreate has not run
        // yet.
        if (message.length() > 0 && messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * 设置消息内容 Spanned
     */
    public void setMessageSpanned(Spanned message) {
        if (message.length() > 0 && messageView != null) {
            messageView.setText(message);
        }
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    /**
     * 设置消息的字号
     */
    public void setMessageSize(int size) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(size));
    }

    /**
     * 设置消息的颜色
     */
    public void setMessageColor(int color) {
        // Also takes a color resource id.
        messageView.setTextColor(context.getResources().getColor(color));
    }

    public void setMessageSpannable(SpannableStringBuilder message) {
        // Unlike setMessage, an empty builder is applied and clears the text; only null is
        // skipped.
        if (message != null) {
            messageView.setText(message);
        }
    }

    /**
     * 设置行间距
     */
    public void setLineSpacing(float add, float mult) {
        // add is extra pixels between lines and mult multiplies the line height, as in
        // TextView.setLineSpacing.
        messageView.setLineSpacing(add, mult);
    }

    /**
     * 带图片设置消息内容
     */
    public void setMessageWithIcon(String message, int imageId) {
        Drawable drawable = context.getResources().getDrawable(imageId);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
        // size first or the drawable would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        messageView.setCompoundDrawables(drawable, null, null, null);
        messageView.setText(message);
    }

    /**
     * 带图片的第二行消息
     *
     * @param message 消息内容
     * @param imageId 图片id
     */
    public void setSecondLineWithIcon(String message, int imageId) {
        Drawable drawable = context.getResources().getDrawable(imageId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TextView textView = (TextView) findViewById(R.id.dialog_msg_line2);
        textView.setVisibility(View.VISIBLE);
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(message);
    }

    public void setLeftButtonText(String conent) {
        // Setting the text also makes the button visible again after a hide call, though the
        // divider stays hidden.
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(conent);
    }

    public void setRightButtonText(String conent) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(conent);
    }

    /**
     * 加载网页
     */
    public void showWebPage(String url) {
        webView.setVisibility(View.VISIBLE);
        // The web view replaces the message text, which is hidden.
        webView.loadUrl(url);
        messageView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        try {
            WindowManager windowManager = ((WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE));
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
            // Takes 90% of the display width; for example, 1080 pixels gives 972.
            dialogWidth = (int) (display.getWidth() * 9 / 10.0f);
            dialogParams.width = (int) (display.getWidth() * 9 / 10.0f);
            getWindow().setAttributes(dialogParams);
            super.show();
        } catch (Exception ex) {
            // Any exception while sizing or showing is printed and swallowed, so callers get no
            // error.
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_left_but:
                if (clickListener != null) {
                    clickListener.onLeftClick();
                }
                dismiss();
                break;
            case R.id.dialog_right_but:
                if (clickListener != null) {
                    clickListener.onRightClick();
                }
                dismiss();
                break;
        }
    }

    public interface SportsDialogListener {
        public void onLeftClick();

        public void onRightClick();
    }
}
