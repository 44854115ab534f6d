/*
 * Shows either a centered alert or a bottom action sheet that slides in, built from option rows
 * that report an integer id when tapped. The constructor inflates the style's layout and finds the
 * title, message and option container. Each addAction call creates a styled TextView, stores it in
 * actionViews and places a separator or gap ahead of it. show assigns each row its background by
 * position and then displays the dialog. Set the title or message before the first sheet action,
 * since the title's visibility is read when that row is added, and add every action before show.
 */
package com.talsaro.riding.ui.widget.dlg;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.riding.R;
import com.talsaro.riding.controller.debug.DebugAssert;
import com.talsaro.riding.ui.base.ActivitySportBase;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * alert或者action sheet对话框,通过addAction方法添加多个操作项
 */

public class DlgAlertHelper implements View.OnClickListener {

    // 对话框单个选项的点击回调
    public interface AlertActionListener {
        public void onAction(int actionId);
    }

    // 风格:alert风格,或者action sheet风格
    public enum Style {
        kStyleAlert,
        kActionSheet
    }

    // 选项样式:destructive类型使用警告文字颜色
    public enum ActionStyle {
        kActionStyleDestructive,
        kActionStyleNormal,
        kActionStyleCancel,
    }

    private CustomDialog dialog;
    private AlertActionListener listener;
    private Activity activity;
    private Style style;
    private TextView titleView;
    private TextView messageView;
    /**
     * All option rows in insertion order for both styles; show walks this list to assign
     * backgrounds.
     */
    private LinkedList<TextView> actionViews = new LinkedList<TextView>();

    private int textSize;
    /**
     * Assigned only in sheet style, where createSheetAction uses it as padding on all four sides.
     */
    private int actionPadding;

    private View rootView;
    private Resources resources;
    private LinearLayout optionsContainer;

    /**
     * Style of the last sheet row added, null until the first one. It drives the separator or gap
     * choice in addSheetAction and the handling of a trailing cancel row in applySheetBackgrounds.
     * Alert actions leave it null.
     */
    ActionStyle lastActionStyle = null;

    public DlgAlertHelper(ActivitySportBase activity, Style style, AlertActionListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
        this.style = style;
        this.resources = activity.getResources();

        dialog = new CustomDialog(activity);
        textSize = getResources().getDimensionPixelSize(R.dimen.action_sheet_text_size);

        if (style == Style.kStyleAlert) {
            dialog.setCancelable(false);

            // 嵌入根view
            rootView = View.inflate(activity, R.layout.view_alert_view, null);
            // Present only in alert style. Sheet-style setMessage writes to the title, so this
            // field stays null in sheet style and is never read there.
            messageView = (TextView) rootView.findViewById(R.id.label_msg);
            optionsContainer = (LinearLayout) rootView.findViewById(R.id.options_container);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = getResources().getDimensionPixelSize(R.dimen.action_sheet_padding_left_right);
            params.rightMargin = params.leftMargin;
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            dialog.setContentView(rootView, params);
        } else {
            dialog.setCancelable(true);

            int paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.action_sheet_padding_left_right);
            int paddingBottom = getResources().getDimensionPixelSize(R.dimen.action_sheet_padding_bottom);

            rootView = View.inflate(activity, R.layout.view_action_sheet, null);
            optionsContainer = (LinearLayout) rootView;
            optionsContainer.setPadding(paddingLeftRight, 0, paddingLeftRight, paddingBottom);

            actionPadding = getResources().getDimensionPixelSize(R.dimen.action_sheet_action_padding);
            dialog.setContentView(rootView, Gravity.BOTTOM);
            dialog.setAnimations(R.anim.dlg_slide_in_bottom, R.anim.dlg_slide_out_bottom);
        }

        // Found in both layouts. setTitle is the only call that makes it visible, and that state
        // decides the first sheet row's separator and background.
        titleView = (TextView) rootView.findViewById(R.id.label_title); 
    }

    @Override
    public void onClick(View clickedView) {
        // The dialog closes before the id is reported, and a null listener means a tap just closes
        // it. The tag is an Integer set in createAction or createSheetAction, so the cast
        // succeeds.
        dialog.dismiss();
        if (listener != null) {
            listener.onAction((Integer) clickedView.getTag());
        }
    }

    /* 属性方法 */
    public DlgAlertHelper setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public DlgAlertHelper setTitle(int titleResId) {
        return setTitle(resources.getString(titleResId));
    }

    public DlgAlertHelper setMessage(String message) {
        // The sheet layout has no message label, so the text is shown as the title and the title
        // becomes visible.
        if (style == Style.kActionSheet) {
            setTitle(message);
        } else {
            messageView.setText(message);
        }
        return this;
    }

    public DlgAlertHelper setMessage(int messageResId) {
        return setMessage(resources.getString(messageResId));
    }

    public void show() {
        // 显示对话框前为各选项设置背景:只有一个选项时用单独背景,超过一个选项时第一个为左按钮,中间为中间按钮,最后一个为右按钮
        if (style == Style.kStyleAlert) {
            applyAlertBackgrounds();
        } else {
            // This runs only when assertions are enabled. applySheetBackgrounds reads one row when
            // the title is hidden and indexes size - 2 when the last row is a cancel row.
            DebugAssert.assertTrueIfEnabled(actionViews.size() >= 2);
            applySheetBackgrounds();
        }
        dialog.show();
    }

    /**
     * Nothing is set when the list is empty. Three rows go left, mid, mid in the loop, then the
     * last becomes right; two rows end as left and right.
     */
    private void applyAlertBackgrounds() {
        if (!actionViews.isEmpty()) {
            if (actionViews.size() == 1) {
                // 只有一个选项
                actionViews.get(0).setBackgroundResource(R.drawable.selector_alert_action_single_bg);
            } else {
                // 超过一个选项
                Iterator<TextView> iterator = actionViews.iterator();

                // 第一个
                iterator.next().setBackgroundResource(R.drawable.selector_alert_action_left_bg);

                // 中间
                while (iterator.hasNext()) {
                    iterator.next().setBackgroundResource(R.drawable.selector_alert_action_mid_bg);
                }

                // 最后一个
                actionViews.peekLast().setBackgroundResource(R.drawable.selector_alert_action_right_bg);
            }
        }
    }

    private void applySheetBackgrounds() {
        Iterator<TextView> iterator = actionViews.iterator();
        // 标题不显示的话,第一项显示圆角为上方角
        if (titleView.getVisibility() != View.VISIBLE) {
            iterator.next().setBackgroundResource(R.drawable.selector_action_sheet_top_bg);
        }
        // 中间所有
        while (iterator.hasNext()) {
            iterator.next().setBackgroundResource(R.drawable.selector_action_sheet_mid_bg);
        }

        // A trailing cancel row is separated by a gap, so the row above it closes its group with
        // the bottom background and the cancel row stands alone. Three rows, title hidden, last
        // being cancel, give top, bottom, single. This needs at least two rows.
        if (lastActionStyle == ActionStyle.kActionStyleCancel) {
            // 倒数第二个选项为底边角
            actionViews.get(actionViews.size() - 2).setBackgroundResource(R.drawable.selector_action_sheet_bottom_bg);

            // 最后一个为圆角
            actionViews.peekLast().setBackgroundResource(R.drawable.selector_action_sheet_single_bg);
        } else {
            // Otherwise only the last row changes, so two rows without a title end up as top and
            // bottom.
            actionViews.peekLast().setBackgroundResource(R.drawable.selector_action_sheet_bottom_bg);
        }
    }

    /**
     * Routes to the builder for the style chosen at construction and returns this for chaining.
     */
    public DlgAlertHelper addAction(int actionId, int titleId, ActionStyle actionStyle) {
        if (style == Style.kActionSheet) {
            addSheetAction(actionId, titleId, actionStyle);
        } else {
            addAlertAction(actionId, titleId, actionStyle);
        }
        return this;
    }

    public DlgAlertHelper addAction(int actionId, int titleId) {
        return addAction(actionId, titleId, ActionStyle.kActionStyleNormal);
    }


    /**
     * A separator, when chosen, is added to the container before the row, so it appears above it.
     * The row uses MATCH_PARENT width and wraps its height.
     */
    private void addSheetAction(int actionId, int titleId, ActionStyle style)
    {
        View actionView = createSheetAction(actionId, titleId, style);

        /*--------------------设置分割线边距-----------------*/
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // A first row gets a separator only when a title is visible, with no margin. A cancel row
        // that comes first takes this branch and gets no gap.
        if(lastActionStyle == null)
        {
            // 第一个选项,取决于是否有标题
            if(titleView.getVisibility() == View.VISIBLE )
            {
                addHorizontalSeparator();
            }
        }
        else if (style == ActionStyle.kActionStyleCancel)
        {
            // 插入取消按钮,在顶部插入空白
            params.topMargin = resources.getDimensionPixelSize(R.dimen.action_sheet_group_space);
        }
        else
        {
            // 添加了其他按钮,添加分割线
            addHorizontalSeparator();
        }

        // Set only after the checks, so they always see the previous row's style.
        lastActionStyle = style;
        optionsContainer.addView(actionView, params);
    }


    private Resources getResources() {
        return activity.getResources();
    }

    private void addAlertAction(int actionId, int titleId, ActionStyle style)
    {
        View actionView = createAction(actionId, titleId, style);
        // Width 0 with weight 1 splits the row equally among the actions, after the separators
        // take their width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        // Every action after the first container child is preceded by a vertical separator, so n
        // actions get n-1 separators.
        if (optionsContainer.getChildCount() > 0) {
            addVerticalSeparator();
        }
        optionsContainer.addView(actionView, params);
    }

    // 给选项之间添加分割标识
    private void addVerticalSeparator() {
        View separator = new View(activity);
        separator.setBackgroundColor(getResources().getColor(R.color.dlg_separator_color));
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dlg_bn_separator_size), FrameLayout.LayoutParams.MATCH_PARENT);
        optionsContainer.addView(separator, separatorParams);
    }

    private void addHorizontalSeparator() {
        View separator = new View(activity);
        separator.setBackgroundColor(getResources().getColor(R.color.dlg_separator_color));
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dlg_bn_separator_size));
        optionsContainer.addView(separator, separatorParams);
    }

    // 对话框选项创建
    private View createAction(Integer actionId, int titleId, ActionStyle style) {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(actionId);
        textView.setText(titleId);
        textView.setOnClickListener(this);
        styleAction(textView, style);
        actionViews.add(textView);
        return textView;
    }

    // sheet风格选项添加
    private View createSheetAction(Integer actionId, int titleId, ActionStyle style) {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTag(actionId);
        textView.setText(titleId);
        textView.setOnClickListener(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        styleAction(textView, style);
        actionViews.add(textView);
        // The same actionPadding goes on all four sides of the row.
        textView.setPadding(actionPadding, actionPadding, actionPadding, actionPadding);
        return textView;
    }

    // 对话框选项样式决定,destructive类型使用警告文字颜色,其他类型按统一文字颜色
    private void styleAction(TextView textView, ActionStyle style) {
        Resources res = activity.getResources();
        // Destructive rows get the warning text color, while cancel and normal rows share the
        // standard color. The size set below applies to all three styles.
        switch (style) {
            case kActionStyleDestructive:
                textView.setTextColor(res.getColor(R.color.alert_action_destructive_text_color));
                break;
            case kActionStyleCancel:
            case kActionStyleNormal:
                textView.setTextColor(res.getColor(R.color.alert_action_text_color));
                break;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.alert_action_text_size));
    }
}
