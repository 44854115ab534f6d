/*
 * Base activity that wraps every screen in a shared frame holding a title bar, a second "tan"
 * title bar and a content container. It wires their clicks to overridable hooks and reports resume
 * and pause to two analytics services. onCreate installs the frame directly on the superclass and
 * looks up the views of both bars. The overridden setContentView(int) then inflates a subclass
 * layout into the container instead of replacing the frame, so it works only after onCreate. A
 * loading dialog created in onCreate backs showLoading and hideLoading, and onTitleChanged mirrors
 * setTitle into the centre text.
 */
package com.talsaro.riding.person;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.R;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.widget.LoadingDialog;

/**
 * Acticity的基类，提供一些通用的能力
 * <p/>
 * <p/>
 * <p/>
 * 标题栏：
 * <p/>
 * ##########################################
 * [ 左边一个按钮 ] [ 中间一段标题 ] [ 右边一个按钮或者文字 ]
 * ##########################################
 * <p/>
 * 中间部分是展示出来用的
 * 左右的操作按钮在各个层级的acticity中会有代码初始化（比如点击事件、比如显示图片等）
 */
public class BaseActivity extends ActivityBase implements View.OnClickListener {
    // 记录当前内容类型的容器
    private FrameLayout container = null;
    /**
     * Centre text of the normal bar, filled from setTitle through onTitleChanged.
     */
    private TextView centerTitle = null;
    private TextView rightTitle = null;
    private TextView leftTitle = null;
    private ImageButton leftButton = null;
    /**
     * Protected while the other bar views are private, so subclasses can reach the right button
     * directly.
     */
    protected ImageButton rightButton = null;
    private RelativeLayout titleContainer = null; // 标题栏容器
    private LinearLayout backgroundContainer = null; // 标题栏以下的容器

    /**
     * Created once in onCreate and reused for every showLoading call.
     */
    private LoadingDialog loadingDialog;


    private RelativeLayout rootView;
    private ImageButton tanLeftButton;
    private ImageButton tanRightButton;
    private TextView tanTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Must come before super.onCreate and before any content is set, since
        // requestWindowFeature throws once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Push start is reported only when the shared Tools setting has not disabled push.
        if (!Tools.getInstance().isPushDisabled()) {
            PushAgent.getInstance(getApplicationContext()).onAppStart();
        }
        // init title bar

        super.setContentView(R.layout.common_container_layout);


        // These lookups depend on the frame installed by super.setContentView just above; this
        // class's own override would have dereferenced container while it was still null.
        rootView = (RelativeLayout) this.findViewById(R.id.root_view);
        backgroundContainer = (LinearLayout) this.findViewById(R.id.activity_bg_container);
        container = (FrameLayout) this.findViewById(R.id.container);
        titleContainer = (RelativeLayout) this.findViewById(R.id.title_rl_container);
        leftButton = (ImageButton) findViewById(R.id.title_left_ib);
        rightTitle = (TextView) findViewById(R.id.title_right_tx);
        centerTitle = (TextView) findViewById(R.id.title_cen_tx);
        leftTitle = (TextView) findViewById(R.id.title_left_tx);
        rightButton = (ImageButton) findViewById(R.id.title_right_ib);

        tanLeftButton= (ImageButton) findViewById(R.id.tan_ib_left);
        tanRightButton= (ImageButton) findViewById(R.id.tan_ib_right);

        tanTitle= (TextView) findViewById(R.id.tan_title_text);

        // Every title control in both bars shares this activity as listener; onClick dispatches by
        // view id.
        rightButton.setOnClickListener(this);
        leftTitle.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        tanRightButton.setOnClickListener(this);
        tanLeftButton.setOnClickListener(this);

        loadingDialog = new LoadingDialog(this);
        // Taps outside the dialog do not dismiss it.
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Puts a fixed key into the state bundle before the superclass saves, so the outgoing
        // bundle is never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /*********************************
     * ********* 标题相关的操作 *********
     ***********************************/

    /**
     * 定制标题栏的背景
     *
     * @param resId 资源图片ID
     */
    protected void setTitleBackground(int resId) {
        // -1 means keep the current background; any other value is passed on as a resource id.
        if (resId != -1)
            titleContainer.setBackgroundResource(resId);
    }

    /**
     * 定制标题栏以下的背景
     *
     * @param resId 资源图片ID
     */
    protected void setBackgroundContainerRes(int resId) {
        if (resId != -1)
            backgroundContainer.setBackgroundResource(resId);
    }


    /**
     * 标题
     *
     * @param title
     */
    public void setTanTitle(String title) {

        tanTitle.setText(title);
    }


    /**
     * 隐藏普通标题栏，显示tan标题栏
     */
    public void showTanTitleBar() {
        // Swaps bars: the normal bar is set to GONE so it frees its space, and the tan bar at
        // rlt_title_tans is shown; nothing in this class switches back.
        titleContainer.setVisibility(View.GONE);
        findViewById(R.id.rlt_title_tans).setVisibility(View.VISIBLE);
    }

    /**
     * 标题
     *
     * @return
     */
    public String getTanTitle() {
        // Returns whatever text the tan title shows, including text that came from the layout
        // rather than setTanTitle.
        return tanTitle.getText().toString();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each analytics call here is paired with one in onPause, so a session runs from resume to
        // pause.
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }


    public void showLoading() {
        // Skips the show while the activity is finishing, since showing a dialog on a window that
        // is going away can throw; any exception still thrown is swallowed.
        if (!isFinishing()) {
            try {
                // The message is reset on every call, so a message set on the dialog elsewhere
                // does not persist.
                loadingDialog.setMessage("正在处理...");
                loadingDialog.show();
            } catch (Exception e) {
            }
        }
    }


    public void hideLoading() {
        try {
            // Called whether or not the dialog is showing; any exception from dismissing is
            // swallowed.
            loadingDialog.dismiss();

        } catch (Exception e) {
        }
    }

    /*******************************
     * ********* 标题相关的操作 *********
     *********************************/
    /**
     * 默认返回上一个界面
     */
    public void goBack() {
        try {
            // Any Throwable from the back handling is printed and not rethrown, so the click that
            // triggered it does not crash the activity.
            onBackPressed();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示右边按钮或右边文字
     *
     * @param title
     */
    protected void setRightTitle(String title) {
        // The text is made visible even for an empty string; only a non-empty string replaces the
        // current text, so "" reveals the text already there.
        rightTitle.setVisibility(View.VISIBLE);
        if (title.length() > 0) {
            rightTitle.setText(title);
        }
    }

    /**
     * 显示左边文字
     *
     * @param title
     */
    protected void setLeftTitle(String title) {
        // Showing the left text hides the left button; setLeftButtonImage shows the button again
        // but does not hide this text.
        leftTitle.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.GONE);
        if (title.length() > 0) {
            leftTitle.setText(title);
        }
    }

    /**
     * 重设左边按钮的图片
     *
     * @param resId 默认显示的返回按钮
     */
    protected void setLeftButtonImage(int resId) {
        leftButton.setVisibility(View.VISIBLE);
        // -1 keeps the image from the layout, the default back icon.
        if (resId != -1) {
            leftButton.setImageResource(resId);
        }
    }

    /**
     * 重设右边按钮的图片
     *
     * @param resId 默认图片
     */
    protected void setRightButtonImage(int resId) {
        rightButton.setVisibility(View.VISIBLE);
        if (resId != -1) {
            rightButton.setImageResource(resId);
        }
    }

    /**
     * 重设右边按钮的动画
     *
     * @param animation
     */
    protected void startRightButtonAnimation(Animation animation) {
        if (rightButton != null) {
            rightButton.startAnimation(animation);
        }
    }

    protected void clearRightButtonAnimation() {
        if (rightButton != null) {
            rightButton.clearAnimation();
        }
    }


    /**
     * 隐藏 titlebar 的右边的button
     */
    protected void hideRightButton() {
        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
        }

    }

    protected void showRightButton() {
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 可以覆盖此方法，定制自己的rightTitleClick操作
     */
    public void onRightTitleClick() {
        // The default right-text click only makes the text visible; overriders that want this must
        // call super, as BodyInfoActivity does.
        rightTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The null check covers calls that arrive before onCreate has bound centerTitle.
        if (centerTitle != null) {
            centerTitle.setText(title);
        }
    }

    /*******************************
     * ********* 控件事件的监听 *********
     *********************************/
    /**
     * 默认显示右边标题
     */
    protected void showRightTitle() {
        rightTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Replaces only the container's content and keeps the title bars; only this int overload
        // is overridden, so the View overloads still replace the whole window content, frame
        // included.
        container.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, container, true);
    }


    protected void onLeftTitleClick() {
    }

    protected void onRightButtonClick() {
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through with no action.
        switch (v.getId()) {
            case R.id.title_left_ib:
                goBack();
                break;
            case R.id.title_left_tx:
                onLeftTitleClick();
                break;
            case R.id.title_right_tx:
                onRightTitleClick();
                break;
            case R.id.title_right_ib:
                onRightButtonClick();
                break;
            case R.id.tan_ib_left:
                onTanLeftClick();
                break;
            case R.id.tan_ib_right:
                onTanRightClick();
                break;
        }
    }

    protected void onTanRightClick() {
    }

    protected void onTanLeftClick() {
        // By default the tan left button acts as back, while the tan right button does nothing
        // until overridden.
        onBackPressed();
    }

}
