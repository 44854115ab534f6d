/*
 * Shows a one-screen promotion built from Intent extras and acts on it. start packs the title,
 * content, image url, action button text and type, share data, a reward flag and the jump target
 * into the Intent. onCreate reads them back, fills the dialog_ad layout and wires the close and
 * action buttons. share() and openTarget() rely on the fields filled by readShareExtras, so those
 * fields must be set before either runs. openTarget always finishes the activity, and when the
 * user comes back after it was stopped, onRestart opens the reward wallet if hasReward is set and
 * then finishes too.
 */
package com.talsaro.riding.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ShareHelper;
import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.run.domain.Reward;

/**
 * 广告Activity
 */
public class ActivityAd extends ActivityBase {

    // title
    private static final String EXTRA_TITLE = "extra_title";
    // 文本内容
    private static final String EXTRA_CONTENT = "extra_content";
    // 图片url
    private static final String EXTRA_IMG_URL = "extra_img_url";
    // 功能文本
    private static final String EXTRA_FUNCTION_TEXT = "extra_function_text";
    //功能
    private static final String EXTRA_FUNCTION_TYPE = "extra_function_type";
    // 是否有奖励
    private static final String EXTRA_HAS_REWARD = "extra_has_reward";

    // 分享标题
    private static final String SHARE_TITLE = "share_title";
    // 分享文本
    private static final String SHARE_SUMMARY = "share_summary";
    // 分享的图片
    private static final String SHARE_BITMAP = "share_bitmap";
    // 分享链接
    private static final String SHARE_URL = "share_url";

    // 跳去类型
    private static final String EXTRA_GOTO_TYPE = "extra_goto_type";
    // 跳转参数
    private static final String EXTRA_GOTO_PARAM = "extra_goto_param";
    // 跳转链接
    private static final String EXTRA_GOTO_URL = "extra_goto_url";

    /**
     * Values compared against gotoType. Only GOTO_TAB is tested in openTarget, so any other value,
     * including the -1 default when the extra is missing, falls through to the URL branch.
     */
    public static final int GOTO_TAB = 0;
    public static final int GOTO_BROWSER = 1;
    public static final int GOTO_DISCOVER = 2;

    /**
     * Filled by readShareExtras from the Intent. shareBitmap is a string passed as the image
     * argument of shareImageUrl, not a decoded bitmap.
     */
    private String shareTitle, shareSummary, shareUrl, shareBitmap;
    private int gotoType;
    private String gotoParam, gotoUrl;

    /**
     * Read from EXTRA_HAS_REWARD (false when absent) and checked in onRestart to decide whether to
     * open the wallet.
     */
    boolean hasReward;

    private static final String TAG = "ActivityAd";

    private Button actionButton;

    /**
     * Builds the launch Intent with one extra per argument under the key constants above.
     * bindViews and readShareExtras read them back with the same keys, so a key changed here must
     * change there too.
     */
    public static void start(Context ctx, String title, String content, String imgUrl,
                             String functionText, int functionType,
                             String shareTitle, String shareSummary, String shareUrl, String shareBitmap, boolean hasReward, String gotoUrl,
                             String gotoParam, int gotoType) {
        Intent intent = new Intent(ctx, ActivityAd.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        intent.putExtra(EXTRA_FUNCTION_TEXT, functionText);
        intent.putExtra(EXTRA_FUNCTION_TYPE, functionType);

        intent.putExtra(SHARE_TITLE, shareTitle);
        intent.putExtra(SHARE_SUMMARY, shareSummary);
        intent.putExtra(SHARE_URL, shareUrl);
        intent.putExtra(SHARE_BITMAP, shareBitmap);
        intent.putExtra(EXTRA_HAS_REWARD, hasReward);

        intent.putExtra(EXTRA_GOTO_PARAM, gotoParam);
        intent.putExtra(EXTRA_GOTO_TYPE, gotoType);
        intent.putExtra(EXTRA_GOTO_URL, gotoUrl);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);
        init();
    }

    /**
     * Views are bound first, then the share and jump fields are read; those fields are only used
     * later from clicks, so this order does not matter for them. ShareHelper is given this
     * activity before any share can run.
     */
    private void init() {
        bindViews();
        readShareExtras();
        ShareHelper.getInstance().init(this);
    }

    private void bindViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String imgUrl = intent.getStringExtra(EXTRA_IMG_URL);
        String functionText = intent.getStringExtra(EXTRA_FUNCTION_TEXT);
        // A missing function type defaults to 0.
        int functionType = intent.getIntExtra(EXTRA_FUNCTION_TYPE, 0);

        YDLog.debug(TAG, title + " " + content + " " + imgUrl + " " + functionText + " " + functionType);

        TextView titleView = (TextView) findViewById(R.id.ad_title);
        TextView contentView = (TextView) findViewById(R.id.ad_content);
        ImageView imageView = (ImageView) findViewById(R.id.ad_img);
        actionButton = (Button) findViewById(R.id.ad_button);
        Button closeButton = (Button) findViewById(R.id.ad_close);

        // An empty or missing title hides the title view instead of leaving a blank line; content
        // is always rendered as HTML.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(Html.fromHtml(title));
        }
        contentView.setText(Html.fromHtml(content));
        // The shared ImageLoader loads the image asynchronously, so the view stays empty until the
        // image arrives.
        ImageLoader.getInstance().displayImage(imgUrl, imageView);
        closeButton.setOnClickListener(new AdCloseClickListener(this));
        setupButton(functionText, functionType);
    }

    /**
     * 分享参数读取
     */
    private void readShareExtras() {
        Intent intent = getIntent();

        shareTitle = intent.getStringExtra(SHARE_TITLE);
        shareSummary = intent.getStringExtra(SHARE_SUMMARY);
        shareUrl = intent.getStringExtra(SHARE_URL);
        shareBitmap = intent.getStringExtra(SHARE_BITMAP);
        hasReward = intent.getBooleanExtra(EXTRA_HAS_REWARD, false);

        gotoParam = intent.getStringExtra(EXTRA_GOTO_PARAM);
        gotoUrl = intent.getStringExtra(EXTRA_GOTO_URL);
        // Defaults to -1 when absent, which matches none of the GOTO_ constants.
        gotoType = intent.getIntExtra(EXTRA_GOTO_TYPE, -1);
    }


    private void setupButton(String functionText, int functionType) {
        actionButton.setText(functionText);
        // ActivityAdClickListener gets this activity and the function type for the action button's
        // clicks.
        actionButton.setOnClickListener(new ActivityAdClickListener(this, functionType));
    }

    /**
     * 分享
     */
    final void share() {
        // Shares the image url, title, summary and link read in readShareExtras, with
        // ActivityAdShareListener as the callback.
        ShareHelper.getInstance().shareImageUrl(ActivityAd.this, shareTitle, shareSummary, shareBitmap, shareUrl, new ActivityAdShareListener(this));
    }

    /**
     * 打开目标
     */
    final void openTarget() {
        // For GOTO_TAB, recordStartInfo first stores the pending page in AppConfig, then the tab
        // screen is started with its current-page extras. Otherwise a non-empty gotoUrl is opened
        // with ACTION_VIEW.
        if (gotoType == GOTO_TAB) {
            Intent intent = new Intent();
            intent.setClass(this, TabSlimActivity_.class);
            recordStartInfo();
            TabSlimActivity.putCurrentPageExtras(intent);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(gotoUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gotoUrl));
            // Prefers the platform browser activity. If that component does not resolve, it is
            // cleared so any app handling ACTION_VIEW for the url may take it. If still nothing
            // resolves, the launch is skipped.
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            if (intent.resolveActivity(getPackageManager()) == null) {
                intent.setComponent(null);
            }
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
        // Runs on every branch, including when nothing was launched.
        finish();

    }

    private void recordStartInfo() {
        // Expects gotoParam like 'x?form=a&dest=2&param=p'. The text after the first '?' is split
        // on '&'; with no '?', indexOf gives -1 and +1 gives 0, so the whole string is used. The
        // first three pairs are read in order as form, dest and destParam, each taking the text
        // after its first '='. For the example, strForm is 'a', strDest is '2', and dest becomes 2
        // with the fixed discover address as param.
        if (gotoParam != null) {
            String strParam = gotoParam.substring(gotoParam.indexOf("?") + 1);
            String[] paramArray = strParam.split("&");

            String strForm = paramArray[0].substring(paramArray[0].indexOf("=") + 1);
            String strDest = paramArray[1].substring(paramArray[1].indexOf("=") + 1);
            String strDestParam = paramArray[2].substring(paramArray[2].indexOf("=") + 1);
            YDLog.debug(TAG, "strForm : " + strForm + " , strDest : " + strDest + " , strDestParam : " + strDestParam);

            int dest = 0;
            String param;
            // Dest '0' and any unknown value leave dest at 0 with destParam as param. '4' keeps
            // destParam but sets dest to 4, and '2' replaces param with a fixed address.
            if ("0".equalsIgnoreCase(strDest)) {
                param = strDestParam;
            } else if ("2".equalsIgnoreCase(strDest)) {
                dest = 2;
                param = "http://community.example/discover/index?";
            } else if ("4".equalsIgnoreCase(strDest)) {
                dest = 4;
                param = strDestParam;
            } else {
                param = strDestParam;
            }
            // Stored in static AppConfig fields before openTarget starts the tab screen;
            // pendingRunType is always 2 here.
            AppConfig.pendingPage = dest;
            AppConfig.pendingRunType = 2;
            AppConfig.pendingWebDestAddr = param;

            // Sends a MobclickAgent 'start_info' event with the parsed form, dest and resolved
            // param.
            MobclickAgent.onEvent(this.getApplicationContext(), "start_info", "form : " + strForm + " , dest : " + strDest + " , param : " + param);
        }
    }

    private void openRewardWallet() {
        // Builds a Reward with a fixed type code, a fixed button label and a title from resources,
        // and passes it to WalletActivity_ as the 'reward' extra.
        Reward reward = new Reward();
        reward.setRe_type(14000);
        reward.setRe_button("领取红包");
        reward.setRe_title(getResources().getString(R.string.share_reward_title));
        Intent intent = new Intent(this, WalletActivity_.class);
        intent.putExtra("reward", reward);
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (hasReward) openRewardWallet();
        finish();
    }

}
