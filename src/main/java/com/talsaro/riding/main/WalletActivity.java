/*
 * Shows a reward popup for the reward passed in the launching intent, either as a 3-column
 * spinning grid (type 11) or as a closed envelope that opens into an amount. setupViews reads the
 * Reward and picks the layout. A tap on the envelope either shares or calls dispatchReward. That
 * call goes to ShareRewardApi or to loadReward, whose server result reaches handleResult and
 * switches the screen to the opened state. rewardType and viewState are shared across these steps,
 * so setupViews must run before any click or load.
 */
package com.talsaro.riding.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.ImageUtils;
import com.talsaro.riding.common.ShareHelper;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.controller.api.ShareRewardApi;
import com.talsaro.riding.main.adapter.GridSpacingDecoration;
import com.talsaro.riding.main.adapter.WalletAdapter;
import com.talsaro.riding.run.domain.Reward;
import com.talsaro.riding.run.domain.RewardNewResult;
import com.talsaro.riding.run.outer.rest.RunApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.wallet_layout)
public class WalletActivity extends ActivityBase {


    /**
     * Intent extra key under which setupViews expects a Serializable Reward; if it is missing,
     * reward is null and the first getRe_type call throws.
     */
    public static final String REWARD_EXTRA_KEY = "reward";
    /**
     * Reward type codes compared against Reward.getRe_type(); the switch in setupViews and the
     * branches in loadReward and handleResult key off these values.
     */
    public static final int REWARD_TYPE_FIRST = 14000;

    public static final int REWARD_TYPE_SECOND = 14001;
    public static final int REWARD_TYPE_YINHUA = 14002;
    public static final int REWARD_TYPE_TEAM = 14003;
    public static final int REWARD_TYPE_CHALLENGE = 14004;
    public static final String REWARD_ACTION_KEY = "rewardAction";

    @ViewById(R.id.recycler_view)
    protected RecyclerView recyclerView;

    @ViewById(R.id.rlt_rewart_day)
    protected RelativeLayout rewardDayLayout;

    @ViewById(R.id.llt_rewart_pan)
    protected LinearLayout rewardPanLayout;

    @ViewById(R.id.llt_wallet_rect)
    protected LinearLayout walletRectLayout;

    @ViewById(R.id.reward_close_layout)
    protected RelativeLayout rewardCloseLayout;
    @ViewById(R.id.reward_close_title)
    protected TextView rewardCloseTitle;

    @ViewById(R.id.reward_open_layout)
    protected RelativeLayout rewardOpenLayout;
    @ViewById(R.id.reward_open_money)
    protected TextView rewardOpenMoney;
    @ViewById(R.id.reward_open_content)
    protected TextView rewardOpenContent;
    @ViewById(R.id.reward_open_bt)
    protected Button rewardOpenButton;

    @ViewById(R.id.reward_open_money_tips)
    protected TextView rewardOpenMoneyTips;

    @ViewById(R.id.reward_open_money_unit)
    protected TextView rewardOpenMoneyUnit;



    @RestService
    protected RunApi rewardApi;

    WalletAdapter rewardAdapter;

    private Reward reward;
    public int rewardStatus = -1;
    private int viewState = 0; //0 not opened yet, 1 result shown
    boolean rewarded = false;
    /**
     * Starts at 1 and is decremented once for each successful grid draw in handleResult.
     */
    int remainingCount = 1;
    private int afterType = 21;
    /**
     * Copy of reward.getRe_type() taken in setupViews; 11 selects the grid layout and also decides
     * error handling in loadReward.
     */
    private int rewardType = 0;
    private SportsDialog shareDialog = null;


    @Click(R.id.wallet_close_bt)
    public void closeReward(){
        finish();
    }


    /**
     * Acts only while viewState is 0, so taps after the result is shown do nothing. Type 2 goes to
     * sharing, with WalletShareListener taking the outcome; every other type draws right away and
     * marks the result OK for the caller.
     */
    @Click(R.id.reward_close_bg)
    public void onShareClick(){
        if(viewState == 0){
            if(reward.getRe_type() == 2){
                rewarded = false;
                String detailsPath = "http://d.example";
                ShareHelper.getInstance().init(WalletActivity.this,detailsPath );
                ShareHelper.getInstance().shareBitmap(this,"",getString(R.string.wallet_sharetips), (Bitmap)null, 1,new WalletShareListener(this));
            }else{
                dispatchReward();
                setResult(Activity.RESULT_OK);
            }
        }
    }

    /**
     * Maps the challenge, yinhua and team codes to request types 1, 2 and 3; any other type is
     * sent as its own re_type, together with the group run id. A null result is ignored silently.
     */
    @Background
    public void loadReward() {
        try{
            RewardNewResult rewardNewResult;
            if(reward.getRe_type() == REWARD_TYPE_CHALLENGE){
                rewardNewResult = rewardApi.drawNewReward(AppConfig.getInstance().getUserId(), 1,
                        reward.getRe_group_run_id());
            }else if(reward.getRe_type() == REWARD_TYPE_YINHUA){
                rewardNewResult = rewardApi.drawNewReward(AppConfig.getInstance().getUserId(), 2,
                        reward.getRe_group_run_id());
            }else if(reward.getRe_type() == REWARD_TYPE_TEAM){
                rewardNewResult = rewardApi.drawNewReward(AppConfig.getInstance().getUserId(), 3,
                        reward.getRe_group_run_id());
            }
            else
                rewardNewResult = rewardApi.drawNewReward(AppConfig.getInstance().getUserId(), reward.getRe_type(),
                        reward.getRe_group_run_id());
            if(rewardNewResult != null){
                handleResult(rewardNewResult);
                // Only types 14, 15 and 16 satisfy 13 < t < 17, and that value is stored as a
                // string in AppConfig.
                if(rewardType > 13 && rewardType < 17){
                    AppConfig.getInstance().setRewardType(rewardType + "");
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
            boolean isTurntable;
            if(rewardType == 11)
                isTurntable = true;
            else
                isTurntable = false;
            showErrorToast(isTurntable);
            if(rewardType != 11){
                finish();
            }
        }
    }
    /**
     * The first and second reward types go through ShareRewardApi with action 2 and a
     * WalletShareNetCallback; all other types fetch from RunApi through loadReward.
     */
    public void dispatchReward(){
        if(rewardType == REWARD_TYPE_FIRST || rewardType == REWARD_TYPE_SECOND) {
            int rewardAction = 2;
            ShareRewardApi.requestShareReward(rewardAction,new WalletShareNetCallback(this));
        }else{
            loadReward();
        }
}

    /**
     * Switches to the opened layout and sets viewState to 1, which blocks further envelope taps.
     * Money is in hundredths: 250 shows "2.5", and 0 leaves the money text as it was. A non-empty
     * title replaces the amount text.
     */
    public void showRewardResult(int rewardMoney, String title, String tips, boolean  showMoneyTips){
        viewState = 1;
        if(showMoneyTips){
            rewardOpenMoneyTips.setVisibility(View.VISIBLE);
            rewardOpenMoneyUnit.setVisibility(View.VISIBLE);
        }else{
            rewardOpenMoneyTips.setVisibility(View.GONE);
            rewardOpenMoneyUnit.setVisibility(View.GONE);
        }
        rewardCloseLayout.setVisibility(View.GONE);
        rewardOpenLayout.setVisibility(View.VISIBLE);
        if(rewardMoney != 0){
            rewardOpenMoney.setText(rewardMoney/100.0f + "");
        }
        if(!TextUtils.isEmpty(title)){
            rewardOpenMoney.setText(title);
        }
        rewardOpenContent.setText(tips);
        rewardOpenButton.setText(getString(R.string.wallet_share_ok));
        rewardOpenButton.setOnClickListener(new WalletCloseClickListener(this));
    }

    @UiThread
    protected void showErrorToast(boolean isRewarded){
        // The turntable flag picks the turntable error text; otherwise the wallet error text is
        // shown.
        int marker = isRewarded ? R.string.get_turntable_error_tips: R.string.get_wallet_error_tips;
        Toast.makeText(this, getResources().getString(marker), Toast.LENGTH_LONG).show();
    }

    /**
     * Code 0 means success. On the grid, the adapter is told the winning position and starts its
     * spin animation. Otherwise the opened layout shows res.getReward() in hundredths, for example
     * 1000 shows "10.0".
     */
    @UiThread
    public void handleResult(RewardNewResult res){
        if(res.getCode() == 0){
            if(rewardType == 11){
                remainingCount -- ;
                rewardAdapter.setSelectedPos(res.getReward_pos());
                rewardAdapter.startSpinAnimation();
            }else{
                // Challenge, yinhua and team results get a confirm listener; all other types get a
                // back listener and read the guide info, so a null guide info throws here.
                if (rewardType == REWARD_TYPE_CHALLENGE || rewardType == REWARD_TYPE_YINHUA
                        || rewardType == REWARD_TYPE_TEAM) {
                    rewardCloseLayout.setVisibility(View.GONE);
                    rewardOpenLayout.setVisibility(View.VISIBLE);
                    rewardOpenMoney.setText(res.getReward() / 100.0f + "");
                    rewardOpenContent.setText("");
                    rewardOpenButton.setText("完成");
                    viewState = 1;
                    rewardOpenButton.setOnClickListener(new WalletConfirmClickListener(this));
                }else{
                    rewardCloseLayout.setVisibility(View.GONE);
                    rewardOpenLayout.setVisibility(View.VISIBLE);
                    rewardOpenMoney.setText(res.getReward() / 100.0f + "");
                    rewardOpenContent.setText("");
                    rewardOpenButton.setText("知道啦~");
                    viewState = 1;
                    res.getGuide_info().getNotify_type();
                    res.getGuide_info().getParam();
                    rewardOpenButton.setOnClickListener(new WalletBackClickListener(this));
                }
            }
        }else{
            // On failure the server message is shown. Code 21 keeps the screen open, and any other
            // code closes it.
            Toast.makeText(this, res.getMsg(), Toast.LENGTH_LONG).show();
            if(21 != res.getCode()){
                finish();
            }
        }
    }

    /**
     * Runs once the views are bound. It hides both layouts, then shows the grid for type 11 or the
     * envelope for everything else, and both slide in with the same animation.
     */
    @AfterViews
    public void setupViews(){
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.umeng_socialize_shareboard_animation_top_in);
        reward = (Reward)getIntent().getSerializableExtra(REWARD_EXTRA_KEY);
        rewardDayLayout.setVisibility(View.GONE);
        rewardPanLayout.setVisibility(View.GONE);
        Bitmap bitmap = ImageUtils.decodeSampledResourceWithSize(getResources(), R.drawable.ic_wallet_rectangle, 1);
        walletRectLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        rewardType = reward.getRe_type();
        afterType = reward.getRe_after();

        if(rewardType == 11){
            rewardPanLayout.setVisibility(View.VISIBLE);
            rewardPanLayout.startAnimation(animation);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            rewardAdapter = new WalletAdapter(this);
            rewardAdapter.setOnWalletListener(new WalletDrawCallback(this));
            recyclerView.setAdapter(rewardAdapter);
            rewardAdapter.setLabels(reward.getRe_news());
            rewardAdapter.setValues(reward.getRe_news_type());
            // Measures the container unconstrained and sets its height equal to its measured
            // width, so the grid area is square.
            walletRectLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = walletRectLayout.getMeasuredWidth();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)walletRectLayout.getLayoutParams();
            layoutParams.width = walletRectLayout.getMeasuredWidth();
            layoutParams.height = walletRectLayout.getMeasuredWidth();
            walletRectLayout.setLayoutParams(layoutParams);
            // Converts 5dp to pixels. For example, at density 2 marginTop is 10px; with a width of
            // 300px, btnSide = (300 - 40) / 3 ≈ 86.7, marginSide = 20, and singleHeight = 66.
            float marginTop = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,5, getResources().getDisplayMetrics());
            float btnSide = (width - marginTop * 4) / 3;
            float marginSide = 2 * marginTop;

            int singleHeight = (int)(btnSide - marginSide);
            rewardAdapter.setPendingIndex(singleHeight);
            recyclerView.addItemDecoration(new GridSpacingDecoration(marginTop, btnSide));
        }else{
            rewardDayLayout.setVisibility(View.VISIBLE);
            rewardCloseLayout.setVisibility(View.VISIBLE);
            rewardOpenLayout.setVisibility(View.GONE);
            rewardDayLayout.startAnimation(animation);
            String dtoName = "";

            String suffix = getString(R.string.wallet_reward_suffix);
            // Picks the title prefix string for the reward type and appends the shared suffix;
            // unknown types use prefix 11.
            switch (rewardType){
                case 1:
                    if(reward.getRe_kind_id() == 0){
                        dtoName = getString(R.string.wallet_reward_preffix1) + suffix;
                    }else if(reward.getRe_kind_id() == 3){
                        dtoName = getString(R.string.wallet_reward_preffix1) + suffix;
                    }else{
                        dtoName = getString(R.string.wallet_reward_preffix1) + suffix;
                    }
                    break;
                case 2:
                    dtoName = getString(R.string.wallet_reward_preffix4) + suffix;
                    break;
                case 12:
                    dtoName = getString(R.string.wallet_reward_preffix5) + suffix;
                    break;
                case 13:
                    dtoName = getString(R.string.wallet_reward_preffix6) + suffix;
                    break;
                case 14:
                    dtoName = getString(R.string.wallet_reward_preffix7) + suffix;
                    break;
                case 15:
                    dtoName = getString(R.string.wallet_reward_preffix8) + suffix;
                    break;
                case 16:
                    dtoName = getString(R.string.wallet_reward_preffix9) + suffix;
                    break;
                case REWARD_TYPE_FIRST:
                    dtoName = getString(R.string.wallet_reward_preffix10) + suffix;
                    break;
                case REWARD_TYPE_SECOND:
                    dtoName = getString(R.string.wallet_reward_preffix12) + suffix;
                    break;
                case REWARD_TYPE_YINHUA:
                    dtoName = getString(R.string.wallet_reward_yinhua) + suffix;
                    break;
                case REWARD_TYPE_TEAM:
                    dtoName = getString(R.string.wallet_reward_team) + suffix;
                    break;
                case REWARD_TYPE_CHALLENGE:
                    dtoName = getString(R.string.wallet_reward_tiaozhan) + suffix;
                    break;
                    default:
                        dtoName = getString(R.string.wallet_reward_preffix11) + suffix;


            }
            rewardCloseTitle.setText(dtoName);
        }
    }
}
