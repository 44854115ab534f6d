/*
 * Bottom share sheet: a PopupWindow holding five share rows, each wired to its own click listener
 * class that reports one ITEM_ constant through itemListener and then dismisses the window. The
 * window spans the full display width and is 100 dp tall. Callers register an
 * OnItemSelectedListener, may hide rows, and call toggle to show or hide it.
 */
package com.talsaro.riding.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talsaro.riding.R;
import com.talsaro.riding.common.utils.AppUtils;

public class SharePopupWindow extends PopupWindow {

    /**
     * Item codes passed to onItemSelected, one per row.
     */
    public static final int ITEM_WECHAT_TIMELINE = 0;
    public static final int ITEM_WECHAT = 1;
    public static final int ITEM_QQ = 2;
    public static final int ITEM_QZONE = 3;
    public static final int ITEM_WEIBO = 4;

    private View contentView;

    LinearLayout wechatTimelineButton;
    LinearLayout wechatButton;
    LinearLayout qqButton;
    LinearLayout qzoneButton;
    LinearLayout weiboButton;


    public interface OnItemSelectedListener {
        public void onItemSelected(int item);
    }

    /**
     * Package-private so the row click listeners can read it; while null, a tap only dismisses the
     * window.
     */
    OnItemSelectedListener itemListener = null;


    public SharePopupWindow(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.share_pop_layout, null);

        wechatTimelineButton = (LinearLayout) contentView.findViewById(R.id.popshare_wechat_timeline);
        wechatButton = (LinearLayout) contentView.findViewById(R.id.popshare_wechat);
        qqButton = (LinearLayout) contentView.findViewById(R.id.popshare_qq);
        qzoneButton = (LinearLayout) contentView.findViewById(R.id.popshare_qq_zone);
        weiboButton = (LinearLayout) contentView.findViewById(R.id.popshare_sina_weibo);

        setContentView(contentView);
        setWidth(com.litesuits.common.utils.DisplayUtil.getDisplayMetrics(context).widthPixels);
        setHeight(AppUtils.dpToPx(context, 100.0F));
        setFocusable(true);
        // Focusable plus outside-touchable, together with the non-null transparent background set
        // below, lets a tap outside the window dismiss it.
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0));

        wechatTimelineButton.setOnClickListener(new WechatTimelineClickListener(this));
        wechatButton.setOnClickListener(new WechatClickListener(this));
        qqButton.setOnClickListener(new QqClickListener(this));
        qzoneButton.setOnClickListener(new QzoneClickListener(this));
        weiboButton.setOnClickListener(new WeiboClickListener(this));

    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemListener = listener;
    }

    /**
     * Takes a View visibility constant such as View.GONE to hide the row; setQqVisibility works
     * the same way.
     */
    public void setQzoneVisibility(int visibility) {
        qzoneButton.setVisibility(visibility);
    }

    public void setQqVisibility(int visibility) {
        qqButton.setVisibility(visibility);
    }

    /**
     * Shows the window at the bottom of parent's window with a slide-in animation, or dismisses it
     * if already showing; any exception is swallowed, so a failed show simply leaves it hidden.
     */
    public void toggle(View parent) {

        try {
            if (!this.isShowing()) {
                this.setAnimationStyle(R.anim.umeng_socialize_slide_in_from_bottom);
                this.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            } else {
                this.dismiss();
            }
        } catch (Exception e) {

        }
    }

}
