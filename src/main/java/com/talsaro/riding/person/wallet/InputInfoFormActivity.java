/*
 * Collects payout details and submits a request in one of three modes chosen by the launching
 * intent: phone credit, Alipay transfer or QQ coin credit. initViews reads the configured amounts
 * and shows the matching form. onSubmitClicked checks connectivity and calls submit, which picks
 * the amount, runs validateInput and compares the amount with the stored balance before calling
 * sendRequest. sendRequest runs off the UI thread and reports through onSubmitSuccess or
 * onSubmitFailed, which run on the UI thread and end the loading state. validateInput writes the
 * account fields that sendRequest later reads, so it must run first.
 */
package com.talsaro.riding.person.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.talsaro.common.image.NetworkUtils;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.riding.R;
import com.talsaro.riding.common.AppConfig;
import com.talsaro.riding.common.Tools;
import com.talsaro.riding.common.utils.AppUtils;
import com.talsaro.riding.common.widget.SportsDialog;
import com.talsaro.riding.controller.api.YdRequestClient;
import com.talsaro.riding.person.BaseActivity;
import com.talsaro.riding.person.api.RewardRestApi;
import com.talsaro.riding.register.domain.BaseResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.input_info_form_activity)
public class InputInfoFormActivity extends BaseActivity {
    /**
     * Boolean extra; when true, amounts are checked against the gift balance and, outside phone
     * mode, typed freely instead of picked.
     */
    public static final String WALLET_GIFTS_EXCHANGE_KEY = "wallet_gifts_exchange";
    /**
     * Int extra holding a Mode ordinal that defaults to Phone (0); the switches below match on
     * literal 0, 1 and 2, so reordering Mode changes which form each value opens.
     */
    public static final String MODE_KEY = "mode";

    private boolean walletGiftsExchange;
    private int currentMode;
    @ViewById(R.id.llt_mode_normal)
    protected LinearLayout normalModeLayout;
    @ViewById(R.id.llt_mode_input)
    protected LinearLayout inputModeLayout;
    @ViewById(R.id.mode_input_money)
    protected EditText moneyInput;
    @ViewById(R.id.type_phone)
    protected LinearLayout phoneTypeLayout = null;
    @ViewById(R.id.type_taobao)
    protected LinearLayout taobaoTypeLayout = null;
    @ViewById(R.id.type_tencent)
    protected LinearLayout tencentTypeLayout = null;
    public enum Mode{Phone, Taobao, Tencent};

    /**
     * Amounts are in hundredths of a yuan: initViews shows amount / 100 with integer division, so
     * 2000 shows as 20元 and 1050 would show as 10元. level0Amount replaces level1Amount only for
     * the first option in Taobao mode.
     */
    private int level0Amount = 2000;
    private int level1Amount = 1000;
    private int level2Amount = 3000;
    private int level3Amount = 5000;
    @ViewById(R.id.rg_wallet_mode)
    protected RadioGroup walletModeGroup = null;
    @ViewById(R.id.rb_wallet_level1)
    protected RadioButton level1Radio = null;
    @ViewById(R.id.rb_wallet_level2)
    protected RadioButton level2Radio = null;
    @ViewById(R.id.rb_wallet_level3)
    protected RadioButton level3Radio = null;

    @ViewById(R.id.wallet_phone_one)
    protected EditText phoneOneInput = null;
    @ViewById(R.id.wallet_phone_two)
    protected EditText phoneTwoInput = null;

    @ViewById(R.id.wallet_taobao_one)
    protected EditText taobaoOneInput = null;
    @ViewById(R.id.wallet_taobao_two)
    protected EditText taobaoTwoInput = null;
    @ViewById(R.id.wallet_taobao_name)
    protected EditText taobaoNameInput = null;

    @ViewById(R.id.wallet_tencent_one)
    protected EditText tencentOneInput = null;
    @ViewById(R.id.wallet_tencent_two)
    protected EditText tencentTwoInput = null;

    /**
     * The amount actually sent, set by submit just before validation and read by sendRequest on a
     * background thread.
     */
    private int selectedAmount = 0;

    @RestService
    protected RewardRestApi walletService = null;

    /**
     * Filled by validateInput only when that mode's input passes, and read by sendRequest.
     */
    private String phoneNumber = "";
    private String taobaoAccount = "";
    private String taobaoName = "";
    private String qqAccount="";

    @AfterViews
    public void initViews() {
        // Any failure reading the configured amounts is swallowed and the defaults above stay; on
        // a partial read, the values fetched before the failure are kept.
        try {
            level0Amount = Tools.getInstance().getInt("wallet_level0", level0Amount);
            level1Amount = Tools.getInstance().getInt("wallet_level1", level1Amount);
            level2Amount = Tools.getInstance().getInt("wallet_level2", level2Amount);
            level3Amount = Tools.getInstance().getInt("wallet_level3", level3Amount);
        } catch (Throwable e){
        }

        level1Radio.setText(level1Amount / 100 + "元");
        level2Radio.setText(level2Amount / 100 + "元");
        level3Radio.setText(level3Amount / 100 + "元");
        // Preselects the first option so getCheckedRadioButtonId in submit normally returns a
        // known id.
        walletModeGroup.check(R.id.rb_wallet_level1);

        currentMode = getIntent().getIntExtra(MODE_KEY, Mode.Phone.ordinal());
        switch (currentMode){
            case 0 /*Mode.Phone*/:
                level1Radio.setText(level1Amount / 100 + "元");
                phoneTypeLayout.setVisibility(View.VISIBLE);
                setTitle("话费充值");
                break;
            case 1 /*Mode.Taobao*/:
                // In Taobao mode the first option is relabelled with level0Amount; submit mirrors
                // this by sending level0Amount for that option.
                level1Radio.setText(level0Amount / 100 + "元");
                taobaoTypeLayout.setVisibility(View.VISIBLE);
                setTitle("支付宝提取");
                // Only Taobao mode asks the server for the last used Alipay account; its reply
                // goes to AlipayInfoCallback.
                queryAlipayAccount();
                break;
            case 2 /*Mode.Tencent*/:
                tencentTypeLayout.setVisibility(View.VISIBLE);
                setTitle("腾讯Q币充值");
                break;
            default:
                phoneTypeLayout.setVisibility(View.VISIBLE);
                setTitle("话费充值");
        }
        walletGiftsExchange = getIntent().getBooleanExtra(WALLET_GIFTS_EXCHANGE_KEY, false);

        // Gift exchange swaps the fixed options for a free amount field, except in phone mode,
        // which keeps the fixed options.
        if(walletGiftsExchange && currentMode != Mode.Phone.ordinal()){
            normalModeLayout.setVisibility(View.GONE);
            inputModeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.input_info_but_submit)
    public void onSubmitClicked() {
        if (!NetworkUtils.isConnected(this)) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        } else {
            submit();
        }
    }

    public void submit(){
        // The checked option chooses a configured amount. For example, in Taobao mode level1 gives
        // level0Amount (2000 by default), while phone and QQ modes give level1Amount.
        switch (walletModeGroup.getCheckedRadioButtonId()){
            case R.id.rb_wallet_level1:
                if(currentMode == Mode.Phone.ordinal())
                    selectedAmount = level1Amount;
                else if(currentMode == Mode.Taobao.ordinal())
                    selectedAmount = level0Amount;
                else
                    selectedAmount = level1Amount;
                break;
            case R.id.rb_wallet_level2:
                selectedAmount = level2Amount;
                break;
            case R.id.rb_wallet_level3:
                selectedAmount = level3Amount;
                break;
            default:
                selectedAmount = level1Amount;
                break;
        }

        // Free entry overrides the option: "12.5" becomes 1250, and the float-to-int cast drops
        // any fraction below a hundredth. Empty or non-numeric text shows a toast and stops before
        // validation.
        if(walletGiftsExchange && currentMode != Mode.Phone.ordinal()){
            try {
                selectedAmount = (int) (Float.parseFloat(moneyInput.getText().toString()) * 100);
            }catch (Exception e){
                Toast.makeText(getApplicationContext(), "输入数据不合法", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // A request goes out only after validation passes and the balance check succeeds. Gift
        // exchange compares the amount with the gift balance, otherwise with total cash; a
        // shortfall only shows a one-button dialog.
        if(validateInput()){
            if(walletGiftsExchange){
                if (AppConfig.getInstance().getGiftBalance() < selectedAmount) {
                    SportsDialog dialog = new SportsDialog(this);
                    dialog.show();
                    dialog.hideTitle();
                    dialog.setRightButtonText("确认");
                    dialog.hideLeftButton();
                    dialog.setMessage("钱包余额不足，无法提现。");
                } else {
                    // showLoading here pairs with hideLoading in onSubmitSuccess and
                    // onSubmitFailed, one of which sendRequest always calls on its way out.
                    showLoading();
                    sendRequest();
                }
            }else{
                if (AppConfig.getInstance().getTotalCash() < selectedAmount) {
                    SportsDialog dialog = new SportsDialog(this);
                    dialog.show();
                    dialog.hideTitle();
                    dialog.setRightButtonText("确认");
                    dialog.hideLeftButton();
                    dialog.setMessage("钱包余额不足，无法提现。");
                } else {
                    showLoading();
                    sendRequest();
                }
            }

        }
    }

    public void queryAlipayAccount() {
        // Posts the user id with oper_type query_last to the alipay endpoint; nothing else in this
        // class reads the response.
        YDHttpParams params = new YDHttpParams("user_id",AppConfig.getInstance().getUserId(),"oper_type","query_last");
        YdRequestClient.getInstance().post2("http://api.example/sport/operate_user_alipay", params, new AlipayInfoCallback(this));
    }

    private boolean validateInput(){
        boolean isInfoValid = false;

        // Each case needs two non-empty entries that match after trimming, ignoring case. Any
        // failed check shows a toast and breaks out with false. A mode outside 0 to 2 matches no
        // case and also returns false.
        switch (currentMode){
            case 0 /*Mode.Phone*/:
                String phoneOne = phoneOneInput.getText().toString().trim();
                String phoneTwo = phoneTwoInput.getText().toString().trim();
                if (phoneOne.length() < 1 || phoneTwo.length() < 1) {
                    Toast.makeText(this,"手机号码不能为空", Toast.LENGTH_LONG).show();
                    break;
                }
                if (!phoneTwo.equalsIgnoreCase(phoneOne)) {
                    Toast.makeText(this,"手机号码不一致",Toast.LENGTH_LONG).show();
                    break;
                }
                phoneNumber = phoneOne;

                // The format check runs on the stored number, so phoneNumber already holds the
                // entry even when this check fails.
                if (!AppUtils.isMobileNumber(phoneNumber)) {
                    Toast.makeText(this,"手机号不合法", Toast.LENGTH_SHORT).show();
                    break;
                }
                isInfoValid = true;
                break;
            case 1 /*Mode.Taobao*/:
                String taobaoOne = taobaoOneInput.getText().toString().trim();
                String taobaoTwo = taobaoTwoInput.getText().toString().trim();
                String taobaoName = taobaoNameInput.getText().toString().trim();
                if (taobaoOne.length() < 1 || taobaoTwo.length() < 1 || taobaoName.length() < 1) {
                    Toast.makeText(this,"帐号不能为空", Toast.LENGTH_LONG).show();
                    break;
                }
                if (!taobaoOne.equalsIgnoreCase(taobaoTwo)) {
                    Toast.makeText(this,"淘宝帐号不一致",Toast.LENGTH_LONG).show();
                    break;
                }
                taobaoAccount = taobaoOne;
                // The local taobaoName shadows the field, hence the explicit this.
                this.taobaoName = taobaoName;
                isInfoValid = true;
                break;
            case 2 /*Mode.Tencent*/:
                String qqOne = tencentOneInput.getText().toString().trim();
                String qqTwo = tencentTwoInput.getText().toString().trim();
                if (qqOne.length() < 1 || qqTwo.length() < 1) {
                    Toast.makeText(this,"QQ号码不能为空", Toast.LENGTH_LONG).show();
                    break;
                }
                if (!qqOne.equalsIgnoreCase(qqTwo)) {
                    Toast.makeText(this,"QQ号码输入不一致",Toast.LENGTH_LONG).show();
                    break;
                }
                qqAccount = qqOne;
                isInfoValid = true;
                break;
        }
        return isInfoValid;
    }

    @UiThread
    public void onSubmitSuccess() {
        hideLoading();
        Intent intent = new Intent();
        // Opens the success screen, then returns RESULT_OK with extra type 0 to the caller and
        // finishes this form.
        intent.setClass(this, SubmitSuccessActivity_.class);
        this.startActivityForResult(intent, 1);

        Intent data = new Intent();
        data.putExtra("type", 0);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @UiThread
    public void onSubmitFailed() {
        hideLoading();
        Toast.makeText(this, "申请失败，请重试", Toast.LENGTH_LONG).show();
    }

    @Background
    public void sendRequest() {
        int isExchange = 0;
        if(walletGiftsExchange){
            isExchange = 1;
        }

        BaseResult result = null;
        try {
            // Each mode calls its own API method with the amount, the fields validateInput stored
            // and the exchange flag as 1 or 0; a mode outside 0 to 2 leaves result null.
            switch (currentMode){
                case 0 /*Mode.Phone*/:
                    result = walletService.applyDrawRewardByPhone(AppConfig
                            .getInstance().getUserId(), selectedAmount, phoneNumber, isExchange);
                    break;
                case 1 /*Mode.Taobao*/:
                    result = walletService.applyDrawRewardByAlipay(AppConfig
                            .getInstance().getUserId(), selectedAmount, taobaoAccount, taobaoName, isExchange);
                    break;
                case 2 /*Mode.Tencent*/:
                    result = walletService.applyDrawRewardByQq(AppConfig
                            .getInstance().getUserId(), selectedAmount, qqAccount, isExchange);
                    break;
            }
        } catch (Throwable e) {
            // Any exception from the call, network or parsing included, is only logged; result
            // stays null and the request is reported as failed.
            e.printStackTrace();
        }

        if (result != null) {
            // Only code 0 counts as success; any other code or a null result goes to
            // onSubmitFailed.
            if (result.getCode() == 0) {
                onSubmitSuccess();
            } else {
                onSubmitFailed();
            }
        } else {
            onSubmitFailed();
        }
    }

}
